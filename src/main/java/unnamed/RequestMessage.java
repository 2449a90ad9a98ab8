/*
 * Builds an outgoing request from a numeric code plus required parameters (ProtocolTag) and
 * optional parameters (OptionalParams). It is rendered as the code, a space, the prefix and a
 * space, followed by each holder's own text. toString and toQueryString differ only in which
 * rendering the two holders supply.
 */
package unnamed;

public final class RequestMessage 
{
	public RequestMessage( int code ) 
	{
		requestCode = code;

		// The prefix is always empty here, so code 310 renders as "310" followed by two spaces
		// before the parameters.
		prefix = "";

		params = new ProtocolTag();

		optionalParams = new OptionalParams();
	} 

	public final void addParam( String param ) 
	{
		params.add( param );
	}

	public final void addOptionalParam( String param ) 
	{
		optionalParams.add( param );
	}

	public final int getCode() 
	{
		return requestCode;
	}

	public final String toString() 
	{
		StringBuffer s = new StringBuffer();
	
		s.append( Integer.toString( requestCode ) ).append( ' ' )
			.append( prefix ).append( ' ' )
			.append( params.toString() )
			.append( optionalParams.toString() );

		return s.toString();
	}

	public final String toQueryString() 
	{
		StringBuffer s = new StringBuffer();
	
		s.append( Integer.toString( requestCode ) ).append( ' ' )
			.append( prefix ).append( ' ' )
			.append( params.toQueryString() )
			.append( optionalParams.toQueryString() );

		return s.toString();
	}

	private int requestCode;
	private String prefix;
	private ProtocolTag params;
	private OptionalParams optionalParams;
}
