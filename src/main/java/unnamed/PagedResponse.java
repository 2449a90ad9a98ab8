/*
 * Parses a '|'-separated answer whose first part is a comma-separated header row and each later
 * part a data row keyed by its first field. Rows are grouped into pages of pageSize entries, each
 * stored under a range name in SYMBOLVALUES; page names go in order into pages, and the headers
 * into SYMBOLHEADERS.
 */
package unnamed;

import java.util.Vector;

public final class PagedResponse extends Answer
{

	private PagedResponse(String data)
	{
		code = 414;
		String[] parts = StringUtils.split(data, '|');
		DebugLog.log("Total Properties in answer: " + parts.length);
		Vector pages = new Vector();
		if (parts != null)
		{
			String[] headers = StringUtils.split(parts[0], ',');
			OrderedHashtable values = new OrderedHashtable();
			int perPage = pageSize;
			int offset = 0;
			int firstPageAdded = 0;
			int lastIndex = parts.length - 1;
			String pageName = null;
			// Page names are 1-based ranges: with pageSize 20 and 45 rows the pages are 1-20,
			// 21-40 and 41-45.
			if (lastIndex >= perPage)
			{
				pageName = "1-" + perPage;
			}
			else
			{
				// With no data rows the single empty page is named 0-0.
				pageName = ((lastIndex > 0) ? "1" : "0") + "-" + lastIndex;
			}
			OrderedHashtable page = new OrderedHashtable();
			int rowsInPage = 0;
			for (int rowIndex = 1; rowIndex < parts.length; rowIndex++)
			{
				String[] fields = StringUtils.split(parts[rowIndex], ',');
				String symbol = fields[0];
				OrderedHashtable row = new OrderedHashtable();
				for (int column = 0; column < headers.length; column++)
				{
					// Each row must have at least as many fields as there are headers.
					row.put(headers[column], fields[column]);
				}

				if (rowsInPage >= perPage)
				{
					rowsInPage = 0;
					offset += perPage;
					int remaining = lastIndex - offset;
					values.put(pageName, page);
					pages.addElement(pageName);
					if (remaining < 10)
					{
						pageName = (offset + 1) + "-" + (offset + remaining);
					}
					else
					{
						pageName = (offset + 1) + "-" + (offset + perPage);
					}
					page = new OrderedHashtable();
				}
				if (lastIndex <= perPage && firstPageAdded == 0)
				{
					pages.addElement(pageName);
					values.put(pageName, page);
					firstPageAdded = 1;
				}
				page.put(symbol, row);
				rowsInPage++;
			}

			if (firstPageAdded == 0)
			{
				pages.addElement(pageName);
			}
			values.put(pageName, page);
			setField("SYMBOLHEADERS", headers);
			setField("SYMBOLVALUES", values);
			setField("pages", pages);
		}
	}

	public PagedResponse(String data, String modifier)
	{
		this(data);
		handleExternalModifier(modifier);
	}
}
