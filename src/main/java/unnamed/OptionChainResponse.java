package unnamed;

/**
 * Code 558 reply: the option chain as a CSV table, parsed by CsvAnswer into HEADERS and VALUES.
 */
public final class OptionChainResponse extends CsvAnswer
{
	public OptionChainResponse(String data, String modifier)
	{
		super();
		code = 558;
		parseCsv(data);
		handleExternalModifier(modifier);
	}
}
