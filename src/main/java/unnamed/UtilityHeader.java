/*
 * A header row with a logo taking 80% of the width and an area of icon buttons taking 20%.
 * addUtilityButtons builds one button per label and stores its event key as a string attribute. A
 * click reads that key back and dispatches a new event with that id, from this header, to the
 * listeners registered through addActionListener.
 */
package unnamed;

public final class UtilityHeader extends Panel implements ActionHandler {

    private TableLayout layout;
    private AdvancedLabel logo;
    private Panel utilityArea;
    private OrderedHashtable buttons;
    private CommandRouter listeners;

    public UtilityHeader() {
        this.listeners = new CommandRouter();
        this.setName("KUSUHeaderOne");
        this.layout = new TableLayout(1, 2);
        this.logo = new AdvancedLabel();
        this.utilityArea = new Panel(new RowLayout(3));

        final ChartState logoCs = TableLayout.newConstraints();
        final ChartState utilCs = TableLayout.newConstraints();

        this.utilityArea.setName("UtilityArea");
        this.logo.setName("KUSUHeaderLogo");
        // The logo image name ends with the screen size name, which picks a size-specific image.
        this.logo.setIcon(ScreenManager.getImage("LoginHeaderImage" + ScreenManager.getScreenSizeName()));
        this.logo.setAlignment(3);
        this.logo.getStyle().setBgColor(0xFFFFFF);
        this.logo.getStyle().setBgTransparency(0);

        logoCs.setWidthPercent(80);
        utilCs.setWidthPercent(20);

        this.setScrollableY(false);
        this.setLayout(this.layout);
        this.add(logoCs, this.logo);
        this.add(utilCs, this.utilityArea);
    }

    /**
     * labels and eventKeys are parallel arrays, and eventKeys needs at least labels.length
     * entries. Each call replaces all earlier buttons. For the label "Home" and key 42, the icon
     * is "Home" plus the size suffix, and a click emits event 42.
     */
    public final void addUtilityButtons(final String[] labels, final int[] eventKeys) {
        final String suffix = ScreenManager.getScreenSizeName();
        this.buttons = new OrderedHashtable();
        this.utilityArea.removeAll();

        for (int i = 0; i < labels.length; i++) {
            DebugLog.log("addUtilityButtons" + labels[i]);
            final String imagePath = (labels[i] + suffix);
            final int eventKey = eventKeys[i];
            DebugLog.log("icon" + imagePath);

            final ActionButton button = new ActionButton(ScreenManager.getImage(imagePath));
            button.setName("NSEUtilityButton");
            button.setBorderPainted(false);
            button.setAttribute("eventKey", String.valueOf(eventKey));
            button.addActionListener(this);

            this.buttons.put(labels[i], button);
            this.utilityArea.add(button);
        }

        // Layout and repaint run once, after all buttons have been added.
        this.utilityArea.revalidate();
        this.revalidate();
        this.utilityArea.repaint();
        this.repaint();
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The original click is consumed; listeners receive a new event whose source is this
        // header.
        e.consume();

        if (e.getSource() instanceof ActionButton) {
            final ActionButton btn = (ActionButton) e.getSource();
            final int eventKey = Integer.parseInt((String) btn.getAttribute("eventKey"));
            this.listeners.dispatch(new ActionEvent(this, eventKey));
        }
    }

    public final void addActionListener(final ActionHandler listener) {
        this.listeners.addListener(listener);
    }
}
