/*
 * Shows one watchlist entry as a bordered panel of two label rows, filled from the OrderDetails
 * held in quote. setQuote copies the quote's fields into the labels and sets their widths.
 * updateQuote, resetPriceColors and updateFromQuote refresh the text and pick the last-price color
 * from the sign of the quote's validity value. computeProfitLoss writes derived profit, percent
 * and market value strings back into the quote. A click or the fire key sends event 133 to the
 * listeners added through setActionListener, and focus changes start or stop scrolling of
 * truncated labels.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class WatchlistSymbolsItem extends Panel implements VisibilityListener {
   /**
    * Holds the listeners added through setActionListener; each click or fire key dispatches event
    * 133 through it, with this item as the source.
    */
   private CommandRouter dispatcher = new CommandRouter();
   private Panel upperRow;
   private Panel lowerRow;
   private AdvancedLabel symbolLabel;
   private AdvancedLabel lastPriceLabel;
   private AdvancedLabel changeLabel;
   private AdvancedLabel askLabel;
   private AdvancedLabel bidLabel;
   private AdvancedLabel exchangeLabel;
   private OrderDetails quote;
   private ConfigManager appContext;

   public WatchlistSymbolsItem() {
      this.setName("WatchlistSymbolsItem");
      this.appContext = ConfigManager.getInstance();
      this.setLayout(new StackLayout(2));
      // Both rows share this one layout instance.
      StackLayout rowLayout = new StackLayout(1);
      this.upperRow = new Panel(rowLayout);
      this.lowerRow = new Panel(rowLayout);
      // The first argument goes to setFontStyle: 1 for the upper row's labels and 0 for the lower
      // row's. The text color and border color are 0 for all six labels.
      this.symbolLabel = createLabel(1, 1, 0);
      this.lastPriceLabel = createLabel(1, 3, 0);
      this.bidLabel = createLabel(1, 3, 0);
      this.exchangeLabel = createLabel(0, 1, 0);
      this.changeLabel = createLabel(0, 3, 0);
      this.askLabel = createLabel(0, 3, 0);
      this.askLabel.setFontSize(8);
      this.bidLabel.setFontSize(8);
      this.symbolLabel.setVisible(false);
      this.lastPriceLabel.setVisible(false);
      this.bidLabel.setVisible(false);
      this.exchangeLabel.setVisible(false);
      this.changeLabel.setVisible(false);
      this.askLabel.setVisible(false);
      this.upperRow.add(this.symbolLabel);
      this.upperRow.add(this.lastPriceLabel);
      this.upperRow.add(this.bidLabel);
      this.lowerRow.add(this.exchangeLabel);
      this.lowerRow.add(this.changeLabel);
      this.lowerRow.add(this.askLabel);
      this.add(this.upperRow);
      this.add(this.lowerRow);
      // Starting with an empty OrderDetails means quote is non-null right after construction and
      // the labels hold its values.
      this.setQuote(new OrderDetails());
      this.setFillParent(true);
      this.setBorderVisible(true);
      // Registers the item as its own listener, so focusGained and focusLost below run when its
      // focus changes.
      this.addVisibilityListener(this);
   }

   private static AdvancedLabel createLabel(int verticalAlignment, int alignment, int color) {
      AdvancedLabel label;
      (label = new AdvancedLabel()).setFontStyle(verticalAlignment);
      label.setAlignment(alignment);
      label.getStyle().setForegroundColor(color);
      label.getStyle().setBorderColor(color);
      label.setText("");
      return label;
   }

   public final void setHighlighted(boolean highlighted) {
      if (highlighted) {
         this.getStyle().setBgColor(14540253);
      } else {
         this.getStyle().setBgColor(16777215);
      }

   }

   /**
    * Starts scrolling only for labels whose text does not fit. changeLabel is the one label that
    * is never animated here or stopped in focusLost.
    */
   public final void focusGained(Component component) {
      if (this.exchangeLabel.isTruncated()) {
         this.exchangeLabel.startAnimation(50L, true);
      }

      if (this.bidLabel.isTruncated()) {
         this.bidLabel.startAnimation(50L, true);
      }

      if (this.symbolLabel.isTruncated()) {
         this.symbolLabel.startAnimation(50L, true);
      }

      if (this.lastPriceLabel.isTruncated()) {
         this.lastPriceLabel.startAnimation(50L, true);
      }

      if (this.askLabel.isTruncated()) {
         this.askLabel.startAnimation(50L, true);
      }

   }

   public final void focusLost(Component component) {
      if (this.exchangeLabel.isAnimating()) {
         this.exchangeLabel.stopAnimation();
      }

      if (this.bidLabel.isAnimating()) {
         this.bidLabel.stopAnimation();
      }

      if (this.symbolLabel.isAnimating()) {
         this.symbolLabel.stopAnimation();
      }

      if (this.lastPriceLabel.isAnimating()) {
         this.lastPriceLabel.stopAnimation();
      }

      if (this.askLabel.isAnimating()) {
         this.askLabel.stopAnimation();
      }

   }

   /**
    * A tap repaints and then sends the same event 133 as the fire key.
    */
   public final void onClick(int x, int y) {
      super.onClick(x, y);
      this.repaint();
      this.dispatcher.dispatch(new ActionEvent(this, 133));
   }

   public final void onResize(int x, int y) {
      super.onResize(x, y);
      this.repaint();
   }

   public final void onItemActivated(int keyCode) {
      // The key first goes through the panel's own key-release handling.
      super.handleKeyRelease(keyCode);
      // Dispatches only while the item is on a form and the key is fire.
      if (this.getHost() != null && DisplayLoop.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
         this.dispatcher.dispatch(new ActionEvent(this, 133));
      }
   }

   public final void setActionListener(ActionHandler listener) {
      this.dispatcher.addListener(listener);
   }

   public final void setQuote(OrderDetails quote) {
      this.quote = quote;
      // Maps fields to labels: symbolLabel shows the description, exchangeLabel the exchange,
      // lastPriceLabel the last price, bidLabel the average price and askLabel the filled
      // quantity.
      this.symbolLabel.setText(this.quote.getDescription());
      this.exchangeLabel.setText(this.quote.getExchange());
      this.lastPriceLabel.setText(this.quote.getLastPrice());
      this.bidLabel.setText(this.quote.getAvgPrice());
      this.askLabel.setText(this.quote.getFilledQty());
      // With a null validity, changeLabel keeps its earlier text.
      if (this.quote.getValidity() != null) {
         this.changeLabel.setText(this.quote.getValidity());
      }

      this.revalidate();
      int canvasWidth = DisplayLoop.getInstance().getDisplayWidth();
      // Each row splits the display width 35, 25 and 40 percent; on a 240-pixel display that is
      // 84, 60 and 96. Layout runs again after the widths change.
      this.symbolLabel.setPreferredWidth((int)(canvasWidth * 0.35D));
      this.lastPriceLabel.setPreferredWidth((int)(canvasWidth * 0.25D));
      this.bidLabel.setPreferredWidth((int)(canvasWidth * 0.4D));
      this.exchangeLabel.setPreferredWidth((int)(canvasWidth * 0.35D));
      this.changeLabel.setPreferredWidth((int)(canvasWidth * 0.25D));
      this.askLabel.setPreferredWidth((int)(canvasWidth * 0.4D));
      this.revalidate();
   }

   public final OrderDetails getQuote() {
      return this.quote;
   }

   public final void updateQuote() {
      // Parsed outside the try, so a non-numeric validity throws out of the method before any
      // label changes. A changeLabel showing - skips the whole update.
      double change = Double.parseDouble(this.quote.getValidity());
      if (!this.changeLabel.getText().equals("-")) {
         try {
            double quantity = Double.parseDouble(this.quote.getQuantity());
            // lastPriceLabel still holds the previous price here, because the new one is written
            // below; quantity 10 and a shown 25.5 give a market value of 255.0.
            double lastPrice = Double.parseDouble(this.lastPriceLabel.getText());
            double value = lastPrice * quantity;
            String formattedValue;
            // An instrument type of "FC" is shown to four decimals, every other type to two.
            if (!this.quote.getInstrumentType().equalsIgnoreCase("FC")) {
               formattedValue = formatAmount(value, 2);
            } else {
               formattedValue = formatAmount(value, 4);
            }

            // changeLabel is not rewritten in this method, so the new validity is compared with
            // whatever setQuote or updateFromQuote last put there. Equal values keep the default
            // color set below.
            double difference = change - Double.parseDouble(this.changeLabel.getText());
            boolean changed;
            if (!(difference < 0.0D) && !(difference > 0.0D)) {
               changed = false;
            } else {
               changed = true;
            }

            this.lastPriceLabel.getStyle().setForegroundColor(15798543);
            if (changed) {
               if (change < 0.0D) {
                  this.lastPriceLabel.getStyle().setForegroundColor(12322816);
               } else {
                  this.lastPriceLabel.getStyle().setForegroundColor(2325508);
               }
            }

            this.lastPriceLabel.setText(this.quote.getLastPrice());
            this.bidLabel.setText(this.quote.getAvgPrice());
            this.askLabel.setText(this.quote.getFilledQty());
            this.exchangeLabel.setText(this.quote.getExchange());
            this.quote.setMarketValue(formattedValue);
         } catch (NumberFormatException e) {
            try {
               this.quote.computeChange();
            } catch (NumberFormatException ignored) {
            }

            int color;
            if (this.quote.getTrendSign() == 0) {
               color = 16712192;
            } else {
               color = this.quote.getTrendSign() == 1 ? 623624 : this.symbolLabel.getStyle().getColor();
            }

            this.symbolLabel.getStyle().setForegroundColor(color);
            this.bidLabel.getStyle().setForegroundColor(color);
            this.askLabel.getStyle().setForegroundColor(color);
            this.lastPriceLabel.setText(this.quote.getLastPrice());
            if (!(this.quote.getQuantity().equals("0") && this.quote.getQuantity().equals("-"))) {
               this.bidLabel.setText(this.quote.getChangeAmount());
               this.askLabel.setText(this.quote.getChangePercent());
            }

            // bidLabel and askLabel end up showing the change amount and the change percent.
            this.bidLabel.setText(this.quote.getChangeAmount());
            this.askLabel.setText(this.quote.getChangePercent());
         }
      }

      this.symbolLabel.revalidate();
      this.lastPriceLabel.revalidate();
      this.revalidate();
   }

   /**
    * Profit is multiplier times quantity times the price move, and percent is the move divided by
    * the buy price; both are rounded to four decimals. Buy 100, current 105, quantity 10 and
    * multiplier 1 give 50.0, 5.0 and a market value of 1050.0. A zero buy price gives a percent of
    * 0.
    */
   public final void computeProfitLoss() {
      try {
         this.lastPriceLabel.setText(this.quote.getLastPrice());
         StringUtils.split(this.changeLabel.getText(), 'x');
         double buyPrice = Double.parseDouble(this.quote.getPrice());
         double quantity = Double.parseDouble(this.quote.getQuantity());
         double multiplier = Double.parseDouble(this.quote.getMultiplier());
         double currentPrice = Double.parseDouble(this.lastPriceLabel.getText());
         double profitLoss = multiplier * quantity * (currentPrice - buyPrice);
         double marketValue = currentPrice * quantity;
         profitLoss = ActionEvent.roundNearest(profitLoss * 10000.0D) / 10000.0D;
         double percent;
         if (buyPrice != 0.0D) {
            percent = ActionEvent.roundNearest((currentPrice - buyPrice) / buyPrice * 100.0D * 10000.0D) / 10000.0D;
         } else {
            percent = 0.0D;
         }

         String formattedProfitLoss;
         String formattedPercent;
         String formattedValue;
         if (!this.quote.getInstrumentType().equalsIgnoreCase("FC")) {
            formattedProfitLoss = formatAmount(profitLoss, 2);
            formattedPercent = formatAmount(percent, 2);
            formattedValue = formatAmount(marketValue, 2);
         } else {
            formattedProfitLoss = formatAmount(profitLoss, 4);
            formattedPercent = formatAmount(percent, 4);
            formattedValue = formatAmount(marketValue, 4);
         }

         // The quote is written only after every parse succeeds, so a NumberFormatException leaves
         // its profit fields as they were, although lastPriceLabel has already been refreshed.
         this.quote.setProfitLoss(formattedProfitLoss);
         this.quote.setProfitLossPercent(formattedPercent);
         this.quote.setMarketValue(formattedValue);
      } catch (NumberFormatException e) {
      }
   }

   /**
    * Acts only while changeLabel is empty. Zero counts as non-negative and gets the same color as
    * a rise. Validity is parsed first, so a non-numeric value throws even when nothing would
    * change.
    */
   public final void resetPriceColors() {
      double change = Double.parseDouble(this.quote.getValidity());
      if (this.changeLabel.getText().equals("")) {
         if (change < 0.0D) {
            this.lastPriceLabel.getStyle().setForegroundColor(12322816);
         } else {
            this.lastPriceLabel.getStyle().setForegroundColor(2325508);
         }

         this.lastPriceLabel.setText(this.quote.getLastPrice());
         this.bidLabel.setText(this.quote.getAvgPrice());
         this.askLabel.setText(this.quote.getFilledQty());
         this.exchangeLabel.setText(this.quote.getExchange());
      }

   }

   public final void updateFromQuote() {
      try {
         // Validity is parsed before any label is set, so a non-numeric value is caught with no
         // label touched.
         if (Double.parseDouble(this.quote.getValidity()) < 0.0D) {
            this.lastPriceLabel.getStyle().setForegroundColor(12322816);
         } else {
            this.lastPriceLabel.getStyle().setForegroundColor(2325508);
         }

         this.changeLabel.setText(this.quote.getValidity());
         this.lastPriceLabel.setText(this.quote.getLastPrice());
         this.bidLabel.setText(this.quote.getAvgPrice());
         this.askLabel.setText(this.quote.getFilledQty());
         this.exchangeLabel.setText(this.quote.getExchange());
         ((AdvancedLabel)null).setText(this.quote.getFeedId());
         ((AdvancedLabel)null).setText(this.quote.getSegment());
      } catch (NumberFormatException e) {
      }

   }

   /**
    * Cuts the decimals after the point to at most digits places, without rounding, and keeps
    * shorter decimals as they are: 3.14159 with 2 gives 3.14, and 2.5 gives 2.5.
    */
   private static String formatAmount(double value, int digits) {
      String text = Double.toString(value);
      int exponent = text.indexOf('E');
      // Double.toString writes 1.0E7 for ten million and 1.0E-4 for 0.0001. The point is moved by
      // the exponent, so the split below sees plain digits.
      if (exponent != -1) {
         boolean negative = text.startsWith("-");
         String mantissa = text.substring(negative ? 1 : 0, exponent);
         StringBuffer digitsText = new StringBuffer().append(mantissa.charAt(0)).append(mantissa.substring(2));
         // point is where the decimal point goes in digitsText. For 1.0E-4, digitsText is 10 and
         // point is -3, so four zeros go in front, giving 0.00010, and 4 digits then give 0.0001.
         // For 1.0E7, zeros are added at the end, giving 10000000.0.
         int point = 1 + Integer.parseInt(text.substring(exponent + 1));
         for (; point < 1; point++) {
            digitsText.insert(0, '0');
         }
         while (digitsText.length() <= point) {
            digitsText.append('0');
         }
         text = (negative ? "-" : "") + digitsText.toString().substring(0, point) + "." + digitsText.toString().substring(point);
      }
      String[] parts = StringUtils.split(text, '.');
      String fraction = "0";
      String whole = parts[0];
      String decimals = parts[1];
      DebugLog.log("TEMP1::" + whole);
      // An empty decimal part leaves the fraction at 0.
      if (decimals.length() != 0 && decimals.length() > digits) {
         fraction = decimals.substring(0, digits);
      } else if (decimals.length() != 0) {
         fraction = decimals;
      }

      DebugLog.log("TEMP2::" + fraction);
      return whole + "." + fraction;
   }
}
