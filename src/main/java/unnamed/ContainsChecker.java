/*
 * Lazily created single instance that holds a string array and tests it for membership by exact
 * equality. Before setValues is called, or when the value is null, contains returns false because
 * the exception is caught.
 */
package unnamed;

public final class ContainsChecker {
	private static ContainsChecker instance;
	private String[] values;
	
	
	private ContainsChecker(){
		
	}
	
	public static ContainsChecker getInstance(){
		if(instance==null){
			instance = new ContainsChecker();
		}
		return instance;
	}
	
	
	public final boolean contains(String value){
		boolean found = false;
		try{
			for(int i = 0;i<values.length;i++){
				if(value.equals(values[i])){
					found = true;
					break;
				}
			}

		}catch(Exception n){
			found = false;
		}
		return found;
	}
	
	public final void setValues(String[] values){
		try{
			this.values = values;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
