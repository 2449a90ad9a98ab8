/*
 * Places components in a fixed grid of ChartState constraints. addLayoutComponent stores each
 * constraint at an explicit cell or at a row-major cursor, fills the other cells of a span with
 * shared marker objects, and moves the cursor to the next free cell. preferredLayoutSize adds
 * unbounded column widths and row heights to the padding. layoutContainer computes bounded column
 * widths, shrinks stretchable columns when space is short and the panel does not scroll
 * horizontally, computes offsets (mirrored for right to left) and row heights, and then places
 * each anchor cell's component. computeColumnWidth also records in columnStretchable which columns
 * layoutContainer may shrink.
 */
package unnamed;

/**
 * TableLayout lays out Components in an aligned table.
 * Each column in the table is as wide as the widest cell in that column,
 * and every row in the table is as tall as the tallest cell in that row.
 */
public final class TableLayout extends ContainerLayout
{
    // Row and column of the next free cell
    private int row;
    /**
     * The cursor stops once row reaches the row count.
     */
    private int column;
    /**
     * Indexed [row][column]. An entry is null when free, a marker when another cell's span covers
     * it, or the owning constraint at the span's top-left anchor.
     */
    private ChartState cells[][];
    // The width for each column of the table
    private int columnWidths[];
    // The x offsets of each column of the table
    private int columnOffsets[];
    // The y offsets of each row of the table
    private int rowOffsets[];
    // true if the column width comes from the preferred widths of its cells
    private boolean columnStretchable[];

    /**
     * Markers are compared by identity. spanMarker marks cells covered by a span in both
     * directions, horizontalSpanMarker a span across columns only, and verticalSpanMarker a span
     * across rows only.
     */
    private static final ChartState verticalSpanMarker = new ChartState();
    private static final ChartState horizontalSpanMarker = new ChartState();
    private static final ChartState spanMarker = new ChartState();

    private static int defaultWidthPercent = -1;
    private static int defaultHeightPercent = -1;
    
    /**
     * The grid size is fixed here. The column count is read from cells[0], so rows must be at
     * least 1.
     */
    public TableLayout(int rows, int columns)
    {
        cells = new ChartState[rows][columns];
    }

