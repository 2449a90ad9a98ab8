package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A text label with a configurable font style and size, text colour and
 * alignment.
 */
public final class AdvancedLabel extends TextLabel
{
  private int padding2 = 0;
  /** The MIDP font style of the text. */
  private int fontStyle = Font.STYLE_PLAIN;
  /** The MIDP font size of the text. */
  private int fontSize = Font.SIZE_SMALL;

  /**
   * Creates an empty label. */
  public AdvancedLabel()
  {
    initLabel();
  }

  /**
   * Creates a label with the specified text.
   *
   * @param text the value of the title
   */
  public AdvancedLabel(String text)
  {
  	super(text);
    initLabel();
  }
  /**
   * Creates a label with an icon.
   *
   * @param icon the image to display
   */
  public AdvancedLabel(ChartModel icon)
  {
  	super(icon);
    initLabel();
  }

  /**
    * Initialize the label and set some defaults. */
  private void initLabel()
  {
    setName("AdvancedLabel");
    getStyle().setMargin(0);
    setPlainFont(getAlignment(), getStyle().getColor());
  }

  
  /**
   * Makes the text bold and left-aligned in the given colour.
   * 
   * @param ignored not used
   * @param color the text colour
   */
  public final void setBoldFont(int ignored,int color)
  {
  	getStyle().setForegroundColor(color);
    setAlignment(1);
    setFontStyle(Font.STYLE_BOLD);
    applyFont();
  }

  /**
   * Makes the text plain with the given alignment and colour.
   *
   * @param alignment the alignment of this label
   * @param color the text colour
   */
  public final void setPlainFont(int alignment,int color)
  {
    getStyle().setForegroundColor(color);
    setAlignment(alignment);
    setFontStyle(Font.STYLE_PLAIN);
    applyFont();
  }

  /** Call this function after the settings have changed */
  private void applyFont()
  {
    ColorSpec   font = ColorSpec.create(Font.FACE_SYSTEM,fontStyle,fontSize);
    getStyle().setFont(font);
    refresh();
  }

  /**
   * Set the font size of the text.
   *
   * @param size a MIDP font size
   */
  public final void setFontSize(int size)
  {
    this.fontSize = size;
    applyFont();
  }

  /** Set the font style of the text.
    * @see #setFontSize(int) */
  public final void setFontStyle(int style)
  {
    fontStyle = style;
    applyFont();
  }

  /**
    * Clears the text and the icon of this label. */
  public final void clear()
  {
    setText(null);
  	setIcon(null);
  }
}
