package unnamed;

public final class RatioEvents extends Answer {

    /**
     * The input is split on '|' into symbol, ratio, bullish events, then bearish events. The ratio
     * must start with the bullish count followed by a space. Example: "X|2 r|a|b|c" gives bullish
     * a and b, and bearish c (5 - 2 - 2 = 1).
     */
    private RatioEvents(String s) {
        code = 822;
        String as[] = StringUtils.split(s, '|');
        RatioEvents ratioevents;
        (ratioevents = this).setField("Symbol", as[0]);
        ratioevents.setField("Ratio", as[1]);
        int i = Integer.parseInt(as[1].substring(0, as[1].indexOf(' ')));
        int j = as.length - i - 2;
        ratioevents.setField("BullishCount", new Integer(i));
        ratioevents.setField("BearishCount", new Integer(j));
        String as1[] = new String[i];
        System.arraycopy(as, 2, as1, 0, i);
        ratioevents.setField("BullishEvents", as1);
        as1 = new String[j];
        System.arraycopy(as, i + 2, as1, 0, j);
        ratioevents.setField("BearishEvents", as1);
    }

    public RatioEvents(String s, String s1) {
        this(s);
        handleExternalModifier(s1);
    }
}
