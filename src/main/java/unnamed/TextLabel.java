package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

public class TextLabel extends Component
{
	private ChartModel icon;
	private String text = "";
	private int alignment=1;
	private int gap=2;
	private int textPosition=3;
	private int padding=2;
	private int offset=0;
	private boolean animating=false;
	private boolean scrollable=true;
	private long animationStartTime;
	private long animationDelay;
	private boolean scrollReverse;
	private boolean ellipsisShown=true;
	/**
	 * Creates a new Label with the given text.
	 * @param aText the label's initial text
	 */
	public TextLabel(String aText)
	{
		//Init our style..
		setName("Label");
		this.text=aText;
		localizeText();
		setFocusable(false);
		ellipsisShown = ComponentRegistry.getInstance().getLookAndFeel().isEllipsisShownByDefault();
		
	}
	/**
	 * Creates a new Label with the given text and style.
	 * @param aText the label's initial text
	 * @param aStyle style to apply to label
	 */
	TextLabel(String aText,String aStyle)
	{
		this.text=aText;
		localizeText();
		setFocusable(false);
		setAlignment(4);
		setName(aStyle);
	}
	/**
	 * Equivalent to <code>Label("")</code>.
	 */
	public TextLabel()
	{
		this("");
	}
	/**
	 * Creates a new Label with the given icon.
	 * @param anIcon the label's initial icon
	 */
	public TextLabel(ChartModel anIcon)
	{
		this("");
		this.icon=anIcon;
	}
	/**
	 * Sets this Label's text, replacing it by its localized version if one exists.
	 * @param aText the new text
	 * @see #getText
	 */
	public final void setText(String aText)
	{
		this.text=aText;
		localizeText();
		setDirty(true);
		repaint();
	}
	
	private void localizeText() {
		Hashtable lst;
		Object msg;
		if ((lst = ComponentRegistry.getInstance().getTranslations()) !=
			null && 
			text!=null) {
				msg = lst.get(text);
				if (msg!=null) {
					text = (String)msg;
				}
		}
	}
	final void onActivate()
	{
		super.onActivate();
		
		if(isFocused()) {
			AbstractScrollableRenderer renderer =  ComponentRegistry.getInstance().getLookAndFeel();
			if(renderer instanceof TabBuilder) {
				((TabBuilder) renderer).onLabelFocused(this);
				}
			}
		
		if(scrollable 
				&& animating
				&& !isAnimationRegistered()) {
				//Add ourself for animation.
				getHost().registerAnimation(this);
		}
		
	}
	/**
	 * Gets this Label's currently displayed text.
	 * @return the label's current text
	 * @see #setText
	 */
	public final String getText()
	{
		return text;
	}
	/**
	 * Sets an icon illustrating this Label's purpose.
	 * The method does nothing if the icon is the same.
	 * @param anIcon an icon to associate with this Label, or null to remove the current icon
	 * @see #getIcon()
	 */
	public final void setIcon(ChartModel anIcon)
	{
		if (this.icon==anIcon) return;
		this.icon=anIcon;
		setDirty(true);
		refreshIconLayout();
		repaint();
	}
	void refreshIconLayout()
	{
		super.refreshIconLayout();
		//If icon is animated add to animation hash!
		if (icon != null && icon.isAnimated())
			{
				FormHost host=getHost();
				
				if (host!=null) {
					host.registerAnimation(this);
				}
				
			}
		
	}
	/**
	 * Gets an icon associated with this Label.
	 * @return the icon associated with this label, or null if not set
	 * @see #setIcon(ChartModel)
	 */
	public final ChartModel getIcon()
	{
		return icon;
	}
	
	/**
	 * Specify alignment for the label.
	 * Only the values 1, 3 and 4 are accepted.
	 * @param alignment the new alignment
	 * @throws IllegalArgumentException for any other value
	 */
	public final void setAlignment(int alignment)
	{
		if (alignment !=  4 && 
				alignment != 3 && 
				alignment !=  1) {
			throw new IllegalArgumentException(
					"Alignment can't be set to " + alignment);
		}
		
		this.alignment = alignment;
	}
	
	/*
	 * Set the gap between the text and the icon to 4 for wider gap. 
	 * The argument is ignored.
	 */
	public final void setWideGap(int gap){
		this.gap=4;
		
	}
	
	
	 public final int getGap()
	{		
	   	return gap;
	}
	 
	/**
	 * Retrieve the alignment value
	 * @return alignment
	 */
	public final int getAlignment()
	{
		return alignment;
	}
	
	/**
	 * Set to position of the text relative to the icon.
	 * Only the values 0, 1, 2 and 3 are accepted.
	 * @param textPosition position
	 */
	public final void setTextPosition(int textPosition)
	{
		if (textPosition!=1 && 
				textPosition!=3 && 
				textPosition!=2 && 
				textPosition!=0) {
			throw new IllegalArgumentException("Text position can't" +
					" be set to " + textPosition);
		}
		this.textPosition=textPosition;
	}
	
