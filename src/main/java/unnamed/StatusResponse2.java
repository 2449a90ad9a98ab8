package unnamed;

public final class StatusResponse2 extends Answer
{

	/**
	 * Needs at least two '|'-separated parts.
	 */
	private StatusResponse2(String s)
	{
		code = 570;
		String[] parts = StringUtils.split(s, '|');
		setField("StatusKey", parts[0]);
		setField("msg", parts[1]);
	}

	public StatusResponse2(String s, String s1)
	{
		this(s);
		handleExternalModifier(s1);
	}
}
