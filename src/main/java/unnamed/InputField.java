package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

/**
 * A text area. Editable fields open the platform's text box (through DisplayLoop.showDialog) on
 * the fire key or a click; read-only ones show a note, wrapped over several lines. The
 * constraints are MIDP TextField constraints: PASSWORD masks the painted text.
 */
public class InputField extends Component {
    static final int PASSWORD = TextField.PASSWORD;
    static final int UNEDITABLE = TextField.UNEDITABLE;
    /** The text box size when no limit is set. */
    private static final int DEFAULT_MAX_SIZE = 124;

    private String text = "";
    private String hint;
    private boolean editable = true;
    private int constraints;
    private int columns = 10;
    private int rows = 1;
    private boolean wrapText;
    private boolean growByContent = true;
    private boolean showBorder = true;
    private boolean showCaret = true;
    private boolean scrollVisible = true;
    private boolean scrollable = true;
    private int textAlignment = 1;

    public InputField() {
        this("");
    }

    public InputField(String text) {
        setName("TextArea");
        setFocusable(true);
        this.wrapText = true;
        this.text = text == null ? "" : text;
    }

    // ----- text

    public final String getText() {
        return this.text;
    }

    /**
     * Also called by DisplayLoop.showText with the text typed into the platform's text box.
     * Null is kept as an empty text.
     */
    public void setText(String text) {
        this.text = text == null ? "" : text;
        setDirty(true);
        repaint();
    }

    public final boolean isEmpty() {
        return this.text == null || this.text.length() == 0;
    }

    public final void setHint(String hint) {
        this.hint = hint;
        repaint();
    }

    public final String getHint() {
        return this.hint;
    }

    // ----- editing

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isEditable() {
        return this.editable && (this.constraints & UNEDITABLE) == 0;
    }

    public final void setConstraints(int constraints) {
        this.constraints = constraints;
        repaint();
    }

    public final int getConstraints() {
        return this.constraints;
    }

    /**
     * Opens the platform's text box on this field. OK puts the typed text back with setText.
     */
    public void edit() {
        if (!isEditable() || !isEnabled()) {
            return;
        }
        String current = this.text;
        // The platform text box refuses a text longer than its size or one that breaks the
        // constraints; the box then opens empty.
        if (current.length() > DEFAULT_MAX_SIZE || !fitsConstraints(current)) {
            current = "";
        }
        DisplayLoop.getInstance().editString(this, DEFAULT_MAX_SIZE, this.constraints & ~UNEDITABLE, current);
    }

