/*
 * Quote screen for one instrument. It first shows only a waiting label and, on the first matching
 * quote, swaps in a heading panel with the price row and a data panel of labelled rows.
 * onQuoteReceived fills the rows from a MarketRecord, derives the rounded change and the scaled
 * volume, and colors the price row with an up or down arrow by the sign of the change.
 * onAssetTypeChanged appends the extra rows the asset type needs, which onQuoteReceived later
 * fills, and release disposes the row labels.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class EquityQuotePanel2 extends BaseScreen {
    /**
     * Holds the labelled rows; it is added to the screen only by refreshLayout.
     */
    private Panel dataPanel;
    private Panel headingPanel;
    private AdvancedLabel waitingLabel;
    /**
     * Sole row of the heading panel: instrument text on the left, price and the arrow icon on the
     * right.
     */
    private QuoteSliderItem priceCell;
    private QuoteSliderItem priceLabelCell;
    private QuoteSliderItem exchangeCodeCell;
    private QuoteSliderItem percentChangeCell;
    private QuoteSliderItem changeCell;
    private QuoteSliderItem openCell;
    private QuoteSliderItem prevCloseCell;
    private QuoteSliderItem highCell;
    private QuoteSliderItem lowCell;
    private QuoteSliderItem volumeCell;
    /**
     * These three rows exist only after onAssetTypeChanged, the RBI and spot rows only for asset
     * type "FC".
     */
    private QuoteSliderItem averagePriceCell;
    private QuoteSliderItem rbiRateCell;
    private QuoteSliderItem spotPriceCell;
    private MiniQuotePanel miniQuote;

    public EquityQuotePanel2() {
        this.setName("NSEEquityQuote");
        this.setLayout(new StackLayout(2));
        this.setEnabled(false);
        ScreenManager.getScreenSizeName();
        MiniQuotePanel quotePanel;
        (quotePanel = new MiniQuotePanel()).setName("NSEMiniQuote");
        quotePanel.setHeader("", "");
        this.miniQuote = quotePanel;
        // Rows are added in display order: exchange code, change, % change, open, previous close,
        // high, low, volume.
        this.dataPanel = new Panel(new StackLayout(2));
        this.headingPanel = new Panel(new StackLayout(2));
        this.dataPanel.setName("NSEQuoteDataHolder");
        this.headingPanel.setName("NSEQuoteHeadingHolder");
        this.waitingLabel = new AdvancedLabel("Waiting for data...");
        this.priceCell = addCell(this.headingPanel);
        this.priceCell.setName("NSEQuoteHeader");
        this.priceCell.getRightLabel().setFontSize(ScreenManager.getPadding());
        this.priceCell.getLeftLabel().setScrollable(true);
        this.exchangeCodeCell = addCell(this.dataPanel);
        this.changeCell = addCell(this.dataPanel);
        this.percentChangeCell = addCell(this.dataPanel);
        this.openCell = addCell(this.dataPanel);
        this.prevCloseCell = addCell(this.dataPanel);
        this.highCell = addCell(this.dataPanel);
        this.lowCell = addCell(this.dataPanel);
        this.volumeCell = addCell(this.dataPanel);
        setCellText(this.exchangeCodeCell, "Exchange Code", this.getMarketExchange());
        setCellText(this.percentChangeCell, "% Change", "");
        setCellText(this.changeCell, "Change", "");
        setCellText(this.openCell, "Day's Open", "");
        setCellText(this.prevCloseCell, "Previous Close", "");
        setCellText(this.highCell, "Day's High", "");
        setCellText(this.lowCell, "Day's Low", "");
        setCellText(this.volumeCell, "Total Traded Qty", "");
        // Only the waiting label is shown at first; refreshLayout puts the two panels in place
        // when data arrives.
        this.add(this.waitingLabel);
        setCellText(this.exchangeCodeCell, "Exchange Code", this.getMarketExchange());
        setCellText(this.changeCell, "Change", "");
        setCellText(this.percentChangeCell, "% Change", "");
        setCellText(this.openCell, "Day's Open", "");
        setCellText(this.prevCloseCell, "Previous Close", "");
        setCellText(this.highCell, "Day's High", "");
        setCellText(this.lowCell, "Day's Low", "");
        setCellText(this.volumeCell, "Total Traded Qty", "");
    }

    // red for a falling price, green otherwise
    private static ArrowStyle createChangeStyle(float arrow) {
        ArrowStyle style;
        (style = new ArrowStyle()).setFont(ColorSpec.create(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        style.setForegroundColor(0);
        // A change of exactly zero gets the rising color.
        if(arrow < 0.0F) {
            style.setForegroundColor(16711680);
        } else {
            style.setForegroundColor(65280);
        }

        return style;
    }

    /**
     * Removes every child of the screen, including the waiting label and the mini quote, then
     * re-adds only the heading and data panels; with reset true the rows go back to their captions
     * and empty values first.
     */
    public final void refreshLayout(boolean reset) {
        this.waitingLabel.setEnabled(false);
        this.dataPanel.setEnabled(false);
        remove(this.miniQuote);
        remove(this.headingPanel);
        if(this.contains(this.dataPanel)) {
            remove(this.dataPanel);
        }

        if(this.contains(this.miniQuote)) {
            remove(this.miniQuote);
        }

        if(this.contains(this.headingPanel)) {
            remove(this.headingPanel);
        }

        if(this.contains(this.waitingLabel)) {
            remove(this.waitingLabel);
        }

        if(reset) {
            this.miniQuote.clearHeader();
            this.priceCell.setLeftText("");
            this.priceCell.setRightText("");
            setCellText(this.exchangeCodeCell, "Exchange Code", this.getMarketExchange());
            setCellText(this.percentChangeCell, "% Change", "");
            setCellText(this.changeCell, "Change", "");
            setCellText(this.openCell, "Day's Open", "");
            setCellText(this.prevCloseCell, "Previous Close", "");
            setCellText(this.highCell, "Day's High", "");
            setCellText(this.lowCell, "Day's Low", "");
            setCellText(this.volumeCell, "Total Traded Qty", "");
        }

        this.add(this.headingPanel);
        this.add(this.dataPanel);
        this.dataPanel.setEnabled(true);
        this.dataPanel.setEnabled(true);
        this.dataPanel.setVisible(true);
        this.dataPanel.setFocusable(true);
        // A screen not yet showing is shown; either way the layout is recomputed afterwards.
        if(this.isShowing()) {
            this.updateLayout();
        } else {
            this.show();
        }

        this.updateLayout();
        this.doLayout();
    }

    public final void onQuoteReceived(MarketRecord quote) {

        // Lowercasing does not affect the later "FC" checks, which ignore case.
        String assetType = this.getAssetType().toLowerCase();
        double change = 0.0D;
        // Quotes whose symbol field does not match the current symbol (ignoring case) are
        // dropped.
        if(!this.getMarketExchange().equalsIgnoreCase(quote.symbol)) {
        } else {

            // The first accepted quote replaces the waiting label with the data panels, keeping
            // the current row texts.
            if(!this.contains(this.dataPanel)) {
                this.refreshLayout(false);
            }

            // quote.lastPrice is parsed as the price and quote.previousClose as the previous close. A
            // non-numeric value throws NumberFormatException.
            float delta = Float.parseFloat(quote.lastPrice) - Float.parseFloat(quote.previousClose);
            // The header combines description, symbol code and the quote's trade time.
            this.miniQuote.setHeader(this.getDescription() + "(" + this.symbolCode + ")", quote.tradeTime);
            this.priceCell.setLeftText(this.displayText);
            // An empty reported percent falls back to the change and percent fields of the quote.
            if(!quote.reportedChangePercent.equals("")) {
                this.priceCell.setRightText(quote.reportedChange + "(" + quote.reportedChangePercent + "%)");
            } else {
                this.priceCell.setRightText(quote.change + "(" + quote.changePercent + "%)");
            }

            float volume = Float.parseFloat(quote.volume);
            double price = Double.parseDouble(quote.lastPrice);
            double previousClose = Double.parseDouble(quote.previousClose);
            // The change is price minus previous close, rounded to 4 decimals for "FC" and 2
            // otherwise; e.g. 101.5 after a 100 close gives 1.5, shown as "1.5".
            if(assetType != null) {
                if(assetType.equalsIgnoreCase("FC")) {
                    change = ActionEvent.roundToDigits(price - previousClose, 4);
                } else {
                    change = ActionEvent.roundToDigits(price - previousClose, 2);
                }
            }

            this.priceCell.setRightText(quote.lastPrice);
            this.exchangeCodeCell.setRightText(quote.symbol);
            this.percentChangeCell.setRightText(quote.changePercent);
            this.changeCell.setRightText(Double.toString(change));
            this.openCell.setRightText(quote.openPrice);
            this.prevCloseCell.setRightText(quote.previousClose);
            this.highCell.setRightText(quote.highPrice);
            this.lowCell.setRightText(quote.lowPrice);
            // volume shown in thousands below 100000, otherwise in lakhs, to two decimals
            double scaledVolume = ActionEvent.roundNearest((volume < 100000.0F ? volume / 1000.0F : volume / 100000.0F) * 100.0F) / 100.0D;
            // E.g. 5000 becomes 5000 / 1000 = 5.0 K, while 250000 becomes 250000 / 100000 = 2.5,
            // times 100 is 250, back to 2.5 L; the switch to L happens at exactly 100000.
            String volumeText = volume < 100000.0F?scaledVolume + " K":scaledVolume + " L";
            this.volumeCell.setRightText(volumeText);
            if(assetType != null) {
                // The average price row shows "-" when the quote has no WEIGHTED_AVERAGE_PRICE
                // attribute.
                String averagePrice = (String)quote.getAttribute("WEIGHTED_AVERAGE_PRICE");
                this.averagePriceCell.setRightText("-");
                if(averagePrice != null) {
                    this.averagePriceCell.setRightText(averagePrice);
                }

                if(assetType.equalsIgnoreCase("FC")) {
                    String rbiRate = (String)quote.getAttribute("RBI_REFERENCE_RATE");
                    String spotPrice = (String)quote.getAttribute("SPOT_PRICE");
                    // Both RBI_REFERENCE_RATE and SPOT_PRICE must be present, or the two rows keep
                    // their previous values.
                    if(rbiRate != null && spotPrice != null) {
                        this.rbiRateCell.setRightText(rbiRate);
                        this.spotPriceCell.setRightText(spotPrice);
                    }
                }
            }

            // delta comes from float parsing and only its sign is used, choosing color and arrow.
            // Example: 99.0 after a 100 close gives a negative delta, red text and the ArrowDown
            // image for the current screen-size name.
            this.priceCell.getLeftLabel().setStyle(createChangeStyle(delta));
            this.priceCell.getRightLabel().setStyle(createChangeStyle(delta));
            this.priceCell.getLeftLabel().getStyle().setBorderWidth(0);
            this.priceCell.getLeftLabel().getStyle().setFont(ColorSpec.create(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            this.priceCell.getRightLabel().getStyle().setFont(ColorSpec.create(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            if(delta < 0.0F) {
                this.priceCell.setRightIcon(ConfigManager.getInstance().settings.getImage("ArrowDown" + ScreenManager.getScreenSizeName()), 3);
            } else {
                this.priceCell.setRightIcon(ConfigManager.getInstance().settings.getImage("ArrowUp" + ScreenManager.getScreenSizeName()), 3);
            }

            // Layout is redone on the screen, the data panel, then the screen again so the changed
            // texts and icon take effect.
            this.updateLayout();
            this.dataPanel.doLayout();
            this.doLayout();
        }
    }

    private static QuoteSliderItem addCell(Panel panel) {
        QuoteSliderItem cell = new QuoteSliderItem();
        panel.add(cell);
        return cell;
    }

    private static void setCellText(QuoteSliderItem cell, String left, String right) {
        cell.setLeftText(left);
        cell.setRightText(right);
    }

    /**
     * Restores the instrument text after layout and starts the label's animation when the text no
     * longer fits.
     */
    public final void onLayout() {
        this.priceCell.setLeftText(this.displayText);
        if(this.priceCell.getLeftLabel().isTruncated()) {
            this.priceCell.getLeftLabel().startAnimation(100L, false);
        }

    }

    /**
     * Disposes the cells' labels and drops the references. The screen cannot show quotes
     * afterwards.
     */
    public final void release() {
        // Row labels are disposed before the references are dropped, and super.release runs last.
        this.priceCell.disposeLabels();
        this.exchangeCodeCell.disposeLabels();
        this.percentChangeCell.disposeLabels();
        this.changeCell.disposeLabels();
        this.openCell.disposeLabels();
        this.prevCloseCell.disposeLabels();
        this.highCell.disposeLabels();
        this.lowCell.disposeLabels();
        this.volumeCell.disposeLabels();
        this.priceCell = null;
        this.exchangeCodeCell = null;
        this.percentChangeCell = null;
        this.changeCell = null;
        this.openCell = null;
        this.priceLabelCell = null;
        this.highCell = null;
        this.lowCell = null;
        this.volumeCell = null;
        super.release();
    }

    /**
     * Each call appends rows to the end of the data panel, after the volume row, so calling it
     * twice adds a second set.
     */
    public final void onAssetTypeChanged(String assetType) {
        super.onAssetTypeChanged(assetType);
        DebugLog.log("assetType::" + assetType);
        String type;
        if((type = this.getAssetType().toLowerCase()) != null) {
            // For "FC" three rows follow volume: weighted average price, RBI reference rate and
            // spot price; any other type gets the average price row only.
            this.averagePriceCell = addCell(this.dataPanel);
            setCellText(this.averagePriceCell, "Weighted Average Price", "");
            if(type.equalsIgnoreCase("FC")) {
                this.rbiRateCell = addCell(this.dataPanel);
                this.spotPriceCell = addCell(this.dataPanel);
                setCellText(this.rbiRateCell, "RBI Reference Rate", "");
                setCellText(this.spotPriceCell, "Spot Price", "");
            }
        }

    }
}
