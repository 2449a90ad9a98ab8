/*
 * Lays out a panel's children in a grid of equal cells, filling each row left to right before
 * moving down, and mirroring the columns for right-to-left panels. layoutContainer divides the
 * panel's space inside its margins and insets by the column and row counts. It adds rows when
 * there are more children than cells, then sizes and places each child inside its cell minus the
 * child's own padding. preferredLayoutSize uses the same row rule, with the largest padded child
 * size standing for every cell.
 */
package unnamed;

public final class GridLayout
		extends ContainerLayout {
	private int rows;
	private int columns;

	/**
	 * Both counts must be at least 1; they are stored before the check, but a failing check
	 * throws, so no instance is returned.
	 */
	public GridLayout(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;

		if (rows <= 0 || columns <= 0) {
			throw new IllegalArgumentException("rows and columns must be greater then zero");
		}
	}

	public final void layoutContainer(Panel panel) {
		// Margin and padding indices 1 and 3 are the horizontal sides and 0 and 2 the vertical
		// ones; 1 and 0 give the start offsets, and the boolean selects right-to-left sides.
		int availableWidth =
			panel.getLayoutWidth()
				- panel.getSideInset()
				- panel.getStyle().getMargin(false, 3)
				- panel.getStyle().getMargin(false, 1);
		int availableHeight =
			panel.getLayoutHeight()
				- panel.getBottomInset()
				- panel.getStyle().getMargin(false, 2)
				- panel.getStyle().getMargin(false, 0);
		int startX = panel.getStyle().getMargin(panel.isRightToLeft(), 1);
		int startY = panel.getStyle().getMargin(false, 0);
		int count = panel.getComponentCount();
		boolean rtl;

		if (rtl = panel.isRightToLeft()) {
			startX += panel.getSideInset();
		}

		int cellWidth = availableWidth / this.columns;
		int cellHeight;

		// More children than cells: add rows as needed
		if (count > this.rows * this.columns) {
			// The row count becomes the ceiling of count over columns. For example, 2 rows, 3
			// columns and 7 children give 7/3 + 1 = 3 rows, so each cell is a third of the
			// available height.
			cellHeight =
				availableHeight
					/ (
						count / this.columns + (
							count % this.columns == 0 ? 0
								: 1));
		} else {
			cellHeight = availableHeight / this.rows;
		}

		int row = 0;

		for (int index = 0; index < count; index++) {
			Component child;
			ArrowStyle style;
			int paddingLeft =
				(style =
					(child =
						panel.getComponent(index))
						.getStyle())
					.getPadding(
						panel.isRightToLeft(),
						1);
			int paddingTop =
				style.getPadding(false, 0);

			child.setWidth(
				cellWidth
					- paddingLeft
					- style.getPadding(
						panel.isRightToLeft(),
						3));
			child.setHeight(
				cellHeight
					- paddingTop
					- style.getPadding(false, 2));

			// The column is mirrored to columns - 1 - index % columns. With 3 columns, child 0
			// goes to column 2 and child 2 to column 0.
			if (rtl) {
				child.setX(
					startX
						+ (
							(
								this.columns
									- 1)
								- index % this.columns)
							* cellWidth
						+ paddingLeft);
			} else {
				child.setX(
					startX
						+ index % this.columns * cellWidth
						+ paddingLeft);
			}

			child.setY(startY + row * cellHeight + paddingTop);

			// The row advances after the last child of each full row, so with 3 columns, children
			// 3 to 5 land in row 1.
			if ((index + 1) % this.columns == 0) {
				row++;
			}
		}
	}

	public final Size preferredLayoutSize(Panel panel) {
		int width = 0;
		int height = 0;
		int count = panel.getComponentCount();

		for (int index = 0; index < count; index++) {
			Component child = panel.getComponent(index);
			width =
				Math
					.max(
						width,
						child.getPreferredWidth()
							+ child
								.getStyle()
								.getPadding(
									false,
									1)
							+ child
								.getStyle()
								.getPadding(
									false,
									3));
			height =
				Math
					.max(
						height,
						child.getPreferredHeight()
							+ child
								.getStyle()
								.getPadding(
									false,
									0)
							+ child
								.getStyle()
								.getPadding(
									false,
									2));
		}

		// Width and height are multiplied only for counts above 1, since one column or row already
		// equals the single largest child.
		if (this.columns > 1) {
			width *= this.columns;
		}

		if (this.rows > 1) {
			if (count > this.rows * this.columns) {
				height *=
					count / this.columns + (
						count % this.columns == 0 ? 0
							: 1);
			} else {
				height *= this.rows;
			}
		}

		return new Size(
			width
				+ panel.getStyle().getMargin(false, 1)
				+ panel.getStyle().getMargin(false, 3),
			height
				+ panel.getStyle().getMargin(false, 0)
				+ panel.getStyle().getMargin(false, 2));
	}
}
