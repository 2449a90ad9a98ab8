/*
 * Keeps login settings and extra key-value pairs in one record store, along with an in-memory
 * property table and the current AccountsResponse. Records 1, 2 and 3 hold the username, app id
 * and remember-me flag. Record 4 holds a ':'-joined list of extra keys, and the value for the n-th
 * key in that list is record 4+n. openStore must run before load, reload or any record access,
 * since those all use the opened store. load seeds the four records on first use and then notifies
 * listeners registered through addListener.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PropertyStore {
	private String storeName;//the name of the record store that is opened
	private String appId;
	private String username;
	private String rememberMe = "true";
	private String sessionId = ""; //the session id taken from the current session
	private AccountsResponse session;
	private static PropertyStore instance = null;//singleton
	private RecordStore recordStore = null;
	private CommandRouter listeners = new CommandRouter();
	private OrderedHashtable properties;


	//singleton 
	public static PropertyStore getInstance(){
		if(instance==null){
			instance = new PropertyStore();
		}
		return instance;
	}	
	
	public final void addListener(ActionHandler listener) {
		this.listeners.addListener(listener);
	}
	
	
	protected PropertyStore(){
		this.properties = new OrderedHashtable();
	}
	
	/**
	 * Returns the record as a string, or the marker InValid when the store reports an error such
	 * as a missing record; callers compare results against that marker.
	 */
	private String readRecord(int recordID){
		String data ="";
		try{
			byte[] dataBytes = new byte[this.recordStore.getRecordSize(recordID)];
			int recordLength = this.recordStore.getRecord(recordID, dataBytes, 0);
			data = new String(dataBytes,0,recordLength);
		}catch(RecordStoreException e){
			data="InValid";
		}
		return data;
	}	
	
	private boolean writeRecord(int recordID,String recordValue){
		try{
		     byte[] value = recordValue.getBytes();
		     this.recordStore.setRecord(recordID, value, 0, value.length);	

		}catch(Exception e){
		}
		return true;
	}
	
	/**
	 * A missing record 3 is taken to mean a fresh store. The four records are added in order, so
	 * in an empty store they get IDs 1 to 4, matching the fixed IDs used everywhere else.
	 */
	public final void load() {
		
		this.username = this.readRecord(1);
		this.appId = this.readRecord(2);
		this.rememberMe = this.readRecord(3);
		if(this.rememberMe.equals("InValid")){
			this.username = "";
			this.appId = "?";
			this.rememberMe = "true";
			byte[] ub = this.username.getBytes();
			byte[] ab = this.appId.getBytes();
			byte[] rb = this.rememberMe.getBytes();
			byte[] keyBytes = new String("Properties").getBytes();
			try{
				this.recordStore.addRecord(ub, 0, ub.length);
				this.recordStore.addRecord(ab, 0, ab.length);
				this.recordStore.addRecord(rb, 0, rb.length);
				this.recordStore.addRecord(keyBytes, 0, keyBytes.length);
			}catch(Exception e){
				
			}
		}
		//notify the listeners that the credentials have been loaded
		ActionEvent event = new ActionEvent(this,109);
		this.listeners.dispatch(event);
	}
	
	//reloads the stored values and reports whether the username or the app id could not be read
	public final boolean reload(){
		// A username or app id that cannot be read is set to null, while an unreadable flag falls
		// back to true.
		boolean failed = false;
		
		try{
			this.username = this.readRecord(1);
			this.appId = this.readRecord(2);
			this.rememberMe = this.readRecord(3);
			if(this.username.equals("InValid")){
				this.username = null;
				failed = true;
			}
			if(this.appId.equals("InValid")){
				this.appId = null;
				failed = true;
			}
			if(this.rememberMe.equals("InValid")){
				this.rememberMe = "true";
			}
		}catch(Exception e){
			failed = true;
		}
		return failed;
	}
	
	public final void setUsername(String un){
		this.username = un;
		this.writeRecord(1,this.username);
	}
	
	public final String getUsername(){
		return this.username;
	}
	
	public final void setAppId(String appId){
		this.appId = appId;
		this.writeRecord(2,this.appId);
	}
	
	public final String getAppId(){
		return this.appId;
	}
	
	public final void setRememberMe(String rm){
		this.rememberMe = rm;
		this.writeRecord(3,this.rememberMe);
	}
	
	public final String getRememberMe(){
		return this.rememberMe;
	}
	
	/**
	 * Reads the session ID from the stored session on every call; a null session or a null
	 * accounts field gives an empty string.
	 */
	public final String getSessionId(){
		this.sessionId = "";
		try{
			
			this.sessionId = this.session.accounts.sessionId;
		}catch(NullPointerException e){
			this.sessionId = "";
		}
		
		return this.sessionId;
	}
	
	public final void setSession(AccountsResponse accounts){
		this.session = accounts;
	}
	
	public final AccountsResponse getSession(){
		return this.session;
	}		
	
	public final void openStore(String storeName){
		this.storeName = storeName;
		try{
			this.recordStore = RecordStore.openRecordStore(storeName,true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A null value deletes the key if it is present and is never stored.
	 */
	public final void putProperty(Object key, Object value){
	    try{
	        if((value==null)&&this.properties.containsKey(key)){
	            properties.remove(key);
	            return;
	        }
	    }catch(NullPointerException npe){

	    }
	    if(value!=null){
		this.properties.put(key,value);
	    }
	}
	
	public final String getProperty(Object key){
		return (String)this.properties.get(key);
	}
	
	/**
	 * An unknown key is appended to the list in record 4, and its value is added as a new record.
	 * That record's ID must equal 4 plus the key's position in the list, which holds only while
	 * records are added solely by load and this method. A known key overwrites its record. Any
	 * exception returns false.
	 */
	public final boolean storeValue(String key,String value){
		byte[] data = value.getBytes();
		int recId = -1;
		try{
			recId = this.indexOfKey(key);
			if(recId==-1){
				String keys = this.readRecord(4);
				keys = keys+":"+key;
				byte[] keyBytes = keys.getBytes();
				this.recordStore.setRecord(4,keyBytes, 0,keyBytes.length);
				this.recordStore.addRecord(data, 0, data.length);
			}else{
				this.recordStore.setRecord(recId, data, 0, data.length);
			}

		}catch(Exception e){
			return false;
		}

		return true;
	}
	
	/**
	 * Record 4 starts as Properties and grows like Properties:alpha:beta. After splitting, alpha
	 * is at index 1 and maps to record 5, and beta maps to record 6. Matching ignores case, and an
	 * unreadable record 4 returns -1.
	 */
	private int indexOfKey(String key){
		String keys = this.readRecord(4);
		if(keys.equalsIgnoreCase("invalid")){
			return -1;
		}
		String[] split = StringUtils.split(keys,':');
		key = key.toLowerCase();
		for(int i = 0;i<split.length;i++){
			String tmp = split[i].toLowerCase();
			if(tmp.equals(key)){
				return i+4;
			}
		}
		
		return -1;
	}	
	
	/**
	 * Returns null for an unknown key, or InValid if the mapped record cannot be read.
	 */
	public final String getValueByKey(String key){
		int id  = -1;
	
			id = this.indexOfKey(key);
			if(id!=-1){
				return this.readRecord(id);
			}
	
		return null;
	}
}
