/*
 * Splits a '|'-separated answer into StatusKey and msg under code 570, then applies the modifier.
 */
package unnamed;

public final class StatusResponse2 extends Answer
{

	private StatusResponse2(String data)
	{
		code = 570;
		String[] parts = StringUtils.split(data, '|');
		setField("StatusKey", parts[0]);
		setField("msg", parts[1]);
	}

	public StatusResponse2(String data, String modifier)
	{
		this(data);
		handleExternalModifier(modifier);
	}
}
