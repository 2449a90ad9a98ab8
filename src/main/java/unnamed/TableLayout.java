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
    private int column;
    private ChartState cells[][];
    // The width for each column of the table
    private int columnWidths[];
    // The x offsets of each column of the table
    private int columnOffsets[];
    // The y offsets of each row of the table
    private int rowOffsets[];
    // true if the column width comes from the preferred widths of its cells
    private boolean columnStretchable[];

    private static final ChartState verticalSpanMarker = new ChartState();
    private static final ChartState horizontalSpanMarker = new ChartState();
    private static final ChartState spanMarker = new ChartState();

    private static int defaultWidthPercent = -1;
    private static int defaultHeightPercent = -1;
    
    public TableLayout(int i, int j)
    {
        cells = new ChartState[i][j];
    }

   public final void layoutContainer(Panel contentpane)
    {
        // Sides: 0 top, 1 left, 2 bottom, 3 right
        ArrowStyle arrowstyle = contentpane.getStyle();
        int      TOP = arrowstyle.getPadding(false, 0);
        int     LEFT = arrowstyle.getPadding(contentpane.isRightToLeft(), 1);
        int   BOTTOM = arrowstyle.getPadding(false, 2);
        int    RIGHT = arrowstyle.getPadding(contentpane.isRightToLeft(), 3);
        boolean R2L = contentpane.isRightToLeft();
        columnWidths = new int[cells[0].length];
        if(columnStretchable == null)
            columnStretchable = new boolean[cells[0].length];
        columnOffsets = new int[cells[0].length];
        int rowHeights[] = new int[cells.length];
        rowOffsets = new int[cells.length];
        int availWidth = (contentpane.getWidth() - contentpane.getSideInset()) - LEFT - RIGHT;
        int availHeight = (contentpane.getHeight() - contentpane.getBottomInset()) - TOP - BOTTOM;
        // Offsets are relative to the padding, which the cell positions below add once
        int currentX = 0;
        int currentY = 0;
        for(int j = 0; j < columnWidths.length; j++)
            columnWidths[j] = computeColumnWidth(j, availWidth, availWidth);

        if(!contentpane.isScrollableX())
        {
            int spaceWidth = 0;
            int spaceStretch = 0;
            for(int k = 0; k < columnStretchable.length; k++)
            {
                if(columnStretchable[k])
                    spaceStretch += columnWidths[k];
                spaceWidth += columnWidths[k];
            }

            if(availWidth < spaceWidth)
            {
                int distributedWidth = spaceStretch - (spaceWidth - availWidth);
                for(int i1 = 0; i1 < columnStretchable.length; i1++)
                    if(columnStretchable[i1])
                        columnWidths[i1] = (int)((float)columnWidths[i1] / (float)spaceStretch * (float)distributedWidth);

            }
        }
        for(int l1 = 0; l1 < columnWidths.length; l1++)
        {
            if(R2L)
            {
                currentX += columnWidths[l1];
                columnOffsets[l1] = availWidth - currentX;
            } else
            {
                columnOffsets[l1] = currentX;
                currentX += columnWidths[l1];
            }
        }

        for(int l = 0; l < rowHeights.length; l++)
        {
            if(contentpane.isScrollableY())
                rowHeights[l] = computeRowHeight(l, availHeight, -1);
            else
                rowHeights[l] = computeRowHeight(l, availHeight, availHeight - currentY);
            rowOffsets[l] = currentY;
            currentY += rowHeights[l];
        }

        for(int i2 = 0; i2 < rowHeights.length; i2++)
        {
            for(int j2 = 0; j2 < columnWidths.length; j2++)
            {
                ChartState ChartState2;
                if((ChartState2 = cells[i2][j2]) == null || ChartState2 == verticalSpanMarker || ChartState2 == horizontalSpanMarker || ChartState2 == spanMarker)
                    continue;
                ArrowStyle arrowstyle2 = ChartState2.getComponent(ChartState2).getStyle();
                int leftInset = arrowstyle2.getMargin(contentpane.isRightToLeft(), 1);
                int topInset = arrowstyle2.getMargin(false, 0);
                int k3 = LEFT + leftInset + columnOffsets[j2];
                int k2 = TOP + topInset + rowOffsets[i2];
                int j3;
                if(ChartState2.getColumnSpan(ChartState2) > 1)
                {
                    int widthSum = columnWidths[j2];
                    for(int k1 = 1; k1 < ChartState2.getColumnSpan(ChartState2); k1++)
                        widthSum += columnWidths[j2 + k1];

                    if(R2L)
                        k3 = LEFT + leftInset + columnOffsets[(j2 + ChartState2.getColumnSpan(ChartState2) - 1)];
                j3 = widthSum - leftInset - arrowstyle2.getMargin(contentpane.isRightToLeft(), 3);
                } else
                {
                    j3 = (columnWidths[j2] - leftInset) - arrowstyle2.getMargin(contentpane.isRightToLeft(), 3);
                }
                int l3;
                if(ChartState2.getRowSpan(ChartState2) > 1)
                {
                    int heightSum = rowHeights[i2];
                    for(int l1 = 1; l1 < ChartState2.getRowSpan(ChartState2); l1++)
                        heightSum += rowHeights[i2 + l1];

                    l3 = (heightSum - topInset) - arrowstyle2.getMargin(false, 2);
                } else
                {
                    l3 = (rowHeights[i2] - topInset) - arrowstyle2.getMargin(false, 2);
                }
                int cellH = l3;
                int cellW = j3;
                int i4 = k2;
                int j4 = k3;
                boolean flag = R2L;
                ChartState cs = ChartState2;
                cs.getComponent(cs).setX(j4);
                cs.getComponent(cs).setY(i4);
                cs.getComponent(cs).setWidth(cellW);
                cs.getComponent(cs).setHeight(cellH);
                Size size = cs.getComponent(cs).getPreferredSize();
                int width = size.getWidth();
                int height = size.getHeight();
                if(width < cellW)
                {
                    int j = cellW - width;
                    int l4 = cs.getHorizontalAlign(cs);
                    // Horizontal alignment: 1 left, 3 right, 4 center; mirrored right to left
                    if(flag)
                        switch(l4)
                        {
                        case 1:
                            l4 = 3;
                            break;

                        case 3:
                            l4 = 1;
                            break;
                        }
                    switch(l4)
                    {
                    case 1:
                        cs.getComponent(cs).setX(j4);
                        cs.getComponent(cs).setWidth(cellW - j);
                        break;

                    case 3:
                        cs.getComponent(cs).setX(j4 + j);
                        cs.getComponent(cs).setWidth(cellW - j);
                        break;

                    case 4:
                        cs.getComponent(cs).setX(j4 + j / 2);
                        cs.getComponent(cs).setWidth(cellW - j);
                        break;
                    }
                }
                if(height < cellH)
                {
                    int k = cellH - height;
                    int i5 = cs.getVerticalAlign(cs);
                    // Vertical alignment: 0 top, 2 bottom, 4 center
                    switch(i5)
                    {
                    case 0:
                        cs.getComponent(cs).setY(i4);
                        cs.getComponent(cs).setHeight(cellH - k);
                        break;

                    case 2:
                        cs.getComponent(cs).setY(i4 + k);
                        cs.getComponent(cs).setHeight(cellH - k);
                        break;

                    case 4:
                        cs.getComponent(cs).setY(i4 + k / 2);
                        cs.getComponent(cs).setHeight(cellH - k);
                        break;
                    }
                }
            }

        }

    }

    private int computeColumnWidth(int i, int j, int k)
    {
        int result = 0;
        if(columnStretchable == null)
            columnStretchable = new boolean[cells[0].length];
        for(int l1 = 0; l1 < cells.length; l1++)
        {
            ChartState cs;
            if((cs = cells[l1][i]) == null || cs == verticalSpanMarker || cs == horizontalSpanMarker || cs == spanMarker || cs.getColumnSpan(cs) > 1)
                continue;
            if(cs.getWidthPercent(cs) > 0 && k >= 0)
            {
                int v = (cs.getWidthPercent(cs) * j) / 100;
                result = Math.max(result, v);
                columnStretchable[i] = false;
            } else
            {
                ArrowStyle s = cs.getComponent(cs).getStyle();
                result = Math.max(result, (cs.getComponent(cs).getPreferredWidth() + s.getMargin(false, 1)) + s.getMargin(false, 3));
                columnStretchable[i] = true;
            }
            if(k >= 0)
                result = Math.min(k, result);
        }

        return result;
    }

    private int computeRowHeight(int i, int j, int k)
    {
        int result = 0;
        for(int l2 = 0; l2 < cells[i].length; l2++)
        {
            ChartState cs;
            if((cs = cells[i][l2]) == null || cs == verticalSpanMarker || cs == horizontalSpanMarker || cs == spanMarker || cs.getRowSpan(cs) > 1)
                continue;
            // A percentage needs a real height; the preferred size passes no bound
            if(cs.getHeightPercent(cs) > 0 && j < 0x7fffffff)
            {
                int v = (cs.getHeightPercent(cs) * j) / 100;
                result = Math.max(result, v);
            } else
            {
                ArrowStyle s = cs.getComponent(cs).getStyle();
                result = Math.max(result, (cs.getComponent(cs).getPreferredHeight() + s.getMargin(false, 2)) + s.getMargin(false, 0));
            }
            if(k >= 0)
                result = Math.min(k, result);
        }

        return result;
    }

    public final Size preferredLayoutSize(Panel contentpane)
    {
        ArrowStyle arrowstyle = contentpane.getStyle();
        int adjustedWidth = arrowstyle.getPadding(false, 1) + arrowstyle.getPadding(false, 3);
        int adjustedHeight = arrowstyle.getPadding(false, 0) + arrowstyle.getPadding(false, 2);
        for(int i = 0; i < cells[0].length; i++)
            adjustedWidth += computeColumnWidth(i, 0x7fffffff, -1);

        for(int j = 0; j < cells.length; j++)
            adjustedHeight += computeRowHeight(j, 0x7fffffff, -1);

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
        advanceCursor();
    }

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