	/**
	 * Returns the current value of the text position
	 * @see #setTextPosition
	 * @return text position
	 */
	public final int getTextPosition()
	{
		return textPosition;
	}
	public final int getPadding()
	{		
		return padding;
	}
	
	public final void setPadding(int padding)
	{
		this.padding = padding;
		setDirty(true);
	}
	
	/**
	 * Width of the icon, 0 without one.
	 */
	public final int getIconWidth()
	{
		return icon == null ? 0 : icon.getWidth();
	}
	
	/**
	 * Turns the bold style of the label's font on or off.
	 */
	public final void setBold(boolean bold)
	{
		setFontStyle(Font.STYLE_BOLD, bold);
	}
	
	/**
	 * Turns the italic style of the label's font on or off.
	 */
	public final void setItalic(boolean italic)
	{
		setFontStyle(Font.STYLE_ITALIC, italic);
	}
	
	private void setFontStyle(int bit, boolean on)
	{
		ArrowStyle style = getStyle();
		ColorSpec font = style.getFont();
		if (font == null) {
			font = ColorSpec.createDefault();
		}
		int fontStyle = on ? (font.getStyle() | bit) : (font.getStyle() & ~bit);
		style.setFont(ColorSpec.create(font.getFace(), fontStyle, font.getSize()));
		setDirty(true);
	}
	
	

	protected String describeState()
	{
		return super.describeState()+", text = "+text+", gap = "+
			padding;
	}

	public void paintTo(GraphicsContext g)
	{
		ComponentRegistry.getInstance().getLookAndFeel().paintLabel(g,this);
	}

	protected Size measureContent()
	{
		return ComponentRegistry.getInstance().getLookAndFeel().measureLabel(this);
	}
	public final int getOffset()
	{
		return offset;
	}
	public final void setOffset(int offset)
	{
		this.offset=offset;
	}

	
	public final boolean isTruncated() {
		
		if(!scrollable)
			return false;
		ArrowStyle style = getStyle();
			
		int totalTextWidth = style.getFont().stringWidth(text);
		int textlabelwidth = computeTextWidth();
		
		if(totalTextWidth > textlabelwidth && textlabelwidth > 0)
			return true;
	
		return false;
		
		
	}
		
	ChartModel getIconOrNull() {
		return icon;		
	}
	int computeTextWidth() {
		
		ArrowStyle style = getStyle();
		
		
		//Check if label has icon and if so modify paintRectangle 
		int textLabelWidth = (getWidth() - style.getPadding(isRightToLeft(),3)) - style.getPadding(isRightToLeft(), 1);
		ChartModel icon=getIconOrNull();
		if (icon != null) {
			if (textPosition == 3 || textPosition == 1) {
				textLabelWidth -= icon.getWidth();
			}
		}		
		return textLabelWidth;		
	}
	
	public final void startAnimation(long millis,
			boolean reverse) {
		if(!scrollable)
			return;
		if (!isAnimationRegistered()) {
			FormHost host = getHost();
			if (host != null) {

				host.registerAnimation(this);
			}
		}
		animationStartTime = System.currentTimeMillis();
		animationDelay = millis;
		animating = true;
		scrollReverse = reverse;
		
		if(isRightToLeft()) {
			scrollReverse = !scrollReverse;			
		}
	}
	
	 public final void stopAnimation()
	 {
	 	animating = false;
	 	offset = 0;
	 	repaint();
	 }
	 
	 
	final void onReset()
	{
				
	}
	 
	 public final boolean isAnimating()
	 {
	 	return animating;
	 }
	 public final void setScrollable(boolean scroll)
	 {
	 	
		this.scrollable = scroll;
		
	 }
	 public final boolean isScrollable()
	 {
	 	return scrollable;
	 }
	 /**
	  * For a label, visible means that text which does not fit is shortened with "...".
	  */
	 public final void setVisible(boolean show)
	 {
	 	this.ellipsisShown = show;
	 }
	 public final boolean isVisible()
	 {
	 	return this.ellipsisShown;
	 }
	 

	public final boolean advanceAnimation() {
		boolean validChangesMade = false;

		if (animating) {
			if (animationStartTime + animationDelay 
					< System
							.currentTimeMillis()) {

				animationStartTime = System.currentTimeMillis();
				if (scrollReverse) {
					offset -= 2;
				} else {
					offset += 2;
				}

				validChangesMade = true;
			}
		}
		boolean iconChanged = icon != null && icon.isAnimated() && (icon
				.advanceAnimation());

		boolean superChanged = super.advanceAnimation();

		if (iconChanged || superChanged || validChangesMade) {
			return true;
		} else {
			return false;
		}
	}
	
	 	
}
