package unnamed;

/**
 * Code 410 reply, the answer to a stream request. Thirteen '|'-separated values are a quote and
 * are kept as "Qoutes", like the 312 reply; any other data is kept as "status".
 */
public final class StatusResponse extends Answer
{
	public StatusResponse(String data, String modifier)
	{
		super();
		code = 410;
		String[] quotes;
		if ((quotes = StringUtils.split(data, '|')).length == 13) {
			setField("Qoutes", quotes);
		} else {
			setField("status", data);
		}
		handleExternalModifier(modifier);
	}
}
