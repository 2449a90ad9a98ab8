/*
 * Shows one row of two read-only, wrapping text cells side by side in a one-row, two-column table,
 * the left cell taking 60 percent of the width and the right 40. The constructor builds both cells
 * once, and setValues later replaces both texts and repaints the cells and the row.
 */
package unnamed;

public final class BalanceDetailRow extends Panel
{

	private TableLayout rowLayout;
	private InputField leftLabel;
	private InputField rightLabel;

    public BalanceDetailRow()
    {

    	setName("BalanceDetailItem");

    	rowLayout = new TableLayout(1, 2);
    	setLayout(rowLayout);

    	ChartState leftLabelConstraints = TableLayout
    	.newConstraints();
    	ChartState rightLabelConstraints = TableLayout
    	.newConstraints();

		leftLabel = new InputField();
		rightLabel = new InputField();

		leftLabel.setName("BalanceDetailItemLeft");
		rightLabel.setName("BalanceDetailItemRight");
		
		leftLabel.setText("    ");
		rightLabel.setText("    ");
		
		// Only the row itself takes focus, since both cells are made non-focusable and uneditable,
		// so focus lands on the row and never on a cell.
		leftLabel.setFocusable(false);
		leftLabel.setConstraints(InputField.UNEDITABLE);
		leftLabel.setEditable(false);
		leftLabel.setShowBorder(false);
		leftLabel.setShowCaret(false);
		leftLabel.setWrapText(true);
		
		
		rightLabel.setFocusable(false);
		rightLabel.setConstraints(InputField.UNEDITABLE);
		rightLabel.setEditable(false);
		rightLabel.setShowBorder(false);
		rightLabel.setShowCaret(false);
		rightLabel.setWrapText(true);
		rightLabel.setTextAlignment(3);

		leftLabelConstraints.setWidthPercent(60);
		rightLabelConstraints.setWidthPercent(40);
		
		setFocusable(true);		
		add(leftLabelConstraints, leftLabel);
		add(rightLabelConstraints, rightLabel);

	}

	public final void setValues(String leftValue, String rightValue)
	{
		leftLabel.setText(leftValue);
		rightLabel.setText(rightValue);

		rightLabel.repaint();
		leftLabel.repaint();
		repaint();
	}

	
}
