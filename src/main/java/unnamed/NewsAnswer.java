/*
 * Builds reply 396 from items separated by '&'; each item is split on '|' and stored in the "map"
 * field under its position.
 */
package unnamed;

public final class NewsAnswer extends Answer {

    private NewsAnswer(final String rawData) {
        this.code = 396;
        DebugLog.log("Answer4NEWS: \n" + rawData);

        final String[] newsItems = StringUtils.split(rawData, '&');
        final OrderedHashtable newsMap = new OrderedHashtable(newsItems.length);

        for (int i = 0; i < newsItems.length; i++) {
            final String[] fields = StringUtils.split(newsItems[i], '|');
            // Keys are "0", "1" and so on, in item order.
            newsMap.put(i + "", fields);
        }

        this.setField("map", newsMap);
    }

    public NewsAnswer(final String data, final String modifier) {
        this(data);
        // The modifier is parsed as "k=v" pairs into the "External Modifier" field.
        this.handleExternalModifier(modifier);
    }
}
