/*
 * Builds a one-row header of two labels that start with placeholder text and can be replaced
 * through the two setters. clearLabels empties both labels and then drops them. After that,
 * neither setter nor a second clearLabels call can be used.
 */
package unnamed;

public final class SplashHeaderPanel extends Panel
{
   private AdvancedLabel leftLabel;
   private AdvancedLabel rightLabel;

   public SplashHeaderPanel()
   {
      // One row of two cells: the left label takes the first cell and the right label the second.
      this.setLayout(new GridLayout(1, 2));
      this.setName("NSESplashHeader");
      this.leftLabel = new AdvancedLabel();
      this.rightLabel = new AdvancedLabel();
      this.rightLabel.setName("NSEVersion");
      this.leftLabel.setText("Left....");
      this.rightLabel.setText("Right...");
      this.leftLabel.setPlainFont(1, 16777215);
      this.rightLabel.setPlainFont(3, 16777215);
      this.leftLabel.getStyle().setFont(ColorSpec.create(64, 0, 8));
      this.add(this.leftLabel);
      this.add(this.rightLabel);
   }

   public final void setRightText(String text)
   {
      this.rightLabel.setText(text);
   }

   public final void setLeftText(String text)
   {
      this.leftLabel.setText(text);
   }

   public final void clearLabels()
   {
      this.leftLabel.setText(null);
      this.leftLabel.setIcon(null);
      this.rightLabel.setText(null);
      this.rightLabel.setIcon(null);
      this.leftLabel = null;
      this.rightLabel = null;
   }
}
