/*
 * Builds a code 312 answer; data is stored as Qoutes only when it splits on '|' into exactly 13
 * parts.
 */
package unnamed;

public final class QuoteScreen3 extends Answer {
    public QuoteScreen3(String data, String modifier) {
       super();
       this.code = 312;
       String[] quotes;
       if((quotes = StringUtils.split(data, '|')).length == 13) {
          super.setField("Qoutes", quotes);
       }
       this.handleExternalModifier(modifier);
    }
}
