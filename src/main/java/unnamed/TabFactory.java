package unnamed;

public final class TabFactory extends TabBuilder
{
   /**
    * Builds each tab as a named ActionButton. It starts from the pane's active style, then applies
    * a state style. Only the title, icon and the two flags affect the result.
    */
   public final Component createTab(TabbedPane pane, String title, ChartModel icon, boolean active, boolean selected, ArrowStyle firstArrow, ArrowStyle secondArrow, ArrowStyle thirdArrow, int x, int y, Size firstSize, Size secondSize)
   {
      ConfigManager.getInstance();
      ActionButton tab;
      (tab = new ActionButton(title)).setName("NSETabOne");
      tab.setBorderPainted(true);
      tab.setOpaque(true);
      tab.setIcon(icon);
      tab.getStyle().copyFrom(pane.getStyle().getActiveStyle());
      // Active and selected uses the selected style, and active but unselected uses the press
      // action. Inactive always uses the default style, whatever the selected flag says.
      if (active && selected)
      {
         tab.applyStyle(tab.getSelectedStyle());
      }
      else if (active && !selected)
      {
         tab.applyStyle(tab.getPressAction());
      }
      else
      {
         tab.applyStyle(tab.getDefaultStyle());
      }
      tab.setAlignment(4);
      return tab;
   }

   public final void updateTab(TabbedPane pane, GraphicsContext graphics, Bounds bounds, Size firstSize, int x, int y, Size secondSize, int width, int height)
   {
      int tabStyle;
      if ((tabStyle = pane.getTabStyle()) <= 0)
      {
         return;
      }
   }
}
