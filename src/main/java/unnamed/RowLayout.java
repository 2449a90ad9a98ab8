/*
 * Lays out a panel's children left to right in rows, wrapping to a new row when the next child
 * would reach the usable width. Each completed row is then shifted by alignRows according to the
 * alignment value. Right-to-left panels mirror every x position about the row. preferredLayoutSize
 * estimates the same wrapping to report the size the panel wants. For paddings and margins, index
 * 1 is the side where rows start, 3 the far side, and 0 and 2 the top and bottom.
 */
package unnamed;

public final class RowLayout extends ContainerLayout
{
    /**
     * Only 1, 3 and 4 change the result. Any other value falls through the switch and behaves like
     * 1.
     */
    private int alignment;

    public RowLayout() {
    	  alignment= 1;
    }
    
    public RowLayout(final int alignment) {
        this.alignment = 1;
        this.alignment = alignment;
    }
    
    public final void layoutContainer(final Panel panel) {
        // The row cursor starts at the start-side padding; it marks where the next child's margin
        // begins.
        int x = panel.getStyle().getPadding(panel.isRightToLeft(), 1);
        // Usable row width is the layout width less the side inset and the left and right paddings.
        final int width = panel.getLayoutWidth() - panel.getSideInset() - panel.getStyle().getPadding(panel.isRightToLeft(), 3) - x;
        boolean reversed = false;
        // Reversed panels start one side inset further in.
        if ((reversed = panel.isRightToLeft())) {
            x += panel.getSideInset();
        }
        // Wrapped rows restart at startX, which already includes the side inset for right-to-left
        // panels.
        final int startX = x;
        int y = panel.getStyle().getPadding(false, 0);
        int rowHeight = 0;
        // Index of the first child in the current row, used when that row is aligned.
        int rowStart = 0;
        final int componentCount = panel.getComponentCount();
        for (int i = 0; i < componentCount; ++i) {
            final Component component = panel.getComponent(i);
            final ArrowStyle style = component.getStyle();
            // Each component is clamped to the row width less its own left and right insets. With
            // width 200, insets 4 and 4 and a preferred width of 250, the result is 192.
            final int min = Math.min(width - (style.getMargin(false, 1) + style.getMargin(false, 3)), component.getPreferredWidth());
            component.setWidth(min);
            component.setHeight(component.getPreferredHeight());
            // wrap to a new row when the component no longer fits
            if (x != panel.getStyle().getPadding(panel.isRightToLeft(), 1) && x + component.getPreferredWidth() >= width) {
                // The row just finished covers children rowStart to i-1, and its slack is the
                // width left after the cursor.
                this.alignRows(panel, panel.getStyle().getPadding(panel.isRightToLeft(), 1), y, width - x, rowStart, i);
                final int childX = startX + component.getStyle().getMargin(false, 1);
                // The new row starts below the tallest child of the previous row, margins
                // included.
                y += rowHeight;
                if (reversed) {
                    // The x is mirrored from the row's far end and kept at least at the child's
                    // own start margin. With startX 10, width 200, childX 14 and preferred width
                    // 50, the result is 200 + 10 - 4 - 50 = 156.
                    component.setX(Math.max(width + startX - (childX - startX) - component.getPreferredWidth(), style.getMargin(false, 1)));
                }
                else {
                    component.setX(childX);
                }
                component.setY(y + component.getStyle().getMargin(false, 0));
                // The wrapped child opens the new row, so the row height starts from its height
                // alone rather than taking a max.
                rowHeight = component.getPreferredHeight() + component.getStyle().getMargin(false, 0) + component.getStyle().getMargin(false, 2);
                x = childX + (component.getPreferredWidth() + component.getStyle().getMargin(false, 3));
                rowStart = i;
            }
            else {
                final int childX = x + component.getStyle().getMargin(false, 1);
                if (reversed) {
                    component.setX(Math.max(width + startX - (childX - startX) - component.getPreferredWidth(), style.getMargin(false, 1)));
                }
                else {
                    component.setX(childX);
                }
                component.setY(y + component.getStyle().getMargin(component.isRightToLeft(), 0));
                x = childX + (component.getPreferredWidth() + component.getStyle().getMargin(false, 3));
                // The row height is the tallest child's height plus its top and bottom margins.
                rowHeight = Math.max(rowHeight, component.getPreferredHeight() + component.getStyle().getMargin(false, 0) + component.getStyle().getMargin(false, 2));
            }
        }
        // The last row is aligned after the loop. With no children this call touches nothing.
        this.alignRows(panel, panel.getStyle().getPadding(panel.isRightToLeft(), 1), y, width - x, rowStart, componentCount);
    }
    
    /**
     * The offset begins at the value passed in, and the alignment adds the row's slack to it. With
     * slack 40, alignment 3 adds 40 and alignment 4 adds 20, or subtracts 20 on right-to-left
     * panels.
     */
    private void alignRows(final Panel panel, int offset, final int y, int extra, final int start, final int end) {
        switch (this.alignment) {
            case 1: {
                break;
            }
            case 3: {
                offset += extra;
                break;
            }
            case 4: {
                if (panel.isRightToLeft()) {
                    offset -= extra / 2;
                    break;
                }
                offset += extra / 2;
                break;
            }
        }
        // The slack variable is reused to hold the panel's own start and end paddings for the
        // width test below.
        extra = panel.getStyle().getPadding(1) + panel.getStyle().getPadding(3);
        for (int i = start; i < end; ++i) {
            final Component component = panel.getComponent(i);
            final int insets = component.getStyle().getMargin(false, 1) + component.getStyle().getMargin(false, 3);
            // Components about as wide as the panel's width, less its default insets, are
            // not shifted. Every component still gets its y.
            if (component.getWidth() + insets < panel.getWidth() - extra) {
                component.setX(component.getX() + offset);
            }
            component.setY(y + component.getStyle().getMargin(false, 0));
        }
    }
    
    /**
     * When the panel has no width yet it is invalidated, and no wrapping happens because
     * availableSize is not above the insets. The result is then one row holding every child.
     */
    public final Size preferredLayoutSize(final Panel panel) {
        int availableSize;
        if ((availableSize = panel.getWidth()) == 0) {
            panel.invalidate();
        }
        int maxWidth = 0;
        int height = 0;
        int rowWidth = 0;
        final int componentCount = panel.getComponentCount();
        final ArrowStyle style = panel.getStyle();
        final int insets = style.getPadding(1) + style.getPadding(3);
        for (int i = 0; i < componentCount; ++i) {
            final Component component = panel.getComponent(i);
            height = Math.max(height, component.getPreferredHeight() + component.getStyle().getMargin(false, 0) + component.getStyle().getMargin(false, 2));
            final int childWidth = component.getPreferredWidth() + component.getStyle().getMargin(false, 3) + component.getStyle().getMargin(false, 1);
            rowWidth += childWidth;
            // The first child never wraps. Each wrap adds the wrapping child's full height to the
            // total and starts the new row's width with that child.
            if (availableSize > insets && rowWidth >= availableSize && i > 0) {
                height += component.getPreferredHeight() + component.getStyle().getMargin(false, 0) + component.getStyle().getMargin(false, 2);
                maxWidth = Math.max(rowWidth, maxWidth);
                rowWidth = childWidth;
            }
        }
        // The reported width is the widest row plus the panel's paddings on both horizontal sides.
        final int max = Math.max(rowWidth, maxWidth);
        return new Size(max + panel.getStyle().getPadding(false, 1) + panel.getStyle().getPadding(false, 3), height + panel.getStyle().getPadding(false, 0) + panel.getStyle().getPadding(false, 2));
    }

	
	}
