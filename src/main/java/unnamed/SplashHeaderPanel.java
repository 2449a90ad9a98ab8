package unnamed;

/**
 * A header with two equal columns. Only the right label is named "NSEVersion"; only the left label
 * gets its own brush.
 */
public final class SplashHeaderPanel extends Panel
{
   private AdvancedLabel leftPanel;
   private AdvancedLabel rightPanel;

   public SplashHeaderPanel()
   {
      SplashHeaderPanel panel;
      (panel = this).setLayout(new GridLayout(1, 2));
      panel.setName("NSESplashHeader");
      panel.leftPanel = new AdvancedLabel();
      panel.rightPanel = new AdvancedLabel();
      panel.rightPanel.setName("NSEVersion");
      panel.leftPanel.setText("Left....");
      panel.rightPanel.setText("Right...");
      panel.leftPanel.setFixedSize(1, 16777215);
      panel.rightPanel.setFixedSize(3, 16777215);
      panel.leftPanel.getStyle().setBrush(ColorSpec.create(64, 0, 8));
      panel.add(panel.leftPanel);
      panel.add(panel.rightPanel);
   }

   public final void setRightText(String text)
   {
      this.rightPanel.setText(text);
   }

   public final void setLeftText(String text)
   {
      this.leftPanel.setText(text);
   }

   /**
    * Clears both labels and drops them. After this the panel cannot be reused, because setLeftText
    * and setRightText would dereference null.
    */
   public final void clearLabels()
   {
      this.leftPanel.setText((String)null);
      this.leftPanel.setIcon((ChartModel)null);
      this.rightPanel.setText((String)null);
      this.rightPanel.setIcon((ChartModel)null);
      this.leftPanel = null;
      this.rightPanel = null;
   }
}
