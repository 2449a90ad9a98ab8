/*
 * Paints and measures the framework's widgets from each component's style: the font, the colour
 * and four paddings, where sides 0 and 2 are vertical and sides 1 and 3 horizontal. Labels,
 * buttons and check boxes share one layout routine, paintText, which draws the text and returns
 * where the icon or check box goes, so callers draw that part afterwards; measureText repeats the
 * same arithmetic for preferred sizes. Text areas, the caret and text-area measuring all split
 * text with wrap, and password fields are masked before any of them see the text. The combo arrow
 * image, when set, decides the arrow's size in both measuring and painting combo boxes, while the
 * transitions and the enabled flag are only stored and returned.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * The default look and feel: paints and measures labels, buttons, check boxes, text fields, lists
 * and combo boxes from their styles, creates tab cells, and holds the combo arrow image and the
 * default form transitions.
 */
public class TabBuilder extends AbstractScrollableRenderer {
	/**
	 * Passed to startAnimation when a focused label's text does not fit, together with true.
	 */
	private static final int TICKER_DELAY = 1500;
	/**
	 * Null means the combo arrow is drawn as a triangle sized from the font height; when set, its
	 * width and height feed measureComboBox and paintComboBox alike.
	 */
	private ChartModel comboImage;
	private Connector2 transitionIn;
	private Connector2 transitionOut;
	private boolean enabled;

	public TabBuilder() {
	}

	// ------------------------------------------------------------------ settings

	/**
	 * The combo box arrow image.
	 */
	public final void setComboImage(ChartModel comboImage) {
		this.comboImage = comboImage;
	}

	public final ChartModel getComboImage() {
		return comboImage;
	}

	/**
	 * Default transition into a form.
	 */
	public final void setDefaultTransitionIn(Connector2 transition) {
		this.transitionIn = transition;
	}

	/**
	 * Default transition out of a form.
	 */
	public final void setDefaultTransitionOut(Connector2 transition) {
		this.transitionOut = transition;
	}

	public final Connector2 getDefaultTransitionIn() {
		return transitionIn;
	}

