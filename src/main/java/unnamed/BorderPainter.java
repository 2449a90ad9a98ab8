package unnamed;

/**
 * Paints one tab's label, then fills the border edges that the tab placement, right-to-left
 * setting and neighbouring bounds call for.
 */
final class BorderPainter extends TextLabel {
    private final TabbedPane owner;
    private final boolean selected;
    private final boolean tabEnabled;
    private final ArrowStyle selectedCellStyle;
    private final ArrowStyle cellStyle;
    private final ArrowStyle paneStyle;
    private final int barWidth;
    private final Size barSize;
    private final Size contentSize;
    private final int barHeight;

    BorderPainter(TabBuilder builder, String text, TabbedPane owner, boolean selected, boolean tabEnabled, ArrowStyle selectedCellStyle, ArrowStyle cellStyle, ArrowStyle paneStyle, int barWidth, Size barSize, Size contentSize, int barHeight) {
        super(text);
        this.owner = owner;
        this.selected = selected;
        this.tabEnabled = tabEnabled;
        this.selectedCellStyle = selectedCellStyle;
        this.cellStyle = cellStyle;
        this.paneStyle = paneStyle;
        this.barWidth = barWidth;
        this.barSize = barSize;
        this.contentSize = contentSize;
        this.barHeight = barHeight;
    }

    public final void paint(GraphicsContext graphics) {
        int thickness = this.owner.getTabStyle();
        // Fill depth is twice the border thickness, or three times for a selected, enabled tab;
        // thickness 2 gives 4 or 6.
        int fillHeight = thickness << 1;
        int placement = this.owner.getTabPlacement();
        if(this.selected && this.tabEnabled) {
            fillHeight = thickness * 3;
            this.getStyle().setBgColor(this.selectedCellStyle.getBgColor());
        }  else {
            this.getStyle().setBgColor(this.cellStyle.getBgColor());
        }

        super.paint(graphics);
        // The translucent overlay is drawn only over tabs that are not selected.
        if(!this.selected) {
            graphics.setColor(0);
            graphics.fillRect(this.getX(), this.getY(), this.getWidth(), this.getHeight(), (byte)47);
        }

        graphics.setColor(this.getStyle().getBgColor());
        int edge;
        // placements 0 and 2 run the tabs horizontally, 1 and 3 vertically
        if(placement == 0 || placement == 2) {
            if(placement == 0) {
                if(this.selected) {
                    graphics.fillRect(this.getX(), this.getY() + thickness, this.getWidth(), fillHeight);
                }

                // The edge fills below use the pane style's colour, not the background set above.
                graphics.setColor(this.paneStyle.getBgColor());
                graphics.fillRect(this.getX(), this.getY(), this.getWidth(), thickness);
                graphics.fillRect(this.getX(), this.getY(), thickness, this.getHeight());
            } else {
                if(this.selected) {
                    graphics.fillRect(this.getX(), this.getY() + this.getHeight() - fillHeight, this.getWidth(), fillHeight);
                }

                graphics.setColor(this.paneStyle.getBgColor());
                graphics.fillRect(this.getX(), this.getY() + this.getHeight() - thickness, this.getWidth(), thickness);
                graphics.fillRect(this.getX(), this.getY(), thickness, this.getHeight());
            }

            // The tab's far end, less barWidth, is tested against the bar size's width. For example,
            // x 90, width 30 and barWidth 10 give 110; a width of 110 closes the right edge at 118
            // when thickness is 2.
            edge = this.getX() - this.barWidth + this.getWidth();
            if(edge == this.barSize.getWidth()) {
                graphics.fillRect(edge + this.barWidth - thickness, this.getY(), thickness, this.getHeight());
            }

            // The right edge is also closed when the tab ends exactly at a narrower content
            // width.
            if(this.contentSize.getWidth() < this.barSize.getWidth() && this.getX() + this.getWidth() == this.contentSize.getWidth()) {
                graphics.fillRect(this.getX() + this.getWidth() - thickness, this.getY(), thickness, this.getHeight());
            }

        } else {
            if(this.selected) {
                graphics.fillRect(this.getX(), this.getY() + thickness, this.getWidth(), fillHeight);
            }

            graphics.setColor(this.paneStyle.getBgColor());
            graphics.fillRect(this.getX(), this.getY(), this.getWidth(), thickness);
            // This applies the same end test vertically, using barHeight in place of barWidth.
            edge = this.getY() - this.barHeight + this.getHeight();
            if(edge == this.barSize.getHeight()) {
                graphics.fillRect(this.getX(), edge + this.barHeight - thickness, this.getWidth(), thickness);
            }

            if(this.contentSize.getHeight() < this.barSize.getHeight() && this.getY() + this.getHeight() == this.contentSize.getHeight()) {
                graphics.fillRect(this.getX(), this.getY() + this.getHeight() - thickness, this.getWidth(), thickness);
            }

            // The side edge goes on the left for placement 1 left-to-right or placement 3
            // right-to-left, otherwise on the right.
            if(!this.owner.isRightToLeft() && placement == 1 || this.owner.isRightToLeft() && placement == 3) {
                graphics.fillRect(this.getX(), this.getY(), thickness, this.getHeight());
            } else {
                graphics.fillRect(this.getX() + this.getWidth() - thickness, this.getY(), thickness, this.getHeight());
            }

        }
    }
}
