package unnamed;

public final class TabRenderer extends TabBuilder {

	/**
	 * Each tab is a selectable ActionButton. A selected tab uses the active style while the tab
	 * bar is enabled and the pressed style while it is not; any other tab uses the default style.
	 */
	public final Component createTab(TabbedPane tabbedPane, String title, ChartModel icon, boolean selected, boolean enabled, ArrowStyle cellStyle, ArrowStyle cellSelStyle, ArrowStyle paneStyle, int barWidth, int barHeight, Size barSize, Size contentSize) {
		ActionButton button;
		ConfigManager.getInstance();
		(button = new ActionButton(title)).setName("NSETabTwo");
		button.setFocusable(true);
		button.setFocusable(true);
		button.setIcon(icon);
		button.getCurrentStyle().setForegroundColor(tabbedPane.getStyle().getColor());
		if(selected && enabled) {
			button.setStyle(button.getSelectedStyle());
		} else if(selected && !enabled) {
			button.setStyle(button.getPressedStyle());
		} else {
			button.setStyle(button.getDefaultStyle());
		}
		button.setWideGap(4);
		return button;
	}

	public final void updateTab(TabbedPane tabbedPane, GraphicsContext g, Bounds bounds, Size contentSize, int tabCount, int selectedIndex, Size tabSize, int scrollOffset, int scrollRange) {
		int thickness;
		// The tab style value serves as the stripe thickness. Zero or less draws nothing, not even
		// the background.
		if((thickness = tabbedPane.getTabStyle()) <= 0) {
			return;
		}
		int x = bounds.getX();
		int y = bounds.getY();
		int width = bounds.getSize().getWidth();
		int height = bounds.getSize().getHeight();
		int contentWidth = contentSize.getWidth();
		int tabWidth = tabSize.getWidth();
		g.setColor(tabbedPane.getStyle().getBgColor());
		g.fillRect(x, y, width, height, tabbedPane.getStyle().getBgAlpha());
		g.setColor(0xB61017);
		int placement;
		// Only placements 0 and 2 draw stripes; other placements get only the background.
		if((placement = tabbedPane.getTabPlacement()) == 0 || placement == 2) {
			int rowY = y;
			if(placement == 2) {
				// Placement 2 puts the stripe row at the bottom and also fills a full-width band
				// at the top.
				rowY = y + height - thickness;
				g.fillRect(x, y, width, thickness);
			}

			// Right-to-left tabs run leftward from the right edge. With width 240, tabWidth 80 and
			// scrollOffset 0, tab 0 starts at x+160 and tab 1 at x+80. The selected tab gets no
			// stripe here.
			if(tabbedPane.isRightToLeft()) {
				if(contentWidth < width) {
					g.fillRect(x, rowY, width - contentWidth, thickness);
				}

				for(int tab = 0; tab < tabCount; ++tab) {
					if(tab != selectedIndex) {
						// Each stripe is tabWidth + thickness wide, so neighbouring stripes
						// overlap by thickness.
						g.fillRect(x - scrollOffset + width - tabWidth * (tab + 1), rowY, tabWidth + thickness, thickness);
					}
				}

				return;
			}

			if(contentWidth < width) {
				// This filler starts at contentWidth - thickness and does not add x.
				g.fillRect(contentWidth - thickness, rowY, width - contentWidth, thickness);
			}
			for(int tab = 0; tab < tabCount; ++tab) {
				if(tab != selectedIndex) {
					g.setColor(0xB61017);
					g.fillRect(x - scrollOffset + tabWidth * tab, rowY, tabWidth + thickness, thickness);
				} else {
					// selected tab: dark edges on both sides with a light fill between them
					int x1 = x - scrollOffset + tabWidth * tab;
					int x2;
					// With tabWidth 80 and x1 at 0, x2 is 77 and width1 is 74. That gives dark
					// edges over 0–3 and 77–80 with a light fill over 3–77.
					int width1 = (x2 = x - scrollOffset + tabWidth * tab + tabWidth - 3) - x1 - 3;
					g.setColor(0xB61017);
					g.fillRect(x1, rowY, 3, thickness);
					g.fillRect(x2, rowY, 3, thickness);
					g.setColor(0xEBEBEB);
					g.fillRect(x1 + 3, rowY, width1, thickness);
				}
			}
		}
	}
}
