/*
 * Focusable transparent panel showing two labels in one row of a table layout, the left given 60%
 * of the width and the right 40%. Both start hidden with placeholder text. Callers fill them
 * through the setters or reach them through the getters, and disposeLabels clears and drops them.
 */
package unnamed;

public final class QuoteSliderItem extends Panel
{
    private AdvancedLabel leftLabel;
    private AdvancedLabel rightLabel;
    private ChartState leftConstraint;
    private ChartState rightConstraint;
    private TableLayout layout;
    
    public QuoteSliderItem()
    {   
        super.setName("NSEQuoteItem");
        layout = new TableLayout(1, 2);
        setOpaque(false);
        setFocusable(true);
        setLayout(layout);
        
        String size = ScreenManager.getScreenSizeName();
        leftConstraint = TableLayout.newConstraints();
        rightConstraint = TableLayout.newConstraints();
        leftLabel = new AdvancedLabel();
        rightLabel = new AdvancedLabel();
        
        leftLabel.setPlainFont(1, 0);
        rightLabel.setPlainFont(3, 0);
        leftLabel.setVisible(false);
        rightLabel.setVisible(false);
        leftLabel.setText("Left...");
        rightLabel.setText("Right..");
        
        // On any screen size other than "_SMALL", both labels get font size 0 on top of the plain
        // font set above.
        if(!size.equals("_SMALL"))
        {
            leftLabel.setFontSize(0);
            rightLabel.setFontSize(0);
        }
        
        leftConstraint.setWidthPercent(60);
        rightConstraint.setWidthPercent(40);
        
        setFocusable(true);
        setFocusable(true);
        super.add(leftConstraint, leftLabel);
        super.add(rightConstraint, rightLabel);
        super.invalidate();
    }
    
    public final AdvancedLabel getLeftLabel()
    {
        return leftLabel;
    }
    
    public final AdvancedLabel getRightLabel()
    {
        return rightLabel;
    }
    
    public final void setLeftText(String text) { leftLabel.setText(text); }
    
    public final void setRightText(String text)
    {
        // The old text is kept for a case-insensitive compare, so "ABC" replaced by "abc" counts
        // as no change; when either the old or the new text is null, the extra invalidate is
        // skipped.
        String previous = rightLabel.getText();
        rightLabel.setText(text);
        // repaint only when the text really changed
        if(previous != null && text != null &&
                !text.equalsIgnoreCase(previous))
            rightLabel.invalidate();
    }
    
    public final void setRightIcon(ChartModel image, int index)
    {
        rightLabel.setIcon(image);
        rightLabel.setTextPosition(3);
    
    }
    
    public final void disposeLabels()
    {
        // After this the labels are null: the getters return null and the setters throw
        // NullPointerException.
        leftLabel.clear();
        rightLabel.clear();
        leftLabel = null;
        rightLabel = null;
    }
}
