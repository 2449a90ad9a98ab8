/*
 * Abstract base for a UI renderer: subclasses paint and measure buttons, check boxes, labels, text
 * fields and lists, while this class paints scroll bars itself. paintVerticalScrollBar and
 * paintHorizontalScrollBar work out a bar rectangle inside the component's border, along its right
 * edge (left edge when right-to-left) or its bottom edge, and hand it to positionScrollBar. That
 * method sizes and paints a track component and then a thumb component inside that rectangle. The
 * four track and thumb components are plain labels created together by initParts when a paint or
 * measure method finds its part null, and recreated by resetParts.
 */
package unnamed;

public abstract class AbstractScrollableRenderer {
    
    private Component scrollBar;
    private Component hScrollBar;
    private Component scrollThumb;
    private Component hScrollThumb;
    
    private long scrollDelay = 50L;
    
    private int trackColor = 0x77000000;  // Semitransparent
    /**
     * Colour that paintBackground leaves set for disabled components.
     */
    private int lineColor = 0x00CCCCCC;
    
    private Connector2 verticalModel;
    private Connector2 horizontalModel;
    
    private boolean visible = true;
    
    private int scrollWidth = 150;
    
    /**
     * Three slots, all null until filled; getParts hands out this same array, so changes made
     * through it are seen here.
     */
    private ChartModel[] parts = new ChartModel[3];
    private int activeIndex = 0;
    
    private boolean arrowsEnabled = true;
    private boolean thumbEnabled = true;
    
    /**
     * The class is looked up by name once and cached in a static. If it is missing, the field
     * stays null.
     */
    private Class rendererClass = rendererClassCache == null? (rendererClassCache=loadClass("gd")) : rendererClassCache;
    private static Class rendererClassCache;
    
    /**
     * Initialize the renderer, may be ignored by the renderer itself.
     */
    public void attachTo(Component c) {
    }

    public abstract void paintButton(GraphicsContext g, ActionButton button);
    
    public abstract void paintCheckBox(GraphicsContext g, ActionButton box);
    
    public abstract void paintLabel(GraphicsContext ig, TextLabel label);
    
    public abstract void paintTextArea(GraphicsContext ig, InputField field);
    
    public abstract void paintTextField(GraphicsContext ig, InputField field);
    
    public abstract void paintCaret(GraphicsContext ig, InputField field);
    
    public abstract Size measureButton(ActionButton button);
    
    public abstract Size measureCheckBox(ActionButton box);
    
    public abstract Size measureLabel(TextLabel label);
    
    public abstract Size measureList(TabBar list);
    
    public abstract Size measureTextArea(InputField field, boolean fullSize);
    
    public abstract Size measureTextField(InputField field);
    
    public abstract Size measureComboBox(TabBar box);
    
    /**
     * Example: a component at x 10, width 200, border thickness 2 and a bar width of 12 puts the
     * bar at x 196 (10 + 200 - 12 - 2); right-to-left puts it at x 12. The bar spans the
     * component's full height.
     */
    public final void paintVerticalScrollBar(GraphicsContext ig, Component comp, float start, float amount) {
        if (scrollBar == null) {
            initParts();
        }
        // Border thickness keeps the bar inside the border; a style without a border gives 0.
        int inset = 0;
        if (comp.getStyle().getBorder() != null) {
            inset = comp.getStyle().getBorder().getThickness();
        }
        int scrollx = comp.getX();
        if (!comp.isRightToLeft()) {
            scrollx += (comp.getWidth() - getVerticalBarWidth() - inset);
        } else {
            scrollx += inset;
        }
        int scrolly = comp.getY();
        int scrollh = comp.getHeight();
        
        positionScrollBar(ig, comp, start, amount, true, scrollx, scrolly, getVerticalBarWidth(), scrollh, scrollBar, scrollThumb);
        
    }
    
