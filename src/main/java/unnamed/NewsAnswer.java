package unnamed;

public final class NewsAnswer extends Answer {

    /**
     * News items are separated by '&' and their fields by '|'. Each item's field array is stored
     * under its position "0", "1" and onward, in the field "map".
     */
    private NewsAnswer(final String rawData) {
        this.code = 396;
        final String body = rawData;
        DebugLog.log("Answer4NEWS: \n" + body);

        final String[] newsItems = StringUtils.split(body, '&');
        final OrderedHashtable newsMap = new OrderedHashtable(newsItems.length);

        for (int i = 0; i < newsItems.length; i++) {
            final String[] fields = StringUtils.split(newsItems[i], '|');
            newsMap.put(i + "", fields);
        }

        this.setField("map", newsMap);
    }

    public NewsAnswer(final String header, final String body) {
        this(header);
        // The body is parsed as "k=v" pairs into the "External Modifier" field.
        this.handleExternalModifier(body);
    }
}
