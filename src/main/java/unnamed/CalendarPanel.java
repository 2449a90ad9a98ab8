/*
 * Month calendar widget: a header row of navigation buttons around month and year labels sits
 * north of a CalendarMonthView grid in the center. The four navigation buttons report their
 * actions straight to the month view, and date and change listeners are registered on the month
 * view too. refreshHeader rewrites the labels from the month view's month and year, and getDate
 * reads the view's selected time. Package-level static accessors hand the buttons, the dayDates
 * array and two listener routers to other classes.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;

public final class CalendarPanel extends Panel {
    private TextLabel monthLabel;
    private TextLabel yearLabel;
    private CalendarMonthView monthView;
    private static final String[] months = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
    private static final String[] longDays = new String[] { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
    private static final String[] shortDays = new String[] { "Su", "M", "Tu", "W", "Th", "F", "Sa" };
    /**
     * Not used by addDateListener or addChangeListener, which register on the month view; these
     * routers are reached only through dateListenersOf and changeListenersOf.
     */
    private CommandRouter dateListeners = new CommandRouter();
    private CommandRouter changeListeners = new CommandRouter();
    // one entry per cell of the six-week month grid
    private long[] dayDates = new long[42];
    private ActionButton nextMonthButton;
    private ActionButton prevMonthButton;
    private ActionButton nextYearButton;
    private ActionButton prevYearButton;

    public CalendarPanel(long time) {
        super(new EmptyLayout());
        this.setName("MSFCalendar");
        // The header uses RowLayout while the panel itself uses EmptyLayout with "North" and
        // "Center" placement names.
        Panel header = new Panel(new RowLayout(4));
        this.nextMonthButton = createNavButton(">");
        this.prevMonthButton = createNavButton("<");
        this.nextYearButton = createNavButton(">>");
        this.prevYearButton = createNavButton("<<");
        // The month view is built with this panel and the start time before the month label, since
        // the label text is read from it.
        this.monthView = new CalendarMonthView(this, time);
        this.nextMonthButton.addActionListener(this.monthView);
        this.prevMonthButton.addActionListener(this.monthView);
        this.nextYearButton.addActionListener(this.monthView);
        this.prevYearButton.addActionListener(this.monthView);
        this.monthLabel = new TextLabel(getMonthName(this.monthView.getMonth()));
        Calendar calendar;
        (calendar = Calendar.getInstance()).setTime(new Date(time));
        this.monthLabel.getStyle().setFontSize(Font.SIZE_MEDIUM);
        // The year label is taken from the given time, while the month label comes from the month
        // view.
        int year = calendar.get(Calendar.YEAR);
        this.yearLabel = new TextLabel("" + year);
        this.yearLabel.getStyle().setFontSize(Font.SIZE_MEDIUM);
        // Buttons are ordered << < month/year > >>, with the month and year labels stacked in
        // their own panel between them.
        Panel navigation;
        (navigation = new Panel(new StackLayout(1))).setOpaque(false);
        navigation.add(this.prevYearButton);
        navigation.add(this.prevMonthButton);
        Panel datePanel;
        (datePanel = new Panel(new StackLayout(1))).setName("MSFCalendarDate");
        datePanel.add(this.monthLabel);
        datePanel.add(this.yearLabel);
        navigation.add(datePanel);
        navigation.add(this.nextMonthButton);
        navigation.add(this.nextYearButton);
        header.add(navigation);
        this.add("North", header);
        this.add("Center", this.monthView);
    }

    public CalendarPanel() {
        this(System.currentTimeMillis());
    }

    // uses a translated month name when one is registered
    private static String getMonthName(int month) {
        Hashtable translations = ComponentRegistry.getInstance().getTranslations();
        // month is a zero-based index into months, so 2 gives "Mar" and the key "Calendar.Mar"; an
        // index outside 0..11 throws ArrayIndexOutOfBoundsException. Without a translation table
        // or entry the English abbreviation is used.
        String name = months[month];
        Object translated;
        if (translations != null && (translated = translations.get("Calendar." + name)) != null) {
            name = (String) translated;
        }
        return name;
    }

    /**
     * Relaying out the month label's parent, the date panel, lets the header fit a longer or
     * shorter month name.
     */
    final void refreshHeader() {
        Calendar calendar;
        (calendar = Calendar.getInstance()).set(Calendar.YEAR, this.monthView.getYear());
        calendar.set(Calendar.MONTH, this.monthView.getMonth());
        calendar.set(Calendar.DATE, this.monthView.getDayOfMonth());
        this.monthLabel.setText(getMonthName(this.monthView.getMonth()));
        this.yearLabel.setText("" + this.monthView.getYear());
        this.monthLabel.getParent().updateLayout();
    }

    public final Date getDate() {
        // selectedDateOf yields milliseconds, wrapped here in a new Date on each call.
        return new Date(CalendarMonthView.selectedDateOf(this.monthView));
    }

    public final void paintTo(GraphicsContext g) {
        super.paintTo(g);
    }

    public final void addDateListener(ActionHandler listener) {
        this.monthView.addListener(listener);
    }

    public final void addChangeListener(ResizeListener listener) {
        this.monthView.addChangeListener(listener);
    }

    /**
     * Day cells start hidden and unfocusable, with a padding of 4.
     */
    protected static ActionButton createDayCell() {
        ActionButton cell;
        (cell = new ActionButton()).setPadding(4);
        cell.setName("MSFCalendarDay");
        cell.setVisible(false);
        cell.setFocusable(false);
        return cell;
    }

    /**
     * day runs from 0 for Sunday to 6 for Saturday; localize receives both the long and the short
     * name.
     */
    protected static TextLabel createDayOfWeekLabel(int day) {
        String text = ComponentRegistry.getInstance().localize(longDays[day], shortDays[day]);
        TextLabel label;
        (label = new TextLabel(text)).setName("MSFCalendarTitle");
        label.setVisible(false);
        label.setScrollable(false);
        return label;
    }

    /**
     * Navigation buttons start hidden and unfocusable.
     */
    private static ActionButton createNavButton(String text) {
        ActionButton button;
        (button = new ActionButton(text)).setName("MSFCalendarNavigation");
        button.setVisible(false);
        button.setFocusable(false);
        return button;
    }

    static String[] getLongDays() {
        return longDays;
    }

    static ActionButton prevMonthButtonOf(CalendarPanel panel) {
        return panel.prevMonthButton;
    }

    static ActionButton nextMonthButtonOf(CalendarPanel panel) {
        return panel.nextMonthButton;
    }

    static long[] dayDatesOf(CalendarPanel panel) {
        return panel.dayDates;
    }

    static CommandRouter dateListenersOf(CalendarPanel panel) {
        return panel.dateListeners;
    }

    static CommandRouter changeListenersOf(CalendarPanel panel) {
        return panel.changeListeners;
    }

    static ActionButton nextYearButtonOf(CalendarPanel panel) {
        return panel.nextYearButton;
    }

    static ActionButton prevYearButtonOf(CalendarPanel panel) {
        return panel.prevYearButton;
    }
}
