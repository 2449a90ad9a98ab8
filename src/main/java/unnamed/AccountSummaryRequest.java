package unnamed;

/**
 * An answer holding an account id and its summary values.
 */
public final class AccountSummaryRequest extends Answer
{

	private AccountSummaryRequest(String dataString)
	{
		code=484;
		String[] params=StringUtils.split(dataString,'&');
		String[] pairs=StringUtils.split(params[1],'|');
		OrderedHashtable summary= new OrderedHashtable();
		int i;
		for (i=pairs.length-1;i>=0;i--) {
			String[] pair=StringUtils.split(pairs[i],'=');
			summary.put(pair[0],pair[1]);
		}
		setField("account_id",params[0]);
		setField("account_summary",summary);
	}

	/**
	 *@param data
	 * The account id and the '|'-separated name=value summary pairs, joined by '&amp;'.
	 *@param modifier
	 * An external request modifier.
	 */
	public AccountSummaryRequest(String data,String modifier)
	{
		this(data);
		this.handleExternalModifier(modifier);
	}
}
