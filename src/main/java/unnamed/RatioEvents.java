/*
 * Builds an answer with code 822 from a pipe-separated line holding a symbol, a ratio and event
 * names, split into bullish and bearish lists. The public constructor then applies the external
 * modifier.
 */
package unnamed;

public final class RatioEvents extends Answer {

    private RatioEvents(String data) {
        code = 822;
        String parts[] = StringUtils.split(data, '|');
        setField("Symbol", parts[0]);
        setField("Ratio", parts[1]);
        int bullishCount = Integer.parseInt(parts[1].substring(0, parts[1].indexOf(' ')));
        // For "S|2 x|a|b|c", the bullish count is 2, taken from the text before the first space,
        // and bearish is 5-2-2 = 1. So a and b are bullish events and c is bearish.
        int bearishCount = parts.length - bullishCount - 2;
        setField("BullishCount", new Integer(bullishCount));
        setField("BearishCount", new Integer(bearishCount));
        String events[] = new String[bullishCount];
        System.arraycopy(parts, 2, events, 0, bullishCount);
        setField("BullishEvents", events);
        events = new String[bearishCount];
        System.arraycopy(parts, bullishCount + 2, events, 0, bearishCount);
        setField("BearishEvents", events);
    }

    public RatioEvents(String data, String modifier) {
        this(data);
        handleExternalModifier(modifier);
    }
}