    private boolean fitsConstraints(String s) {
        int kind = this.constraints & TextField.CONSTRAINT_MASK;
        if (kind != TextField.NUMERIC && kind != TextField.DECIMAL) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c < '0' || c > '9') && c != '-' && (kind != TextField.DECIMAL || c != '.')) {
                return false;
            }
        }
        return true;
    }

    public void handleKey(int key) {
        if (DisplayLoop.getInstance().getGameAction(key) == Canvas.FIRE && isEditable()) {
            edit();
            return;
        }
        super.handleKey(key);
    }

    public void onClick(int x, int y) {
        edit();
    }

    // ----- look

    public final void setColumns(int columns) {
        this.columns = columns;
        setDirty(true);
    }

    public final int getColumns() {
        return this.columns;
    }

    public final void setRows(int rows) {
        this.rows = rows;
        setDirty(true);
    }

    public final int getRows() {
        return this.rows;
    }

    /**
     * The length of the longest text line, in characters.
     */
    public final int getLongestLineLength() {
        int longest = 0;
        int start = 0;
        String s = this.text;
        while (start <= s.length()) {
            int end = s.indexOf('\n', start);
            if (end < 0) {
                end = s.length();
            }
            longest = Math.max(longest, end - start);
            start = end + 1;
        }
        return longest;
    }

    public final void setWrapText(boolean wrap) {
        this.wrapText = wrap;
        setDirty(true);
    }

    public final boolean isWrapText() {
        return this.wrapText;
    }

    /**
     * True makes the preferred height that of all the wrapped lines.
     */
    public final void setGrowByContent(boolean grow) {
        this.growByContent = grow;
        setDirty(true);
    }

    public final void setShowBorder(boolean show) {
        this.showBorder = show;
    }

    public final boolean isShowBorder() {
        return this.showBorder;
    }

    public final void setShowCaret(boolean show) {
        this.showCaret = show;
    }

    public void setScrollVisible(boolean visible) {
        this.scrollVisible = visible;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Alignment of the text: 1 left, 4 centre, 3 right, as for TextLabel.
     */
    public final void setTextAlignment(int alignment) {
        this.textAlignment = alignment;
        repaint();
    }

    public final int getTextAlignment() {
        return this.textAlignment;
    }

    // ----- painting and measuring

    /**
     * The text as painted: stars for a password.
     */
    final String getDisplayText() {
        if ((this.constraints & PASSWORD) != 0) {
            StringBuffer stars = new StringBuffer();
            for (int i = this.text.length(); i > 0; i--) {
                stars.append('*');
            }
            return stars.toString();
        }
        return this.text;
    }

    private ColorSpec getFontSpec() {
        ColorSpec font = getStyle().getFont();
        return font != null ? font : ColorSpec.createDefault();
    }

    /**
     * Splits the shown text into the lines that fit the given width: at line breaks, and, when
     * wrapping, at the last space that fits (or inside a word longer than the width).
     */
    final Vector getLines(int width) {
        Vector lines = new Vector();
        String s = getDisplayText();
        ColorSpec font = getFontSpec();
        int start = 0;
        while (start <= s.length()) {
            int end = s.indexOf('\n', start);
            if (end < 0) {
                end = s.length();
            }
            String line = s.substring(start, end);
            if (!this.wrapText || width <= 0) {
                lines.addElement(line);
            } else {
                while (font.stringWidth(line) > width && line.length() > 1) {
                    int cut = line.length() - 1;
                    while (cut > 1 && font.stringWidth(line.substring(0, cut)) > width) {
                        cut--;
                    }
                    int space = line.lastIndexOf(' ', cut);
                    if (space > 0) {
                        cut = space;
                    }
                    lines.addElement(line.substring(0, cut));
                    line = line.substring(space > 0 ? cut + 1 : cut);
                }
                lines.addElement(line);
            }
            start = end + 1;
        }
        return lines;
    }

    private int innerWidth() {
        ArrowStyle style = getStyle();
        return getWidth() - style.getPadding(isRightToLeft(), 1) - style.getPadding(isRightToLeft(), 3);
    }

    /**
     * Preferred size: the columns (or the text, when wider), and one line per row or, when it
     * grows by content, per wrapped line.
     */
    final Size measureField() {
        ArrowStyle style = getStyle();
        ColorSpec font = getFontSpec();
        int padW = style.getPadding(false, 1) + style.getPadding(false, 3);
        int padH = style.getPadding(false, 0) + style.getPadding(false, 2);
        int width = Math.max(this.columns, 1) * font.stringWidth("W");
        Vector lines;
        if (this.wrapText) {
            int screen = ScreenManager.getScreenWidth() - padW;
            // The preferred width is that of the text wrapped to the screen, so it does not
            // shrink to a width an earlier layout gave; the line count follows the given width.
            Vector widest = getLines(screen);
            for (int i = 0; i < widest.size(); i++) {
                width = Math.max(width, font.stringWidth((String) widest.elementAt(i)));
            }
            if (screen > 0 && width > screen) {
                width = screen;
            }
            int available = getWidth() > padW ? getWidth() - padW : width;
            if (available > screen && screen > 0) {
                available = screen;
            }
            lines = getLines(available);
        } else {
            lines = getLines(0);
            width = Math.max(width, font.stringWidth(getDisplayText()));
            if (this.hint != null) {
                width = Math.max(width, font.stringWidth(this.hint));
            }
        }
        int lineCount = this.growByContent || this.wrapText ? Math.max(lines.size(), this.rows) : this.rows;
        return new Size(width + padW, lineCount * font.getHeight() + padH);
    }

    /**
     * Paints the text (or the hint while empty) inside the paddings.
     */
    final void paintField(GraphicsContext g) {
        ArrowStyle style = getStyle();
        ColorSpec font = getFontSpec();
        boolean rtl = isRightToLeft();
        int left = getX() + style.getPadding(rtl, 1);
        int top = getY() + style.getPadding(false, 0);
        int width = innerWidth();
        g.setFont(font);
        Vector lines;
        if (isEmpty() && this.hint != null) {
            lines = new Vector();
            lines.addElement(this.hint);
            g.setColor(0x999999);
        } else {
            lines = getLines(width);
            g.setColor(style.getColor());
        }
        int lineHeight = font.getHeight();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int x = left;
            int w = font.stringWidth(line);
            if (this.textAlignment == 4) {
                x = left + (width - w) / 2;
            } else if (this.textAlignment == 3) {
                x = left + width - w;
            }
            g.drawString(line, x, top + i * lineHeight);
        }
    }

    /**
     * The caret after the last character, while the field has the focus and can be edited.
     */
    final void paintCaret(GraphicsContext g) {
        if (!this.showCaret || !isEditable() || !hasFocus()) {
            return;
        }
        ArrowStyle style = getStyle();
        ColorSpec font = getFontSpec();
        Vector lines = getLines(innerWidth());
        String last = lines.size() > 0 ? (String) lines.elementAt(lines.size() - 1) : "";
        int x = getX() + style.getPadding(isRightToLeft(), 1) + font.stringWidth(last);
        int y = getY() + style.getPadding(false, 0) + (Math.max(lines.size(), 1) - 1) * font.getHeight();
        g.setColor(style.getColor());
        g.drawLine(x, y, x, y + font.getHeight() - 1);
    }

    /**
     * The thin frame drawn around an editable field when it shows its border.
     */
    final void paintFrame(GraphicsContext g) {
        if (!this.showBorder || !isEditable()) {
            return;
        }
        g.setColor(hasFocus() ? 0x3366CC : 0x999999);
        int x = getX();
        int y = getY();
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        g.drawLine(x, y, x + w, y);
        g.drawLine(x, y + h, x + w, y + h);
        g.drawLine(x, y, x, y + h);
        g.drawLine(x + w, y, x + w, y + h);
    }

    public void paintTo(GraphicsContext g) {
        paintField(g);
        paintFrame(g);
        paintCaret(g);
    }

    protected Size measureContent() {
        return measureField();
    }
}
