package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Layout rules the screens rest on: the border layout of every view (title North, soft-button row
 * South, content Center, screens swapping their Center), grids whose size must come from their
 * children before the first layout (the login mode row and the home tiles), the table of the title
 * bars and form rows, and the chart screen's resize layout.
 */
public class ToolkitLayoutTest {

	private static Panel box(int w, int h) {
		Panel p = new Panel(new StackLayout(2));
		p.getStyle().setPadding(0);
		p.getStyle().setMargin(0);
		p.setPreferredSize(new Size(w, h));
		return p;
	}

	@Test
	public void borderLayoutPlacesRegionsAndReplacesTakenPlace() {
		Panel parent = new Panel(new EmptyLayout());
		parent.getStyle().setPadding(0);
		Panel north = box(10, 20), south = box(10, 15), west = box(30, 5), east = box(25, 5), center = box(1, 1);
		parent.add("North", north);
		parent.add("South", south);
		parent.add("West", west);
		parent.add("East", east);
		parent.add("Center", center);
		parent.setWidth(200);
		parent.setHeight(100);
		parent.doLayout();

		assertEquals("north: top, full width", "0,0 200x20", bounds(north));
		assertEquals("south: bottom, full width", "0,85 200x15", bounds(south));
		assertEquals("west: left, between north and south", "0,20 30x65", bounds(west));
		assertEquals("east: right", "175,20 25x65", bounds(east));
		assertEquals("center: the rest", "30,20 145x65", bounds(center));

		// QuoteScreen and WatchlistView put a new Center on every switch: the old one must go.
		Panel next = box(1, 1);
		parent.add("Center", next);
		assertFalse(parent.contains(center));
		assertTrue(parent.contains(next));
		parent.doLayout();
		assertEquals("30,20 145x65", bounds(next));
	}

	@Test
	public void gridPreferredSizeComesFromChildrenBeforeFirstLayout() {
		Panel row = new Panel(new GridLayout(1, 2));
		row.add(box(40, 18));
		row.add(box(30, 12));
		Size pref = row.getPreferredSize();
		assertTrue("a grid of 18 px high children is at least 18 high, was " + pref.getHeight(), pref.getHeight() >= 18);
		assertTrue("two cells of the widest child, was " + pref.getWidth(), pref.getWidth() >= 80);

		row.setWidth(pref.getWidth());
		row.setHeight(pref.getHeight());
		row.doLayout();
		assertTrue("children are laid out with a height", row.getComponent(0).getHeight() > 0);
	}

	@Test
	public void tableLayoutFillsEveryRowInsideThePadding() {
		Panel table = new Panel(new TableLayout(2, 2));
		table.getStyle().setPadding(3, 5, 0, 0);
		table.add(box(10, 10));
		table.add(box(10, 10));
		table.add(box(10, 10));
		Panel last = box(10, 10);
		table.add(last);
		table.setWidth(100);
		table.setHeight(100);
		table.doLayout();
		assertEquals("second row, second column, offset once by the padding", "15,13 10x10", bounds(last));
	}

	@Test
	public void resizeLayoutKeepsPositionsThroughALayoutAtZeroSize() {
		Panel panel = new Panel(new ResizeLayout(200, 100));
		Panel child = box(10, 10);
		panel.add(child);
		child.setX(50);
		child.setY(20);
		panel.doLayout();
		panel.setWidth(400);
		panel.setHeight(100);
		panel.doLayout();
		assertEquals("100,20 10x10", bounds(child));
	}

	private static String bounds(Component c) {
		return c.getX() + "," + c.getY() + " " + c.getWidth() + "x" + c.getHeight();
	}
}
