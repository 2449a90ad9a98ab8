/*
 * Wraps a single status key as an Answer with code 418 in the "StatusKey" field, then applies the
 * external modifier.
 */
package unnamed;

public final class StatusKeyMessage extends Answer 
{
	private StatusKeyMessage( String statusKey )
	{
		code = 418;

		setField( "StatusKey", statusKey );
	}

	public StatusKeyMessage( String statusKey, String modifier )
	{
		this( statusKey );
		handleExternalModifier( modifier );
	}
}
