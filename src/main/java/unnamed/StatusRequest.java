package unnamed;

/**
 * An answer holding the first '|'-separated field of a status message.
 */
public final class StatusRequest extends Answer
{
	private StatusRequest(String status) {
		code = 490;
		
		setField("status",StringUtils.split(status,'|')[0]);
	}
	public StatusRequest(String data, String modifier)
	{
		this(data);
		handleExternalModifier(modifier);
	}
}