   public final void layoutContainer(Panel panel)
    {
        // Sides: 0 top, 1 left, 2 bottom, 3 right
        ArrowStyle style = panel.getStyle();
        // The left and right paddings take the right-to-left flag, so the style can mirror them;
        // top and bottom do not.
        int      top = style.getPadding(false, 0);
        int     left = style.getPadding(panel.isRightToLeft(), 1);
        int   bottom = style.getPadding(false, 2);
        int    right = style.getPadding(panel.isRightToLeft(), 3);
        boolean rtl = panel.isRightToLeft();
        // Widths, offsets and heights are rebuilt on each layout. columnStretchable is kept if it
        // already exists, but computeColumnWidth sets it again for each column that has a
        // single-column cell.
        columnWidths = new int[cells[0].length];
        if(columnStretchable == null)
            columnStretchable = new boolean[cells[0].length];
        columnOffsets = new int[cells[0].length];
        int rowHeights[] = new int[cells.length];
        rowOffsets = new int[cells.length];
        // The usable area excludes the panel's side and bottom insets and the padding on both
        // sides.
        int availWidth = (panel.getWidth() - panel.getSideInset()) - left - right;
        int availHeight = (panel.getHeight() - panel.getBottomInset()) - top - bottom;
        // Offsets are relative to the padding, which the cell positions below add once
        int currentX = 0;
        int currentY = 0;
        // Percentage cells take their share of the available width, and every column is capped at
        // the available width.
        for(int j = 0; j < columnWidths.length; j++)
            columnWidths[j] = computeColumnWidth(j, availWidth, availWidth);

        if(!panel.isScrollableX())
        {
            int spaceWidth = 0;
            int spaceStretch = 0;
            for(int k = 0; k < columnStretchable.length; k++)
            {
                if(columnStretchable[k])
                    spaceStretch += columnWidths[k];
                spaceWidth += columnWidths[k];
            }

            // Only stretchable columns give up space, in proportion to their widths. Example:
            // available 100, stretchable columns 60 and 40, fixed column 30: total 130,
            // stretchable total 100, so 100 - 30 = 70 is shared, giving 42 and 28, and 42 + 28 +
            // 30 = 100.
            if(availWidth < spaceWidth)
            {
                int distributedWidth = spaceStretch - (spaceWidth - availWidth);
                for(int i1 = 0; i1 < columnStretchable.length; i1++)
                    if(columnStretchable[i1])
                        columnWidths[i1] = (int)((float)columnWidths[i1] / spaceStretch * distributedWidth);

            }
        }
        // Left to right, each offset is the sum of the widths before it. Right to left with widths
        // 30 and 70 and available width 100, column 0 gets 100 - 30 = 70 and column 1 gets 100 -
        // 100 = 0.
        for(int col = 0; col < columnWidths.length; col++)
        {
            if(rtl)
            {
                currentX += columnWidths[col];
                columnOffsets[col] = availWidth - currentX;
            } else
            {
                columnOffsets[col] = currentX;
                currentX += columnWidths[col];
            }
        }

        // If the panel does not scroll vertically, each row is capped at the height left below the
        // rows before it, so later rows can shrink to 0. If it does scroll, rows are not capped.
        for(int l = 0; l < rowHeights.length; l++)
        {
            if(panel.isScrollableY())
                rowHeights[l] = computeRowHeight(l, availHeight, -1);
            else
                rowHeights[l] = computeRowHeight(l, availHeight, availHeight - currentY);
            rowOffsets[l] = currentY;
            currentY += rowHeights[l];
        }

        for(int rowIndex = 0; rowIndex < rowHeights.length; rowIndex++)
        {
            for(int columnIndex = 0; columnIndex < columnWidths.length; columnIndex++)
            {
                ChartState constraint;
                // Only anchor cells place a component; free cells and span markers are skipped.
                if((constraint = cells[rowIndex][columnIndex]) == null || constraint == verticalSpanMarker || constraint == horizontalSpanMarker || constraint == spanMarker)
                    continue;
                ArrowStyle cellStyle = constraint.getComponent(constraint).getStyle();
                int leftMargin = cellStyle.getMargin(panel.isRightToLeft(), 1);
                int topMargin = cellStyle.getMargin(false, 0);
                // The position is the padding plus the component's own margin plus the column or
                // row offset.
                int cellX = left + leftMargin + columnOffsets[columnIndex];
                int cellY = top + topMargin + rowOffsets[rowIndex];
                int cellW;
                // A spanning cell takes the sum of its columns. Right to left, the leftmost column
                // of the span is the last one spanned, so x comes from that column's offset.
                if(constraint.getColumnSpan(constraint) > 1)
                {
                    int widthSum = columnWidths[columnIndex];
                    for(int k1 = 1; k1 < constraint.getColumnSpan(constraint); k1++)
                        widthSum += columnWidths[columnIndex + k1];

                    if(rtl)
                        cellX = left + leftMargin + columnOffsets[(columnIndex + constraint.getColumnSpan(constraint) - 1)];
                cellW = widthSum - leftMargin - cellStyle.getMargin(panel.isRightToLeft(), 3);
                } else
                {
                    cellW = (columnWidths[columnIndex] - leftMargin) - cellStyle.getMargin(panel.isRightToLeft(), 3);
                }
                int cellH;
                // The height of a cell spanning rows is the sum of the rows it covers, minus its
                // top and bottom margins.
                if(constraint.getRowSpan(constraint) > 1)
                {
                    int heightSum = rowHeights[rowIndex];
                    for(int l1 = 1; l1 < constraint.getRowSpan(constraint); l1++)
                        heightSum += rowHeights[rowIndex + l1];

                    cellH = (heightSum - topMargin) - cellStyle.getMargin(false, 2);
                } else
                {
                    cellH = (rowHeights[rowIndex] - topMargin) - cellStyle.getMargin(false, 2);
                }
                // The component first gets the whole cell. The steps below shrink it to its
                // preferred size and align it only when that size is smaller.
                constraint.getComponent(constraint).setX(cellX);
                constraint.getComponent(constraint).setY(cellY);
                constraint.getComponent(constraint).setWidth(cellW);
                constraint.getComponent(constraint).setHeight(cellH);
                Size size = constraint.getComponent(constraint).getPreferredSize();
                int width = size.getWidth();
                int height = size.getHeight();
                // Example: cellW 100 and preferred width 40 give spare 60. Centred (4), the
                // component sits at cellX + 30 with width 40. Any other alignment value leaves the
                // full cell width.
                if(width < cellW)
                {
                    int spareWidth = cellW - width;
                    int align = constraint.getHorizontalAlign(constraint);
                    // Horizontal alignment: 1 left, 3 right, 4 center; mirrored right to left
                    if(rtl)
                        switch(align)
                        {
                        case 1:
                            align = 3;
                            break;

                        case 3:
                            align = 1;
                            break;
                        }
                    switch(align)
                    {
                    case 1:
                        constraint.getComponent(constraint).setX(cellX);
                        constraint.getComponent(constraint).setWidth(cellW - spareWidth);
                        break;

                    case 3:
                        constraint.getComponent(constraint).setX(cellX + spareWidth);
                        constraint.getComponent(constraint).setWidth(cellW - spareWidth);
                        break;

                    case 4:
                        constraint.getComponent(constraint).setX(cellX + spareWidth / 2);
                        constraint.getComponent(constraint).setWidth(cellW - spareWidth);
                        break;
                    }
                }
                // Vertical handling works the same way with alignments 0, 2 and 4. Any other value
                // leaves the full cell height.
                if(height < cellH)
                {
                    int spareHeight = cellH - height;
                    int align = constraint.getVerticalAlign(constraint);
                    // Vertical alignment: 0 top, 2 bottom, 4 center
                    switch(align)
                    {
                    case 0:
                        constraint.getComponent(constraint).setY(cellY);
                        constraint.getComponent(constraint).setHeight(cellH - spareHeight);
                        break;

                    case 2:
                        constraint.getComponent(constraint).setY(cellY + spareHeight);
                        constraint.getComponent(constraint).setHeight(cellH - spareHeight);
                        break;

                    case 4:
                        constraint.getComponent(constraint).setY(cellY + spareHeight / 2);
                        constraint.getComponent(constraint).setHeight(cellH - spareHeight);
                        break;
                    }
                }
            }

        }

    }

