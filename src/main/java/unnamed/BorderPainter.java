package unnamed;

/**
 * Paints one tab's label, then fills the border edges that the tab placement, right-to-left
 * setting and neighbouring bounds call for.
 */
final class BorderPainter extends TextLabel {
    private final TabbedPane owner;
    private final boolean withShadow;
    private final boolean flipped;
    private final ArrowStyle activeInsets;
    private final ArrowStyle normalInsets;
    private final ArrowStyle arrowInsets;
    private final int endOffset;
    private final Size limitBounds;
    private final Size altBounds;
    private final int gap2;

    BorderPainter(TabBuilder builder, String text, TabbedPane owner, boolean withShadow, boolean flipped, ArrowStyle activeInsets, ArrowStyle normalInsets, ArrowStyle arrowInsets, int endOffset, Size limitBounds, Size altBounds, int gap2) {
        super(text);
        this.owner = owner;
        this.withShadow = withShadow;
        this.flipped = flipped;
        this.activeInsets = activeInsets;
        this.normalInsets = normalInsets;
        this.arrowInsets = arrowInsets;
        this.endOffset = endOffset;
        this.limitBounds = limitBounds;
        this.altBounds = altBounds;
        this.gap2 = gap2;
    }

    public final void paint(GraphicsContext graphics) {
        int thickness = this.owner.getTabStyle();
        // Fill depth is twice the border thickness, or three times for a shadowed, flipped tab;
        // thickness 2 gives 4 or 6.
        int fillHeight = thickness << 1;
        int placement = this.owner.getTabPlacement();
        if(this.withShadow && this.flipped) {
            fillHeight = thickness * 3;
            this.getStyle().setBgColor(this.activeInsets.getBgColor());
        }  else {
            this.getStyle().setBgColor(this.normalInsets.getBgColor());
        }

        super.paint(graphics);
        // The shadowed outline is drawn only for tabs without the shadow flag.
        if(!this.withShadow) {
            graphics.setColor(0);
            graphics.fillRect(this.getX(), this.getY(), this.getWidth(), this.getHeight(), (byte)47);
        }

        graphics.setColor(this.getStyle().getBgColor());
        int edge;
        // placements 0 and 2 run the tabs horizontally, 1 and 3 vertically
        if(placement == 0 || placement == 2) {
            if(placement == 0) {
                if(this.withShadow) {
                    graphics.fillRect(this.getX(), this.getY() + thickness, this.getWidth(), fillHeight);
                }

                // The edge fills below use the arrowInsets colour, not the background set above.
                graphics.setColor(this.arrowInsets.getBgColor());
                graphics.fillRect(this.getX(), this.getY(), this.getWidth(), thickness);
                graphics.fillRect(this.getX(), this.getY(), thickness, this.getHeight());
            } else {
                if(this.withShadow) {
                    graphics.fillRect(this.getX(), this.getY() + this.getHeight() - fillHeight, this.getWidth(), fillHeight);
                }

                graphics.setColor(this.arrowInsets.getBgColor());
                graphics.fillRect(this.getX(), this.getY() + this.getHeight() - thickness, this.getWidth(), thickness);
                graphics.fillRect(this.getX(), this.getY(), thickness, this.getHeight());
            }

            // The tab's far end, less endOffset, is tested against the limit width. For example, x
            // 90, width 30 and endOffset 10 give 110; a limit of 110 closes the right edge at 118
            // when thickness is 2.
            edge = this.getX() - this.endOffset + this.getWidth();
            if(edge == this.limitBounds.getWidth()) {
                graphics.fillRect(edge + this.endOffset - thickness, this.getY(), thickness, this.getHeight());
            }

            // The right edge is also closed when the tab ends exactly at a narrower alternate
            // width.
            if(this.altBounds.getWidth() < this.limitBounds.getWidth() && this.getX() + this.getWidth() == this.altBounds.getWidth()) {
                graphics.fillRect(this.getX() + this.getWidth() - thickness, this.getY(), thickness, this.getHeight());
            }

        } else {
            if(this.withShadow) {
                graphics.fillRect(this.getX(), this.getY() + thickness, this.getWidth(), fillHeight);
            }

            graphics.setColor(this.arrowInsets.getBgColor());
            graphics.fillRect(this.getX(), this.getY(), this.getWidth(), thickness);
            // This applies the same end test vertically, using gap2 in place of endOffset.
            edge = this.getY() - this.gap2 + this.getHeight();
            if(edge == this.limitBounds.getHeight()) {
                graphics.fillRect(this.getX(), edge + this.gap2 - thickness, this.getWidth(), thickness);
            }

            if(this.altBounds.getHeight() < this.limitBounds.getHeight() && this.getY() + this.getHeight() == this.altBounds.getHeight()) {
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
