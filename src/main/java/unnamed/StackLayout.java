/*
 * Lays out a panel's components in order along one axis and reports the size that layout would
 * need. layoutContainer places each child after the previous one, gives it the full extent across
 * the axis and clips it at the far edge. preferredLayoutSize sums the children along the axis,
 * takes the largest across it, then adds the panel padding.
 */
package unnamed;

/**
 * Places the components of a panel in one column (orientation 2) or in one row.
 */
public final class StackLayout extends ContainerLayout {

	/**
	 * 2 stacks vertically; any other value lays out horizontally.
	 */
	private int orientation;

	public StackLayout(int orientation) {
		this.orientation = orientation;
	}

	public final void layoutContainer(Panel target) {
	    // The content area is the layout size less the inset and both paddings; the code uses
	    // padding sides 1 and 3 across and sides 0 and 2 down.
	    int containerWidth = target.getLayoutWidth() - target.getSideInset()
	        - target.getStyle().getPadding(false, 3)
	        - target.getStyle().getPadding(false, 1);
	    int containerHeight = target.getLayoutHeight() - target.getBottomInset()
	        - target.getStyle().getPadding(false, 2)
	        - target.getStyle().getPadding(false, 0);
	    int xPos = target.getStyle().getPadding(target.isRightToLeft(), 1);
	    int yPos = target.getStyle().getPadding(false, 0);
	    int componentCount = target.getComponentCount();
	    int startX;
	    boolean rtl = target.isRightToLeft();
	    // In right-to-left mode the start x also skips the side inset.
	    if (rtl)
	        xPos += target.getSideInset();
	    startX = xPos;
	    for (int i = 0; i < componentCount; i++) {
	        Component component = target.getComponent(i);
	        if (orientation == 2) {
	            int prefHeight = component.getPreferredHeight();
	            int totalYPosition = yPos + component.getStyle().getMargin(false, 0);
	            // A child starting at or past the bottom gets height 0, and one that would
	            // overflow is cut to fit. For example, height 200, y 180, preferred 40, top
	            // padding 0 and bottom margin 5 give 200 - 180 - 5 = 15.
	            if (totalYPosition >= containerHeight)
	                prefHeight = 0;
	            else if (totalYPosition + prefHeight - target.getStyle().getPadding(false, 0) > containerHeight)
	                prefHeight = containerHeight - totalYPosition - component.getStyle().getMargin(false, 2);
	            component.setWidth(containerWidth
	                        - component.getStyle().getMargin(target.isRightToLeft(), 1)
	                        - component.getStyle().getMargin(target.isRightToLeft(), 3));
	            component.setHeight(prefHeight);
	            component.setX(xPos + component.getStyle().getMargin(target.isRightToLeft(), 1));
	            component.setY(totalYPosition);
	            // The next child starts below this one's bottom margin plus its own top margin, so
	            // adjacent margins add up.
	            yPos = totalYPosition + (component.getHeight() 
	                + component.getStyle().getMargin(false, 2));
	        } else {
	            int prefWidth = component.getPreferredWidth();
	            int totalXPos = xPos + component.getStyle().getMargin(false, 1);
	            // Same clipping as the vertical case, along x with margins 1 and 3.
	            if (totalXPos >= containerWidth)
	                prefWidth = 0;
	            else if (totalXPos + prefWidth - target.getStyle().getPadding(false, 1) > containerWidth)
	                prefWidth = containerWidth - totalXPos - component.getStyle().getMargin(false, 3);
	            component.setWidth(prefWidth);
	            component.setHeight(containerHeight
	                         - component.getStyle().getMargin(false, 0)
	                         - component.getStyle().getMargin(false, 2));
	            // Right-to-left mirrors x inside the container. For example, width 300, startX 10,
	            // totalXPos 30 and width 50 give x = 300 + 10 - 20 - 50 = 240.
	            if (rtl)
	                component.setX(containerWidth + startX - (totalXPos - startX)
	                             - prefWidth);
	            else
	                component.setX(totalXPos);
	            component.setY(yPos + component.getStyle().getMargin(false, 0));
	            xPos = totalXPos + (component.getWidth() 
	                + component.getStyle().getMargin(false, 3));
	        }
	    }
	}

	/**
	 * For example, a column of two children 20 and 30 high, each with margins of 2 above and
	 * below, needs 58 plus the top and bottom padding.
	 */
	public final Size preferredLayoutSize(Panel target) {
        int componentCount = target.getComponentCount();
        int width = 0;
        int height = 0;
        for (int i = 0; i < componentCount; i++) {
            Component c = target.getComponent(i);
            if (orientation == 2) {
                height += c.getPreferredHeight() + c.getStyle().getMargin(false, 0) 
                       + c.getStyle().getMargin(false, 2);
                width = Math.max(width, 
                        c.getPreferredWidth() + c.getStyle().getMargin(false, 1) 
                        + c.getStyle().getMargin(false, 3));
            } else {
                width += c.getPreferredWidth() + c.getStyle().getMargin(false, 1) 
                      + c.getStyle().getMargin(false, 3);
                height = Math.max(height, 
                       c.getPreferredHeight() + c.getStyle().getMargin(false, 0) 
                       + c.getStyle().getMargin(false, 2));
            }
        }
        return new Size(
                         width
                         + target.getStyle().getPadding(false, 1)
                         + target.getStyle().getPadding(false, 3),
                         height
                         + target.getStyle().getPadding(false, 0)
                         + target.getStyle().getPadding(false, 2));
	}
}
