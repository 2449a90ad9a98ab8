/*
 * Border layout that holds one component per place in five fields and sizes them in a fixed order.
 * addLayoutComponent and removeLayoutComponent keep those fields in step with the panel's
 * children, and getLayoutConstraints reads them back. layoutContainer first gives North and South
 * the full width and then narrows the top and bottom edges. East and West then get the height left
 * between those edges and narrow the side edges, and Center fills whatever rectangle remains.
 * preferredLayoutSize stacks the top, middle and bottom rows the same way.
 */
package unnamed;

/**
 * Border layout: "North" and "South" take the full width at their preferred height, "West" and
 * "East" their preferred width over the height left, and "Center" the rest. A null constraint
 * (or any other) means "Center"; adding to a taken place removes the previous component from the
 * panel.
 */
public class EmptyLayout extends ContainerLayout {
	private Component north;
	private Component south;
	private Component east;
	private Component west;
	private Component center;

	public EmptyLayout() {
	}

	public void addLayoutComponent(Object constraint, Component c, Panel parent) {
		String place = constraint == null ? "Center" : constraint.toString();
		// Clearing c from every place first means that moving a component to a new place leaves it
		// only in the new field.
		removeLayoutComponent(c);
		Component previous = null;
		if ("North".equals(place)) {
			previous = north;
			north = c;
		} else if ("South".equals(place)) {
			previous = south;
			south = c;
		} else if ("East".equals(place)) {
			previous = east;
			east = c;
		} else if ("West".equals(place)) {
			previous = west;
			west = c;
		} else {
			previous = center;
			center = c;
		}
		// With a null parent the displaced component is only dropped from its field and stays in
		// the panel.
		if (previous != null && previous != c && parent != null) {
			parent.remove(previous);
		}
	}

	public void removeLayoutComponent(Component c) {
		if (north == c) {
			north = null;
		}
		if (south == c) {
			south = null;
		}
		if (east == c) {
			east = null;
		}
		if (west == c) {
			west = null;
		}
		if (center == c) {
			center = null;
		}
	}

	public Object getLayoutConstraints(Component c) {
		if (c == null) {
			return null;
		}
		if (c == north) {
			return "North";
		}
		if (c == south) {
			return "South";
		}
		if (c == east) {
			return "East";
		}
		if (c == west) {
			return "West";
		}
		if (c == center) {
			return "Center";
		}
		// A component this layout does not hold, including one added while it held no place,
		// yields null.
		return null;
	}

	public void layoutContainer(Panel target) {
		// In right-to-left the East and West fields swap sides, so West is laid out at the right
		// edge.
		boolean rtl = target.isRightToLeft();
		ArrowStyle style = target.getStyle();
		// Side index 0 feeds the top edge, 1 the left, 2 the bottom and 3 the right.
		int top = style.getPadding(false, 0);
		int bottom = target.getLayoutHeight() - target.getBottomInset() - style.getPadding(false, 2);
		int left = style.getPadding(rtl, 1);
		int right = target.getLayoutWidth() - target.getSideInset() - style.getPadding(rtl, 3);
		Component realEast = rtl ? west : east;
		Component realWest = rtl ? east : west;
		// The order matters because each placed component narrows the edges used by the next. With
		// layout size 200x100, no insets, padding or margins, north height 20, south 10 and east
		// width 30, north sits at y 0, south at y 90, east at x 170 with height 70, and center
		// gets 170x70.
		if (north != null) {
			Component c = north;
			ArrowStyle s = c.getStyle();
			c.setWidth(Math.max(0, right - left - s.getMargin(rtl, 1) - s.getMargin(rtl, 3)));
			c.setHeight(c.getPreferredHeight());
			c.setX(left + s.getMargin(rtl, 1));
			c.setY(top + s.getMargin(false, 0));
			top += c.getHeight() + s.getMargin(false, 0) + s.getMargin(false, 2);
		}
		if (south != null) {
			Component c = south;
			ArrowStyle s = c.getStyle();
			c.setWidth(Math.max(0, right - left - s.getMargin(rtl, 1) - s.getMargin(rtl, 3)));
			c.setHeight(c.getPreferredHeight());
			c.setX(left + s.getMargin(rtl, 1));
			c.setY(bottom - c.getHeight() - s.getMargin(false, 2));
			bottom -= c.getHeight() + s.getMargin(false, 0) + s.getMargin(false, 2);
		}
		if (realEast != null) {
			Component c = realEast;
			ArrowStyle s = c.getStyle();
			// Side widths are not clamped, so wide side components can shrink Center to width 0.
			c.setWidth(c.getPreferredWidth());
			c.setHeight(Math.max(0, bottom - top - s.getMargin(false, 0) - s.getMargin(false, 2)));
			c.setX(right - c.getWidth() - s.getMargin(rtl, 3));
			c.setY(top + s.getMargin(false, 0));
			right -= c.getWidth() + s.getMargin(rtl, 1) + s.getMargin(rtl, 3);
		}
		if (realWest != null) {
			Component c = realWest;
			ArrowStyle s = c.getStyle();
			c.setWidth(c.getPreferredWidth());
			c.setHeight(Math.max(0, bottom - top - s.getMargin(false, 0) - s.getMargin(false, 2)));
			c.setX(left + s.getMargin(rtl, 1));
			c.setY(top + s.getMargin(false, 0));
			left += c.getWidth() + s.getMargin(rtl, 1) + s.getMargin(rtl, 3);
		}
		if (center != null) {
			Component c = center;
			ArrowStyle s = c.getStyle();
			c.setWidth(Math.max(0, right - left - s.getMargin(rtl, 1) - s.getMargin(rtl, 3)));
			c.setHeight(Math.max(0, bottom - top - s.getMargin(false, 0) - s.getMargin(false, 2)));
			c.setX(left + s.getMargin(rtl, 1));
			c.setY(top + s.getMargin(false, 0));
		}
	}

	/**
	 * The middle row's widths add up while its height is the tallest of the three. For west 30,
	 * center 100, east 20 and north 120, the width is max(120, 150) = 150.
	 */
	public Size preferredLayoutSize(Panel target) {
		int w = 0;
		int h = 0;
		int middleW = 0;
		int middleH = 0;
		if (north != null) {
			w = Math.max(w, width(north));
			h += height(north);
		}
		if (south != null) {
			w = Math.max(w, width(south));
			h += height(south);
		}
		if (west != null) {
			middleW += width(west);
			middleH = Math.max(middleH, height(west));
		}
		if (east != null) {
			middleW += width(east);
			middleH = Math.max(middleH, height(east));
		}
		if (center != null) {
			middleW += width(center);
			middleH = Math.max(middleH, height(center));
		}
		w = Math.max(w, middleW);
		h += middleH;
		ArrowStyle style = target.getStyle();
		return new Size(w + style.getPadding(false, 1) + style.getPadding(false, 3),
				h + style.getPadding(false, 0) + style.getPadding(false, 2));
	}

	/**
	 * The preferred size plus the margins on both sides, in left-to-right order.
	 */
	private static int width(Component c) {
		return c.getPreferredWidth() + c.getStyle().getMargin(false, 1) + c.getStyle().getMargin(false, 3);
	}

	private static int height(Component c) {
		return c.getPreferredHeight() + c.getStyle().getMargin(false, 0) + c.getStyle().getMargin(false, 2);
	}
}
