/*
 * Builds an Answer with code 890 whose params field is a table of key-value pairs parsed from a
 * query string, then passes the modifier to handleExternalModifier. Pairs are added from last to
 * first.
 */
package unnamed;

public final class QueryStringParams extends Answer{
	/*
	 * the second '&'-separated part holds '|'-separated key=value pairs
	 */
	private QueryStringParams(String queryString){
		this.code = 890;
		String[] parts = StringUtils.split(queryString,'&');
		String[] pairs =null;
		OrderedHashtable kv = new OrderedHashtable();
		for(int i = (pairs = StringUtils.split(parts[1],'|')).length-1;i>=0;i--){
			String[] currPair = StringUtils.split(pairs[i],'=');
			kv.put(currPair[0],currPair[1]);
		}
		this.setField("params",kv);
	}
	
	public QueryStringParams(String queryString,String modifier){
		this(queryString);
		this.handleExternalModifier(modifier);
	}

}