    /**
     * Returns the widest single-column cell in the column; cells that span columns are ignored, so
     * a column holding only those gets 0. Percentage widths count only when maxWidth is 0 or more
     * and mark the column fixed. Other cells use the preferred width plus the left and right
     * margins and mark it stretchable. The flag ends up as set by the last cell examined. Example:
     * 25 percent of 200 gives 50.
     */
    private int computeColumnWidth(int column, int percentBase, int maxWidth)
    {
        int result = 0;
        // Allocated here too because preferredLayoutSize can call this method before any layout
        // has run.
        if(columnStretchable == null)
            columnStretchable = new boolean[cells[0].length];
        for(int r = 0; r < cells.length; r++)
        {
            ChartState cs;
            if((cs = cells[r][column]) == null || cs == verticalSpanMarker || cs == horizontalSpanMarker || cs == spanMarker || cs.getColumnSpan(cs) > 1)
                continue;
            if(cs.getWidthPercent(cs) > 0 && maxWidth >= 0)
            {
                int percentWidth = (cs.getWidthPercent(cs) * percentBase) / 100;
                result = Math.max(result, percentWidth);
                columnStretchable[column] = false;
            } else
            {
                ArrowStyle s = cs.getComponent(cs).getStyle();
                result = Math.max(result, (cs.getComponent(cs).getPreferredWidth() + s.getMargin(false, 1)) + s.getMargin(false, 3));
                columnStretchable[column] = true;
            }
            // A negative maxWidth means no cap.
            if(maxWidth >= 0)
                result = Math.min(maxWidth, result);
        }

        return result;
    }

    /**
     * Returns the tallest single-row cell in the row; cells that span rows are ignored. Percentage
     * heights use percentBase, other cells use the preferred height plus the top and bottom
     * margins, and a negative maxHeight means no cap.
     */
    private int computeRowHeight(int row, int percentBase, int maxHeight)
    {
        int result = 0;
        for(int c = 0; c < cells[row].length; c++)
        {
            ChartState cs;
            if((cs = cells[row][c]) == null || cs == verticalSpanMarker || cs == horizontalSpanMarker || cs == spanMarker || cs.getRowSpan(cs) > 1)
                continue;
            // A percentage needs a real height; the preferred size passes no bound
            if(cs.getHeightPercent(cs) > 0 && percentBase < Integer.MAX_VALUE)
            {
                int percentHeight = (cs.getHeightPercent(cs) * percentBase) / 100;
                result = Math.max(result, percentHeight);
            } else
            {
                ArrowStyle s = cs.getComponent(cs).getStyle();
                result = Math.max(result, (cs.getComponent(cs).getPreferredHeight() + s.getMargin(false, 2)) + s.getMargin(false, 0));
            }
            if(maxHeight >= 0)
                result = Math.min(maxHeight, result);
        }

        return result;
    }

