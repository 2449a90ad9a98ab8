/*
 * Turns a raw server reply into a typed answer object and gives that object a store of named
 * fields. The static parse reads a three-digit reply code, cuts out the text between the first '<'
 * and '>' and the payload after "##", and passes both to the subclass picked by the code.
 * Subclasses fill the store through setField and the external-modifier helper. Callers read it
 * back with getField, which also accepts slash-separated paths into nested maps.
 */
package unnamed;

public abstract class Answer {

    /**
     * Reply code of the concrete answer; subclasses assign it in their constructors, and getCode
     * reports it.
     */
    protected int code;
    /**
     * Named values set by subclasses; a value may itself be an OrderedHashtable that a getField
     * path can reach.
     */
    private OrderedHashtable fields;
    /**
     * Entries per page used by AnswerTable.paginate; it is static, so changing it affects every
     * later pagination.
     */
    public static int pageSize = 10;

    public Answer() {
        this.fields = new OrderedHashtable();
    }

    public final void setField(final String name, final Object obj) {
        this.fields.put(name, obj);
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * Resolves a field name or a slash-separated path. For "quote/last", the map stored under
     * "quote" is fetched and "last" is looked up in it. A missing map gives a
     * NullPointerException, and a stored value that is not an OrderedHashtable gives a
     * ClassCastException.
     */
    public final Object getField(String fieldPath) {
        int slashIdx;
        // A path with no slash is a plain top-level lookup.
        if ((slashIdx = fieldPath.indexOf('/')) < 0) {
            return this.fields.get(fieldPath);
        }

        OrderedHashtable currentMap;
        do {
            // Look up the map for the current path segment
            final String key = fieldPath.substring(0, slashIdx);
            // Each segment before the last is looked up among the top-level fields, and the map
            // found for the final such segment answers the last segment.
            currentMap = (OrderedHashtable) this.fields.get(key);
            fieldPath = fieldPath.substring(slashIdx + 1);
        } while ((slashIdx = fieldPath.indexOf('/')) > 0);

        return currentMap.get(fieldPath);
    }

    /**
     * Returns null when the first three characters are not digits, when the text has no "##", or
     * when no case below matches the code; otherwise it returns the answer built for that code.
     * Example: "304<7>##abc##" gives code 304, and HeadersResponse receives "7" and "abc". Other
     * failures, such as text shorter than three characters, reach the caller unchanged.
     */
    public static Answer parse(final String rawData) {
        try {
            // Extract response code (first 3 characters)
            final int responseCode = Integer.parseInt(rawData.substring(0, 3));

            Answer result = null;

            int dataStart;
            if ((dataStart = rawData.indexOf("##")) >= 0) {
                // Extract the message id between '<' and '>'
                final String msgId = rawData.substring(rawData.indexOf('<') + 1, rawData.indexOf('>'));

                // An empty id, as in "304<>##x##", raises a checked Exception, which the catch
                // below rethrows to the caller of parse.
                if (msgId.length() == 0) {
                    throw new Exception("No data available.");
                }

                // Get the actual payload data
                final String msgBody = rawData.substring(dataStart + 2, rawData.length() - 2);

                // Each code maps to one answer class, which receives the bracketed id first and
                // the payload second.
                switch (responseCode) {
                    case 304:
                        result = new HeadersResponse(msgId, msgBody);
                        break;
                    case 312:
                        result = new QuoteScreen3(msgId, msgBody);
                        break;
                    case 338:
                        result = new IndicesSetting(msgId, msgBody);
                        break;
                    case 374:
                        result = new SymbolTableRequest(msgId, msgBody);
                        break;
                    case 392:
                        result = new IntradayChartResponse(msgId, msgBody);
                        break;
                    case 396:
                        result = new NewsAnswer(msgId, msgBody);
                        break;
                    case 400:
                        result = new MarketSnapshotResponse(msgId, msgBody);
                        break;
                    case 406:
                        result = new TabularResponse(msgId, msgBody);
                        break;
                    case 410:
                        result = new StatusResponse(msgId, msgBody);
                        break;
                    case 414:
                        result = new PagedResponse(msgId, msgBody);
                        break;
                    case 418:
                        result = new StatusKeyMessage(msgId, msgBody);
                        break;
                    case 436:
                        result = new LoginResponse2(msgId, msgBody);
                        break;
                    case 446:
                        result = new StatusMessage(msgId, msgBody);
                        break;
                    case 450:
                        result = new LoginResponse(msgId, msgBody);
                        break;
                    case 456:
                        result = new AccountHeaderRequest(msgId, msgBody);
                        break;
                    case 464:
                        result = new DragonGroupRequest(msgId, msgBody);
                        break;
                    case 468:
                        result = new DepthRequest(msgId, msgBody);
                        break;
                    case 472:
                        result = new AccountGroupResponse(msgId, msgBody);
                        break;
                    case 476:
                        result = new AccountRecord(msgId, msgBody);
                        break;
                    case 480:
                        result = new PositionPageRequest(msgId, msgBody);
                        break;
                    case 484:
                        result = new AccountSummaryRequest(msgId, msgBody);
                        break;
                    case 490:
                        result = new StatusRequest(msgId, msgBody);
                        break;
                    case 494:
                        result = new SymbolListMessage(msgId, msgBody);
                        break;
                    case 542:
                        result = new OrderMessageResponse(msgId, msgBody);
                        break;
                    case 546:
                        result = new LoginStatusResponse(msgId, msgBody);
                        break;
                    case 550:
                        result = new OrderViewScreen(msgId, msgBody);
                        break;
                    case 554:
                        result = new OptionChainQuotesResponse(msgId, msgBody);
                        break;
                    case 558:
                        result = new OptionChainResponse(msgId, msgBody);
                        break;
                    case 562:
                        result = new MessageListResponse(msgId, msgBody);
                        break;
                    case 566:
                        result = new ResponseWrapper(msgId, msgBody);
                        break;
                    case 570:
                        result = new StatusResponse2(msgId, msgBody);
                        break;
                    case 574:
                        result = new StatusMessageResponse(msgId, msgBody);
                        break;
                    case 802:
                        result = new AppConfig(msgId, msgBody);
                        break;
                    case 814:
                        result = new HistoryResponse(msgId, msgBody);
                        break;
                    case 818:
                        result = new ChallengeAnswersResponse(msgId, msgBody);
                        break;
                    case 822:
                        result = new RatioEvents(msgId, msgBody);
                        break;
                    case 830:
                        result = new TopMapsMessage(msgId, msgBody);
                        break;
                    case 852:
                        result = new SymbolRequest(msgId, msgBody);
                        break;
                    case 890:
                        result = new QueryStringParams(msgId, msgBody);
                        break;
                    case 950:
                        result = new ExchangeStatusFilter(msgId, msgBody);
                        break;
                    case 980:
                        result = new PositionsRequest(msgId, msgBody);
                        break;
                    default:
                        // An unknown code is logged and yields null instead of an exception.
                        DebugLog.log("PARSER: Not yet implemented for#:" + responseCode);
                        return null;

                }
            }

            return result;

        } catch (final NumberFormatException nfe) {
            // A non-numeric code prefix yields null rather than an exception.
            return null;
        } catch (final Throwable thrown) {
            // rethrow never returns; the throw keyword only tells the compiler that this path
            // ends, so checked exceptions can leave parse without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Splits "k=v" pairs on ',' and then '=', upper-casing each key. Pairs are visited last to
     * first, so "a=1,b=2" stores "B" before "A". Each pair needs a second part after the '=' split
     * so that kv[1] exists.
     */
    private static OrderedHashtable parseKeyValues(final String input) {
        final String[] pairs = StringUtils.split(input, ',');
        final OrderedHashtable map = new OrderedHashtable(pairs.length);

        for (int i = pairs.length - 1; i >= 0; --i) {
            final String[] kv = StringUtils.split(pairs[i], '=');
            map.put(kv[0].toUpperCase(), kv[1]);
        }

        return map;
    }

    /**
     * Logs the modifier text and stores its map of upper-cased keys under the "External Modifier"
     * field.
     */
    protected final void handleExternalModifier(final String modifierData) {
        DebugLog.log("QuoteExtModResp: " + modifierData);
        final OrderedHashtable modifierMap = parseKeyValues(modifierData);
        this.setField("External Modifier", modifierMap);
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and the original throwable is thrown as it
        // is.
        throw (T) thrown;
    }
}
