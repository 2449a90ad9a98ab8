package unnamed;

/**
 * Code 554 reply: the option chain quotes as a CSV table, parsed by CsvAnswer into HEADERS and VALUES.
 */
public final class OptionChainQuotesResponse extends CsvAnswer
{
	public OptionChainQuotesResponse(String data, String modifier)
	{
		super();
		code = 554;
		parseCsv(data);
		handleExternalModifier(modifier);
	}
}