    /**
     * The bar spans the full component width and is not mirrored for right-to-left.
     */
    public final void paintHorizontalScrollBar(GraphicsContext ig, Component comp, float start, float amount) {
        if (hScrollBar == null) {
            initParts();
        }
        int inset = 0;
        if (comp.getStyle().getBorder() != null) {
            inset = comp.getStyle().getBorder().getThickness();
        }
        int scrollx = comp.getX();
        // Example: y 0, height 100, bar height 10 and border thickness 1 put the bar's top at y
        // 89.
        int scrolly = comp.getY() + comp.getHeight() - getHorizontalBarHeight() - inset;
        int scrollw = comp.getWidth();
        
        positionScrollBar(ig, comp, start, amount, false, scrollx, scrolly, scrollw, getHorizontalBarHeight(), hScrollBar, hScrollThumb);
        
    }
    
    /**
     * Margin index 1 shifts x, and indexes 1 and 3 shrink the width; indexes 0 and 2 do the same
     * for y and height. The track is the given box shrunk by the track's margins, and the thumb
     * box is the track shrunk again by the thumb's margins. The thumb then fills the box across
     * the bar and covers only part of it along the bar.
     */
    private static void positionScrollBar(GraphicsContext ig, Component comp,
            float start, float amount, boolean vertical,
            int x0, int y0, int w, int h,
            Component scrollBar, Component scrollThumb) {
        ArrowStyle barStyle = scrollBar.getStyle();
        ArrowStyle thumbStyle = scrollThumb.getStyle();
        int barLeft = barStyle.getMargin(comp.isRightToLeft(), 1);
        int barTop = barStyle.getMargin(false, 0);
        int scrollx = x0 + barLeft;
        int scrolly = y0 + barTop;
        int scrollw = w - (barLeft + barStyle.getMargin(comp.isRightToLeft(), 3));
        int scrollh = h - (barTop + barStyle.getMargin(false, 2));
        scrollBar.setX(scrollx);
        scrollBar.setY(scrolly);
        scrollBar.setWidth(scrollw);
        scrollBar.setHeight(scrollh);
        // Captured before any painting and passed back to setClip after the track and after the
        // thumb are painted.
        int clipX = ig.getClipX(); int clipY = ig.getClipY(); int clipW = ig.getClipWidth(); int clipH = ig.getClipHeight();
        // The track is painted first so the thumb is drawn over it.
        scrollBar.paintTo(ig);
        int thumbLeft = thumbStyle.getMargin(comp.isRightToLeft(), 1);
        int thumbTop = thumbStyle.getMargin(false, 0);
        int boxx = scrollx + thumbLeft;
        int boxy = scrolly + thumbTop;
        int boxw = scrollw - (thumbLeft + thumbStyle.getMargin(comp.isRightToLeft(), 3));
        int boxh = scrollh - (thumbTop + thumbStyle.getMargin(false, 2));
        int thumbLength;
        int thumbOffset;
        if (vertical) {
            // The thumb length is the thumb box length less 2 px, times amount, plus 2 px, and its
            // offset is that length times start, so the thumb stays inside the box. For a box of
            // 202, start 0.25 and amount 0.5, the thumb sits 50 px down and is 102 px tall.
            thumbLength = 2 + (int) ((boxh - 2) * amount);
            thumbOffset = (int) ((boxh - 2) * start);
        } else {
            thumbLength = 2 + (int) ((boxw - 2) * amount);
            thumbOffset = (int) ((boxw - 2) * start);
        }
        // Only the axis along the bar uses the offset and length; the other axis takes the whole
        // thumb box.
        if (vertical) {
            scrollThumb.setX(boxx);
            scrollThumb.setY(boxy + thumbOffset);
            scrollThumb.setWidth(boxw);
            scrollThumb.setHeight(thumbLength);
        } else {
            scrollThumb.setX(boxx + thumbOffset);
            scrollThumb.setY(boxy);
            scrollThumb.setWidth(thumbLength);
            scrollThumb.setHeight(boxh);
        }
        ig.setClip(clipX, clipY, clipW, clipH);
        scrollThumb.paintTo(ig);
        ig.setClip(clipX, clipY, clipW, clipH);
    }
    
