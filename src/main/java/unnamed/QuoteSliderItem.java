package unnamed;

public final class QuoteSliderItem extends Panel
{
    private AdvancedLabel leftChoice;
    private AdvancedLabel rightChoice;
    private ChartState leftField;
    private ChartState rightField;
    private TableLayout layout;
    
    public QuoteSliderItem()
    {   
        super.setName("NSEQuoteItem");
        // One table layout for the two labels. Their constraints get widths 60 and 40.
        layout = new TableLayout(1, 2);
        setOpaque(false);
        setFocusable(true);
        setLayout(layout);
        
        String size = ScreenManager.getScreenSizeName();
        leftField = TableLayout.newConstraints();
        rightField = TableLayout.newConstraints();
        leftChoice = new AdvancedLabel();
        rightChoice = new AdvancedLabel();
        
        leftChoice.setFixedSize(1, 0);
        rightChoice.setFixedSize(3, 0);
        // Both labels start hidden with placeholder text.
        leftChoice.setVisible(false);
        rightChoice.setVisible(false);
        leftChoice.setText("Left...");
        rightChoice.setText("Right..");
        
        // Spacing is cleared on every screen size except "_SMALL".
        if(!size.equals("_SMALL"))
        {
            leftChoice.setSpacing(0);
            rightChoice.setSpacing(0);
        }
        
        leftField.setWidth(60);
        rightField.setWidth(40);
        
        setFocusable(true);
        setSelectable(true);
        super.addRow(leftField, leftChoice);
        super.addRow(rightField, rightChoice);
        super.invalidate();
    }
    
    public final AdvancedLabel getLeftChoice()
    {
        return leftChoice;
    }
    
    public final AdvancedLabel getRightChoice()
    {
        return rightChoice;
    }
    
    public final void setLeftText(String text) { leftChoice.setText(text); }
    
    public final void setRightText(String text)
    {
        String previous = rightChoice.getText();
        rightChoice.setText(text);
        // repaint only when the text really changed
        if(previous != null && text != null &&
                !text.equalsIgnoreCase(previous))
            rightChoice.invalidate();
    }
    
    public final void onImageSelected(ChartModel image, int index)
    {
        rightChoice.setIcon(image);
        rightChoice.setTextPosition(3);
    
    }
    
    public final void disposeChoices()
    {
        // After this the choices are null: the getters return null and the setters throw
        // NullPointerException.
        leftChoice.localizeText();
        rightChoice.localizeText();
        leftChoice = null;
        rightChoice = null;
    }
}
