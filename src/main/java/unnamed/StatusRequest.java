package unnamed;

/**
 * An answer holding the first '|'-separated field of a status message.
 */
public final class StatusRequest extends Answer
{
	private StatusRequest(String status) {
		code = 490;
		
		String tmpStatus = 
			StringUtils.split(status,'|')[0];
		
		setField("status",tmpStatus);
	}
	public StatusRequest(String data, String modifier)
	{
		this(data);
		handleExternalModifier(modifier);
	}
}
