package unnamed;

/**
 * Code 574 reply carrying one status text.
 */
public final class StatusMessageResponse extends Answer
{
	public StatusMessageResponse(String status, String modifier)
	{
		super();
		code = 574;
		setField("status", status);
		handleExternalModifier(modifier);
	}
}