    /**
     * Passing -1 makes every cell count by its preferred size, including percentage cells. It also
     * marks every column that has a single-column cell stretchable, but layoutContainer computes
     * the flags again before it uses them.
     */
    public final Size preferredLayoutSize(Panel panel)
    {
        ArrowStyle style = panel.getStyle();
        int adjustedWidth = style.getPadding(false, 1) + style.getPadding(false, 3);
        int adjustedHeight = style.getPadding(false, 0) + style.getPadding(false, 2);
        for(int i = 0; i < cells[0].length; i++)
            adjustedWidth += computeColumnWidth(i, Integer.MAX_VALUE, -1);

        for(int j = 0; j < cells.length; j++)
            adjustedHeight += computeRowHeight(j, Integer.MAX_VALUE, -1);

        return new Size(adjustedWidth, adjustedHeight);
    }

    /**
     *
     * @exception IllegalArgumentException if the constraint is already in use or the cell is occupied
     */
    public final void addLayoutComponent(Object obj, Component comp, Panel panel)
    {
        ChartState cs;
        if((cs = (ChartState)obj) == null)
            cs = new ChartState();
        else
        if(cs.getComponent(cs) != null)
            throw new IllegalArgumentException("Constraint already associated with component!");
        if(cs.getRow(cs) < 0)
            cs.setRow(cs, row);
        if(cs.getColumn(cs) < 0)
            cs.setColumn(cs, column);
        cs.setComponent(cs, comp);
        if(cells[cs.getRow(cs)][cs.getColumn(cs)] != null)
            throw new IllegalArgumentException("Row: " + cs.getRow(cs) + " and column: " + cs.getColumn(cs) + " already occupied");
        cells[cs.getRow(cs)][cs.getColumn(cs)] = cs;
        if(cs.getColumnSpan(cs) > 1 || cs.getRowSpan(cs) > 1)
        {
            for(int i = 0; i < cs.getColumnSpan(cs); i++)
            {
                for(int j = 0; j < cs.getRowSpan(cs); j++)
                    if(i > 0 || j > 0)
                    {
                        if(cells[cs.getRow(cs) + j][cs.getColumn(cs) + i] != null)
                            continue;
                        if(cs.getColumnSpan(cs) > 1)
                            if(cs.getRowSpan(cs) > 1)
                                cells[cs.getRow(cs) + j][cs.getColumn(cs) + i] = spanMarker;
                            else
                                cells[cs.getRow(cs) + j][cs.getColumn(cs) + i] = horizontalSpanMarker;
                        else
                            cells[cs.getRow(cs) + j][cs.getColumn(cs) + i] = verticalSpanMarker;
                    }

            }

        }
        // Called after every add, so cells filled by the span markers are skipped too.
        advanceCursor();
    }

    /**
     * Scans row-major from the current position to the next null cell. When the grid is full, row
     * is left equal to the row count, so later constraints must give an explicit free row and
     * column.
     */
    private void advanceCursor()
    {
        if(row >= cells.length)
            return;
        while(cells[row][column] != null)
        {
            column++;
            if(column >= cells[0].length)
            {
                column = 0;
                row++;
                if(row >= cells.length)
                    return;
            }
        }
    }

    /**
     * Clears only the anchor cell. Span markers stay in place, and the cursor does not move back.
     */
    public final void removeLayoutComponent(Component comp)
    {
        for(int i = 0; i < cells.length; i++)
        {
            for(int j = 0; j < cells[i].length; j++)
            {
                if(cells[i][j] == null || cells[i][j].getComponent(cells[i][j]) != comp)
                    continue;
                cells[i][j] = null;
                return;
            }

        }

    }

    /**
     * Returns the first constraint in row-major order whose component matches, or null when there
     * is none.
     */
    public final Object getLayoutConstraints(Component comp)
    {
        for(int i = 0; i < cells.length; i++)
        {
            for(int j = 0; j < cells[i].length; j++)
                if(cells[i][j] != null && cells[i][j].getComponent(cells[i][j]) == comp)
                    return cells[i][j];

        }

        return null;
    }

    public static ChartState newConstraints()
    {
        return new ChartState();
    }

    static int getDefaultWidthPercent()
    {
    	return defaultWidthPercent;
    }

    static int getDefaultHeightPercent()
    {
    	return defaultHeightPercent;
    }
}