    /**
     * Only sets the current colour and draws nothing, so the caller's next fill or draw uses it.
     */
    public final void paintBackground(GraphicsContext ig, Component comp) {
        ArrowStyle style = comp.getStyle();
        ig.setColor(style.getColor());
        // The colour is set again for enabled components; disabled ones end with lineColor.
        if (comp.isEnabled()) {
            ig.setColor(style.getColor());
            return;
        }
        ig.setColor(lineColor);
    }
    
    /**
     * Measures the required width of the vertical scrollbar.
     * @return The width in pixels
     */
    public final int getVerticalBarWidth() {
        // The width is the sum of the track style's margins and paddings at indexes 1 and 3.
        // Example: margins 1 and 1 and paddings 4 and 4 give 10.
        if (scrollBar == null) {
            initParts();
        }
        ArrowStyle b = scrollBar.getStyle();
        return b.getMargin(false, 1) + b.getMargin(false, 3) +
                b.getPadding(false, 1) + b.getPadding(false, 3);
    }
    
    /**
     * Measures the required height of the horizontal scrollbar.
     * @return The height of the scrollbar in pixels
     */
    public final int getHorizontalBarHeight() {
        // Same rule as the vertical width, but with indexes 0 and 2 of the horizontal track's
        // style.
        if (hScrollBar == null) {
            initParts();
        }
        ArrowStyle b = hScrollBar.getStyle();
        return b.getMargin(false, 0) + b.getMargin(false, 2) +
                b.getPadding(false, 0) + b.getPadding(false, 2);
    }
    
    public abstract Component createScrollBar(TabbedPane par, String orientation, ChartModel model, boolean visible, boolean autoHide, ArrowStyle activeArrow, ArrowStyle inactiveArrow, ArrowStyle thumbOutline, int background, int thumbColor, Size size, Size id);
    
    public abstract void drawScrollBar(TabbedPane pane, GraphicsContext ig, Bounds bounds, Size size, int x, int y, Size otherSize, int width, int height);
    
    public final Connector2 getVerticalModel() {
        return verticalModel;
    }
    
    public final void setVerticalModel(Connector2 model) {
        this.verticalModel = model;
    }
    
    public final Connector2 getHorizontalModel() {
        return horizontalModel;
    }
    
    public final void setHorizontalModel(Connector2 model) {
        this.horizontalModel = model;
    }
    
    public final int getTrackColor() {
        return trackColor;
    }
    
    public final boolean isVisible() {
        return visible;
    }
    
    /**
     * The argument is not used; visible is private and no method of this class sets it back to
     * true.
     */
    public final void hide(boolean backgroundActive) {
		visible=false;
    }

	public final int getScrollWidth() {
		return scrollWidth;
	}

	public final Class getRendererClass() {
		return rendererClass;
	}
	
	public final ChartModel[] getParts() {
		return parts;
	}

	public final long getScrollDelay() {
		return scrollDelay;
	}
	
	/**
	 * Creates all four components at once, replacing any earlier ones, so a later paint lays out
	 * fresh components. The lazy checks test only one part each, which works because all four are
	 * always created together.
	 */
	private void initParts() {
		scrollBar = new TextLabel();
		scrollBar.setName("Scroll");
		
		hScrollBar = new TextLabel();
		hScrollBar.setName("HorizontalScroll");
		
		scrollThumb = new TextLabel();
		scrollThumb.setName("ScrollThumb");
		
		hScrollThumb = new TextLabel();
		hScrollThumb.setName("HorizontalScrollThumb");
		
	}
	
	/**
	 * Discards the current track and thumb components; the next paint uses new ones.
	 */
	public final void resetParts() {
		initParts();
	}

	public final boolean isArrowsEnabled() {
		return arrowsEnabled;
	}
	
	public final boolean isThumbEnabled() {
		return thumbEnabled;
	}
	
    /**
     * A ClassNotFoundException becomes null; other errors from Class.forName, such as linkage
     * errors, still propagate.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }


}
