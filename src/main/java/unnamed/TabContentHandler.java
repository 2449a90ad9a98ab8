package unnamed;

/**
 * Background painter of a TabbedPane's content area; the look and feel paints the frame that
 * joins the selected tab to the content.
 */
final class TabContentHandler implements ResponseHandler {
    private final TabbedPane pane;

    TabContentHandler(TabbedPane pane) {
        this.pane = pane;
    }

    public final void paint(GraphicsContext g, Bounds clip) {
        if (!this.pane.isContentVisible()) {
            return;
        }
        TabBar bar = TabbedPane.getTabBar(this.pane);
        ComponentRegistry.getInstance().getLookAndFeel().drawScrollBar(this.pane, g, clip,
                new Size(bar.getContentWidth(), bar.getContentHeight()), bar.getItemCount(), bar.getSelectedIndex(),
                bar.getListSize(), bar.getScrollOffset(), Math.max(bar.getContentWidth() - bar.getWidth(), 0));
    }
}
