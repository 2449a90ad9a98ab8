package unnamed;

public final class TabFactory extends TabBuilder
{
   /**
    * Builds each tab as a named ActionButton. It starts from the pane's active style, then applies
    * a state style. Only the title, icon and the two flags affect the result.
    */
   public final Component createTab(TabbedPane pane, String title, ChartModel icon, boolean selected, boolean enabled, ArrowStyle cellStyle, ArrowStyle cellSelStyle, ArrowStyle paneStyle, int barWidth, int barHeight, Size barSize, Size contentSize)
   {
      ConfigManager.getInstance();
      ActionButton tab;
      (tab = new ActionButton(title)).setName("NSETabOne");
      tab.setBorderPainted(true);
      tab.setOpaque(true);
      tab.setIcon(icon);
      tab.getStyle().copyFrom(pane.getStyle().getActiveStyle());
      // A selected tab uses the selected style while the tab bar is enabled and the pressed style
      // while it is not. A tab that is not selected always uses the default style.
      if (selected && enabled)
      {
         tab.setStyle(tab.getSelectedStyle());
      }
      else if (selected && !enabled)
      {
         tab.setStyle(tab.getPressedStyle());
      }
      else
      {
         tab.setStyle(tab.getDefaultStyle());
      }
      tab.setAlignment(4);
      return tab;
   }

   public final void updateTab(TabbedPane pane, GraphicsContext graphics, Bounds bounds, Size contentSize, int tabCount, int selectedIndex, Size tabSize, int scrollOffset, int scrollRange)
   {
      if (pane.getTabStyle() <= 0)
      {
         return;
      }
   }
}