	public final Connector2 getDefaultTransitionOut() {
		return transitionOut;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Applies the settings; nothing is cached, so there is nothing to redo.
	 */
	public final void build() {
	}

	/**
	 * Releases the painting parts when the controller changes.
	 */
	public final void dispose() {
		resetParts();
	}

	/**
	 * Labels show "..." for cut-off text by default.
	 */
	public final boolean isEllipsisShownByDefault() {
		return true;
	}

	/**
	 * Starts the ticker of a focused label whose text does not fit.
	 */
	public final void onLabelFocused(TextLabel label) {
		// Only truncated labels tick; paintText then moves the text by the label's offset and
		// wraps it round the box.
		if (label.isTruncated()) {
			label.startAnimation(TICKER_DELAY, true);
		}
	}

	// ------------------------------------------------------------------ labels and buttons

	public void paintLabel(GraphicsContext g, TextLabel label) {
		paintLabel(g, label, label.getIcon());
	}

	public Size measureLabel(TextLabel label) {
		return measureLabel(label, label.getIcon());
	}

	public void paintButton(GraphicsContext g, ActionButton button) {
		// Buttons go through the same private layout as labels, taking the icon from getIconOrNull
		// instead of getIcon.
		paintLabel(g, button, button.getIconOrNull());
	}

	public Size measureButton(ActionButton button) {
		return measureLabel(button, button.getIconOrNull());
	}

	/**
	 * Check box: a box (checked when the field says so) in front of the text.
	 */
	public void paintCheckBox(GraphicsContext g, ActionButton box) {
		ArrowStyle style = box.getStyle();
		int size = checkSize(style);
		// The box takes the icon slot (size by size, no image) with text position 3, so the text
		// sits to its right; the returned point is the slot's top-left corner.
		int[] at = paintText(g, box, style, null, size, size, box.getText(), box.getGap(), 3, box.getAlignment(), box.getOffset(), box.isVisible());
		g.setColor(style.getColor());
		int x = at[0];
		int y = at[1];
		// The four one-pixel lines draw the square outline after the text, at the point paintText
		// returned.
		g.fillRect(x, y, size, 1);
		g.fillRect(x, y + size - 1, size, 1);
		g.fillRect(x, y, 1, size);
		g.fillRect(x + size - 1, y, 1, size);
		// The inner square is inset by 3 pixels, so size 12 gives a 6 by 6 fill; it is drawn only
		// while a CheckBoxField has focus.
		if (box instanceof CheckBoxField && ((CheckBoxField) box).hasFocus()) {
			g.fillRect(x + 3, y + 3, size - 6, size - 6);
		}
	}

	public Size measureCheckBox(ActionButton box) {
		ArrowStyle style = box.getStyle();
		int size = checkSize(style);
		return measureText(box, style, size, size, box.getText(), box.getGap(), 3);
	}

	private static int checkSize(ArrowStyle style) {
		// One font line minus 2, never under 8: a 14-pixel font gives 12, a 9-pixel font gives 8.
		return Math.max(8, style.getFont().getHeight() - 2);
	}

	private void paintLabel(GraphicsContext g, TextLabel label, ChartModel icon) {
		ArrowStyle style = label.getStyle();
		int iw = icon == null ? 0 : icon.getWidth();
		int ih = icon == null ? 0 : icon.getHeight();
		// No ellipsis while the ticker runs, so the whole text scrolls instead of a shortened one.
		boolean dots = label.isVisible() && !label.isAnimating();
		int[] at = paintText(g, label, style, icon, iw, ih, label.getText(), label.getGap(), label.getTextPosition(), label.getAlignment(), label.getOffset(), dots);
		if (icon != null) {
			g.drawImage(icon, at[0], at[1]);
		}
	}

	private Size measureLabel(TextLabel label, ChartModel icon) {
		int iw = icon == null ? 0 : icon.getWidth();
		int ih = icon == null ? 0 : icon.getHeight();
		return measureText(label, label.getStyle(), iw, ih, label.getText(), label.getGap(), label.getTextPosition());
	}

	private static Size measureText(Component c, ArrowStyle style, int iw, int ih, String text, int gap, int textPosition) {
		ColorSpec font = style.getFont();
		int tw = text == null || text.length() == 0 ? 0 : font.stringWidth(text);
		int th = text == null || text.length() == 0 ? 0 : font.getHeight();
		// Empty text with no icon still takes one font line, so an empty label keeps a usable
		// height.
		if (tw == 0 && iw == 0) {
			th = font.getHeight();
		}
		// The gap only separates icon and text when both are present; the stacked case below
		// checks the heights instead.
		int g = iw > 0 && tw > 0 ? gap : 0;
		int w;
		int h;
		// Positions 0 and 2 stack icon and text; any other puts them side by side, e.g. a 16x16
		// icon, 40x12 text and gap 2 give 58 by 16 before paddings.
		if (textPosition == 0 || textPosition == 2) {
			w = Math.max(iw, tw);
			h = ih + (ih > 0 && th > 0 ? gap : 0) + th;
		} else {
			w = iw + g + tw;
			h = Math.max(ih, th);
		}
		return new Size(w + style.getPadding(false, 1) + style.getPadding(false, 3), h + style.getPadding(false, 0) + style.getPadding(false, 2));
	}

	/**
	 * Paints the text of a label-like component and returns where its icon (iw x ih) goes.
	 * textPosition: 0 text above, 1 text left, 2 text below, otherwise text right of the icon;
	 * alignment: 4 centre, 3 right, otherwise left. shift moves the text left (ticker); dots
	 * shortens text that does not fit with "...".
	 */
	private static int[] paintText(GraphicsContext g, Component c, ArrowStyle style, ChartModel icon, int iw, int ih, String text, int gap, int textPosition, int alignment, int shift, boolean dots) {
		boolean rtl = c.isRightToLeft();
		int x = c.getX() + style.getPadding(rtl, 1);
		int y = c.getY() + style.getPadding(false, 0);
		// The inner box excludes the paddings; only the horizontal ones depend on right-to-left.
		int w = c.getWidth() - style.getPadding(rtl, 1) - style.getPadding(rtl, 3);
		int h = c.getHeight() - style.getPadding(false, 0) - style.getPadding(false, 2);
		ColorSpec font = style.getFont();
		if (text == null) {
			text = "";
		}
		boolean vertical = textPosition == 0 || textPosition == 2;
		int g2 = iw > 0 && text.length() > 0 ? gap : 0;
		int tw = font.stringWidth(text);
		// Shortening applies only side by side, with no ticker offset, when icon, gap and text
		// together exceed the inner width.
		if (dots && !vertical && shift == 0 && text.length() > 0 && iw + g2 + tw > w) {
			text = shorten(font, text, w - iw - g2);
			tw = font.stringWidth(text);
		}
		int th = text.length() > 0 ? font.getHeight() : 0;
		int contentW = vertical ? Math.max(iw, tw) : iw + g2 + tw;
		int contentH = vertical ? ih + (ih > 0 && th > 0 ? gap : 0) + th : Math.max(ih, th);
		int sx;
		if (alignment == 4) {
			sx = x + (w - contentW) / 2;
		} else if (alignment == 3) {
			sx = x + w - contentW;
		} else {
			sx = x;
		}
		// Content wider than the box starts at its left edge, so the start of the text shows.
		if (contentW > w) {
			sx = x;
		}
		// Content is centred vertically; if it is taller than the box the start goes above the top
		// padding.
		int sy = y + (h - contentH) / 2;
		int ix;
		int iy;
		int tx;
		int ty;
		if (vertical) {
			ix = sx + (contentW - iw) / 2;
			tx = sx + (contentW - tw) / 2;
			if (textPosition == 0) {
				ty = sy;
				iy = sy + th + (ih > 0 && th > 0 ? gap : 0);
			} else {
				iy = sy;
				ty = sy + ih + (ih > 0 && th > 0 ? gap : 0);
			}
		} else {
			iy = sy + (contentH - ih) / 2;
			ty = sy + (contentH - th) / 2;
			// Position 1 puts the text before the icon; every other horizontal position puts the
			// icon first.
			if (textPosition == 1) {
				tx = sx;
				ix = sx + tw + g2;
			} else {
				ix = sx;
				tx = sx + iw + g2;
			}
		}
		if (shift != 0 && c instanceof TextLabel) {
			// A ticking text that has run out of the box comes back in from the other side.
			if (tx - shift > x + w) {
				shift = tx - x + tw;
			} else if (tx - shift + tw < x) {
				shift = tx - x - w;
			}
			((TextLabel) c).setOffset(shift);
		}
		if (text.length() > 0) {
			g.setFont(font);
			g.setColor(style.getColor());
			g.drawString(text, tx - shift, ty);
		}
		// Callers draw the icon or check box here; the text has already been drawn.
		return new int[] { ix, iy };
	}

	private static String shorten(ColorSpec font, String text, int width) {
		int dots = font.stringWidth("...");
		int len = text.length();
		// Characters are dropped from the end until the prefix plus "..." fits; if nothing fits
		// the result is "..." alone.
		while (len > 0 && font.substringWidth(text, 0, len) + dots > width) {
			len--;
		}
		return text.substring(0, len) + "...";
	}

	// ------------------------------------------------------------------ text fields

	/**
	 * Text area: the text wrapped into lines.
	 */
	public void paintTextArea(GraphicsContext g, InputField field) {
		ArrowStyle style = field.getStyle();
		ColorSpec font = style.getFont();
		boolean rtl = field.isRightToLeft();
		int x = field.getX() + style.getPadding(rtl, 1);
		int y = field.getY() + style.getPadding(false, 0);
		int w = field.getWidth() - style.getPadding(rtl, 1) - style.getPadding(rtl, 3);
		// Lines are drawn one font height apart from the top padding, with no vertical centring.
		String[] lines = wrap(font, displayText(field), w);
		g.setFont(font);
		g.setColor(style.getColor());
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x, y + i * font.getHeight());
		}
	}

	/**
	 * Text field: one line with a frame.
	 */
	public void paintTextField(GraphicsContext g, InputField field) {
		ArrowStyle style = field.getStyle();
		ColorSpec font = style.getFont();
		boolean rtl = field.isRightToLeft();
		int x = field.getX() + style.getPadding(rtl, 1);
		int y = field.getY() + style.getPadding(false, 0);
		int w = field.getWidth() - style.getPadding(rtl, 1) - style.getPadding(rtl, 3);
		int h = field.getHeight() - style.getPadding(false, 0) - style.getPadding(false, 2);
		String text = displayText(field);
		int tw = font.stringWidth(text);
		g.setFont(font);
		g.setColor(style.getColor());
		// A text longer than the field shows its end.
		g.drawString(text, tw > w ? x + w - tw : x, y + (h - font.getHeight()) / 2);
	}

	/**
	 * Caret after the text of a focused field.
	 */
	public void paintCaret(GraphicsContext g, InputField field) {
		ArrowStyle style = field.getStyle();
		ColorSpec font = style.getFont();
		boolean rtl = field.isRightToLeft();
		int x = field.getX() + style.getPadding(rtl, 1);
		int y = field.getY() + style.getPadding(false, 0);
		int w = field.getWidth() - style.getPadding(rtl, 1) - style.getPadding(rtl, 3);
		// The caret follows the last wrapped line at the field's inner width and is kept at least
		// one pixel inside the right edge.
		String[] lines = wrap(font, displayText(field), w);
		String last = lines.length == 0 ? "" : lines[lines.length - 1];
		int cx = Math.min(x + font.stringWidth(last), x + w - 1);
		int cy = y + Math.max(0, lines.length - 1) * font.getHeight();
		g.setColor(style.getColor());
		g.fillRect(cx, cy, 1, font.getHeight());
	}

	public Size measureTextArea(InputField field, boolean fullSize) {
		ArrowStyle style = field.getStyle();
		ColorSpec font = style.getFont();
		int padW = style.getPadding(false, 1) + style.getPadding(false, 3);
		int padH = style.getPadding(false, 0) + style.getPadding(false, 2);
		int columns = field.getColumns();
		// Columns times the width of 'n' when set (10 columns at 6 pixels gives 60), otherwise the
		// current text width.
		int prefW = columns > 0 ? columns * font.charWidth('n') : font.stringWidth(displayText(field));
		int maxW = DisplayLoop.getInstance().getDisplayWidth() - padW;
		// Lines are counted at the current inner width once the field has one, otherwise at the
		// capped preferred width; the returned width is always the capped preferred width.
		int w = field.getWidth() > 0 ? field.getWidth() - padW : Math.min(prefW, maxW);
		// With fullSize false the height is one line whatever the text holds.
		int lines = fullSize ? wrap(font, displayText(field), w).length : 1;
		return new Size(Math.min(prefW, maxW) + padW, Math.max(1, lines) * font.getHeight() + padH);
	}

	public Size measureTextField(InputField field) {
		ArrowStyle style = field.getStyle();
		ColorSpec font = style.getFont();
		int columns = field.getColumns();
		// Without columns the field is at least four 'n' widths wide; the display width caps it
		// before paddings are added.
		int w = columns > 0 ? columns * font.charWidth('n') : Math.max(font.stringWidth(displayText(field)), 4 * font.charWidth('n'));
		w = Math.min(w, DisplayLoop.getInstance().getDisplayWidth());
		return new Size(w + style.getPadding(false, 1) + style.getPadding(false, 3), font.getHeight() + style.getPadding(false, 0) + style.getPadding(false, 2));
	}

	/**
	 * The text to paint: masked for a password field.
	 */
	private static String displayText(InputField field) {
		String text = field.getText();
		if (text == null) {
			return "";
		}
		// Each character becomes '*', so painting, caret placement and measuring all use the
		// masked length.
		if ((field.getConstraints() & TextField.PASSWORD) != 0) {
			StringBuffer masked = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				masked.append('*');
			}
			return masked.toString();
		}
		return text;
	}

	/**
	 * Splits text into lines no wider than width, at new lines and spaces where possible.
	 */
	static String[] wrap(ColorSpec font, String text, int width) {
		java.util.Vector lines = new java.util.Vector();
		int start = 0;
		int len = text.length();
		while (start < len) {
			int end = start;
			int lastSpace = -1;
			// Scanning stops at a new line or at the first character that makes the line wider
			// than width; width 0 or less splits only at new lines.
			while (end < len && text.charAt(end) != '\n') {
				if (text.charAt(end) == ' ') {
					lastSpace = end;
				}
				if (width > 0 && font.substringWidth(text, start, end - start + 1) > width) {
					break;
				}
				end++;
			}
			// On overflow the line breaks at the last space after its start; with no such space it
			// breaks mid-word, and a lone too-wide first character is still taken so the loop
			// always advances.
			if (end < len && text.charAt(end) != '\n') {
				if (lastSpace > start) {
					end = lastSpace;
				} else if (end == start) {
					end = start + 1;
				}
			}
			lines.addElement(text.substring(start, end));
			start = end;
			// One space or new line at the break is skipped; e.g. "ab cd" at 5 pixels a character
			// and width 12 gives "ab" and "cd".
			if (start < len && (text.charAt(start) == '\n' || text.charAt(start) == ' ')) {
				start++;
			}
		}
		// Empty text still yields one empty line, so callers can take the last line and count at
		// least one.
		if (lines.size() == 0) {
			lines.addElement("");
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	// ------------------------------------------------------------------ lists and combo boxes

	public Size measureList(TabBar list) {
		ArrowStyle style = list.getStyle();
		// Same sum as TabBar.computePreferredSize: content size from the list plus the four
		// paddings.
		return new Size(list.getContentWidth() + style.getPadding(false, 1) + style.getPadding(false, 3), list.getContentHeight() + style.getPadding(false, 0) + style.getPadding(false, 2));
	}

	/**
	 * Combo box: the selected item's cell plus the arrow image, plus paddings.
	 */
	public Size measureComboBox(TabBar box) {
		ArrowStyle style = box.getStyle();
		int w = 0;
		int h = 0;
		ComponentFactory2 renderer = box.getRenderer();
		ItemList model = box.getModel();
		if (renderer != null && model != null) {
			int count = model.size();
			// Every item is rendered unselected and the widest and tallest win, so the box keeps
			// its size when the selection changes.
			for (int i = 0; i < count; i++) {
				Component cell = renderer.createComponent(box, model.getItem(i), i, false);
				w = Math.max(w, cell.getPreferredWidth());
				h = Math.max(h, cell.getPreferredHeight());
			}
		}
		// With no items or no renderer the height falls back to one font line.
		if (h == 0) {
			h = style.getFont().getHeight();
		}
		int arrow = arrowWidth(style);
		if (comboImage != null) {
			h = Math.max(h, comboImage.getHeight());
		}
		return new Size(w + arrow + style.getPadding(false, 1) + style.getPadding(false, 3), h + style.getPadding(false, 0) + style.getPadding(false, 2));
	}

	private int arrowWidth(ArrowStyle style) {
		// Without an image the arrow is half the font height plus 2: a 12-pixel font gives 8.
		return comboImage != null ? comboImage.getWidth() : style.getFont().getHeight() / 2 + 2;
	}

	/**
	 * Paints the selected value through the list's cell renderer and the arrow at the far side.
	 */
	public void paintComboBox(GraphicsContext g, ComboBox box) {
		ArrowStyle style = box.getStyle();
		boolean rtl = box.isRightToLeft();
		int x = box.getX() + style.getPadding(rtl, 1);
		int y = box.getY() + style.getPadding(false, 0);
		int w = box.getWidth() - style.getPadding(rtl, 1) - style.getPadding(rtl, 3);
		int h = box.getHeight() - style.getPadding(false, 0) - style.getPadding(false, 2);
		int arrow = arrowWidth(style);
		ComponentFactory2 renderer = box.getRenderer();
		int selected = box.getSelectedIndex();
		Object value = box.getSelectedItem();
		if (renderer != null && value != null) {
			// The cell is drawn selected while the combo has focus, in the inner box minus the
			// arrow's width.
			Component cell = renderer.createComponent(box, value, selected, box.isFocused());
			cell.setX(rtl ? x + arrow : x);
			cell.setY(y);
			cell.setWidth(w - arrow);
			cell.setHeight(h);
			cell.paintComponent(g);
		}
		// The arrow sits at the right inner edge, or at the left one for right-to-left.
		int ax = rtl ? x : x + w - arrow;
		if (comboImage != null) {
			g.drawImage(comboImage, ax, y + (h - comboImage.getHeight()) / 2);
		} else {
			// The triangle points down, size wide and size/2 high, centred vertically: arrow 8
			// gives a 6 by 3 triangle.
			int size = arrow - 2;
			int top = y + (h - size / 2) / 2;
			g.setColor(style.getColor());
			g.fillTriangle(ax + 1, top, ax + 1 + size, top, ax + 1 + size / 2, top + size / 2);
		}
	}

	// ------------------------------------------------------------------ tabs

	public final Component createScrollBar(TabbedPane pane, String title, ChartModel icon, boolean selected, boolean enabled, ArrowStyle cellStyle, ArrowStyle cellSelStyle, ArrowStyle paneStyle, int barWidth, int barHeight, Size barSize, Size contentSize) {
		// Both scroll bar entry points forward to createTab and updateTab, so overriding those
		// changes these paths too.
		return createTab(pane, title, icon, selected, enabled, cellStyle, cellSelStyle, paneStyle, barWidth, barHeight, barSize, contentSize);
	}

	public final void drawScrollBar(TabbedPane pane, GraphicsContext g, Bounds bounds, Size contentSize, int tabCount, int selectedIndex, Size tabSize, int scrollOffset, int scrollRange) {
		updateTab(pane, g, bounds, contentSize, tabCount, selectedIndex, tabSize, scrollOffset, scrollRange);
	}

	/**
	 * Default tab cell: a label that paints its own edges.
	 */
	public Component createTab(TabbedPane pane, String title, ChartModel icon, boolean selected, boolean enabled, ArrowStyle cellStyle, ArrowStyle cellSelStyle, ArrowStyle paneStyle, int barWidth, int barHeight, Size barSize, Size contentSize) {
		// The selected style is passed before the plain one and barHeight comes last, an order
		// different from createTab's own parameters.
		BorderPainter tab = new BorderPainter(this, title, pane, selected, enabled, cellSelStyle, cellStyle, paneStyle, barWidth, barSize, contentSize, barHeight);
		tab.setIcon(icon);
		return tab;
	}

	/**
	 * Default tab content background: the pane's background colour and transparency.
	 */
	public void updateTab(TabbedPane pane, GraphicsContext g, Bounds bounds, Size contentSize, int tabCount, int selectedIndex, Size tabSize, int scrollOffset, int scrollRange) {
		ArrowStyle style = pane.getStyle();
		g.setColor(style.getBgColor());
		// The whole content bounds are filled with the pane's background colour at its background
		// alpha.
		g.fillRect(bounds.getX(), bounds.getY(), bounds.getSize().getWidth(), bounds.getSize().getHeight(), style.getBgAlpha());
	}
}
