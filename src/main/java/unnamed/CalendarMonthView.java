package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
  * 	* Internal class representing a calendar view for a single month.
*/
final class CalendarMonthView extends Panel implements ActionHandler {
	private long selectedDate;

	private long displayedDate;

	private ActionButton[] dayCells;

	private ArrowStyle selectedDayStyle;

	private ActionButton selectedCell;

	private final CalendarPanel owner;

	/**
  * 	* Construct a new DateChooser Month view.
*/
	public CalendarMonthView(CalendarPanel panel, long initialDate) {
		// Seven rows of seven: the first row holds the day-of-week labels and the other six hold
		// the 42 day cells.
		super(new GridLayout(7, 7));
		owner = panel;
		// 42 cells are six weeks, which fits any month: a 31-day month whose 1st falls on Saturday
		// needs 6 + 31 = 37 cells.
		dayCells = new ActionButton[42];
		// -1 means nothing is selected yet; the first month drawn makes its own day the selection.
		selectedDate = -1;
		setName("MSFMonthView");
		selectedDayStyle = ComponentRegistry.getInstance().lookupStyle("CalendarSelectedDay");
		// add the day of week labels at the top.
		for (int i = 0; i < CalendarPanel.getLongDays().length; i++) {
			add(CalendarPanel.createDayOfWeekLabel(i));
		}
		// add the 42 day-cells
		for (int i = 0; i < dayCells.length; i++) {
			dayCells[i] = CalendarPanel.createDayCell();
			add(dayCells[i]);
			// Cells 0 to 3 navigate to the previous-month button, cells 4 to 7 to the next-month
			// button, and the rest get no navigation.
			if (i <= 3) {
				dayCells[i].setNavigation(CalendarPanel.prevMonthButtonOf(owner));
			}
			else if (i <= 7) {
				dayCells[i].setNavigation(CalendarPanel.nextMonthButtonOf(owner));
			}
			dayCells[i].addActionListener(this);
		}
		// displayedDate is still 0 here, so showMonth compares the start date against that day.
		showMonth(initialDate);
	}

	/**
  * 	* Show the specified month
*/
	private void showMonth(long monthViewStartDate) {
		// The repaint is requested even when the day below turns out unchanged and nothing is
		// rebuilt.
		repaint();
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(displayedDate));
		cal.set(Calendar.MILLISECOND, 0);
		// HOUR_OF_DAY is set after HOUR, so it decides the result; every day is pinned to
		// 01:00:00.000 so that a day always maps to one millisecond value.
		cal.set(Calendar.HOUR, 1);
		cal.set(Calendar.HOUR_OF_DAY, 1);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		int currentYear = cal.get(Calendar.YEAR);
		int currentMonth = cal.get(Calendar.MONTH);
		int currentDate = cal.get(Calendar.DATE);
		cal.setTime(new Date(monthViewStartDate));
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.HOUR, 1);
		cal.set(Calendar.HOUR_OF_DAY, 1);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		int newYear = cal.get(Calendar.YEAR);
		int newMonth = cal.get(Calendar.MONTH);
		int newDate = cal.get(Calendar.DATE);
		// The grid is rebuilt only when the requested day differs from the one already shown.
		if (newYear != currentYear || newMonth != currentMonth || newDate != currentDate) {
			displayedDate = cal.getTime().getTime();
			if (selectedDate == -1) {
				selectedDate = displayedDate;
			}
			// The month is kept before cal is moved into the previous month.
			int present = cal.get(Calendar.MONTH);
			cal.set(Calendar.DATE, 1);
			long currentLocalMillis = cal.getTime().getTime();
			// Calendar.SUNDAY is 1, so start > 1 means the grid needs leading cells from the
			// previous month.
			int start = cal.get(Calendar.DAY_OF_WEEK);
			// One day before the 1st is the previous month's last day; its date becomes last.
			cal.setTime(new Date(cal.getTime().getTime() - 86400000L));
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.HOUR, 1);
			cal.set(Calendar.HOUR_OF_DAY, 1);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			int last = cal.get(Calendar.DATE);
			int currentDayCell = 0;
			ArrowStyle disabledStyle = CalendarPanel.createDayCell().getStyle();
			// Fill the leading cells with the last days of the previous month
			if (start > 1) {
				// Walks back to the Sunday that begins the first row. If the 1st is a Wednesday
				// and the previous month ends on the 30th, this stops at the 28th, cells 0 to 2
				// read 28, 29, 30, and currentDayCell becomes 3.
				while (start > 1) {
					cal.setTime(new Date(cal.getTime().getTime() - 86400000L));
					start = cal.get(Calendar.DAY_OF_WEEK);
				}
				int sdate = cal.get(Calendar.DATE);
				for (int i = 0; i <= last - sdate; i++) {
					dayCells[i].setStyle(new ArrowStyle(disabledStyle));
					dayCells[i].setEnabled(false);
					dayCells[i].setLabel("" + (sdate + i));
				}
				currentDayCell = last - sdate + 1;
			}
			// find the number of days in this month
			cal.set(Calendar.MONTH, (present + 1) % 12);
			cal.set(Calendar.DATE, 1);
			cal.setTime(new Date(cal.getTime().getTime() - 86400000L));
			// The day before the 1st of the following month gives this month's length, e.g. 29 for
			// a leap February.
			int endOfMonth = cal.get(Calendar.DATE);
			int i = currentDayCell;
			while (i < dayCells.length && i - currentDayCell + 1 <= endOfMonth) {
				dayCells[i].setEnabled(true);
				dayCells[i].setLabel("" + (i - currentDayCell + 1));
				// The owner's day-values array maps a cell index to its date; only in-month cells
				// are written here, and a click reads the date back from it.
				CalendarPanel.dayDatesOf(owner)[i] = currentLocalMillis;
				// Matching is by exact milliseconds, so both values must carry the same 01:00
				// normalisation.
				if (CalendarPanel.dayDatesOf(owner)[i] == selectedDate) {
					dayCells[i].setStyle(new ArrowStyle(selectedDayStyle));
					selectedCell = dayCells[i];
				}
				else {
					// In-month cells that are not selected get the plain style of a fresh cell.
					dayCells[i].setStyle(new ArrowStyle(disabledStyle));
				}

				// Advances one day and pins it to 01:00 again: a day across a daylight-saving
				// change is not 86,400,000 ms long.
				cal.setTime(new Date(currentLocalMillis + 24 * 3600 * 1000));
				cal.set(Calendar.HOUR_OF_DAY, 1);
				cal.set(Calendar.MINUTE, 0);
				currentLocalMillis = cal.getTime().getTime();
				i++;
			}
			// Trailing cells are numbered 1, 2, … for the following month and disabled.
			int count = 1;
			for (; i < dayCells.length; i++) {
				dayCells[i].setStyle(new ArrowStyle(disabledStyle));
				dayCells[i].setEnabled(false);
				dayCells[i].setLabel("" + count++);
			}

		}

	}

	/**
  * 	* Return the day of month that is currently shown.
  * 	* @return the day of month.
*/
	public final int getDayOfMonth() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(displayedDate));
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
  * 	* Return the current month being shown. 
  * 	* @return the month index (Calendar.JANUARY, Calendar.FEBRUARY, etc.)
*/
	public final int getMonth() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(displayedDate));
		return cal.get(Calendar.MONTH);
	}

	/**
  * 	* Set the current month and year.
*/
	private void setYearAndMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Time of day comes from the current time; showMonth normalises it later.
		cal.setTimeZone(TimeZone.getDefault());
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.YEAR, year);
		Date newDate = cal.getTime();
		long time = newDate.getTime();
		// Moves back 24 h per pass until the resolved month is the requested one; with DATE set to
		// 1 the loop normally does not run.
		while (cal.get(Calendar.MONTH) != month) {
			cal.setTime(new Date(time -= 86400000L));
		}

		showMonth(time);
	}

	/**
  * 	* Return the current year being shown.
  * 	* @return the 4 digit year.
*/
	public final int getYear() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(displayedDate));
		return cal.get(Calendar.YEAR);
	}

	/**
  * 	* Add a listener when any of the days is clicked.
  * 	* @param listener the value listener.
*/
	public final void addListener(ActionHandler listener) {
		CalendarPanel.dateListenersOf(owner).addListener(listener);
	}

	/**
  * 	* Add change listener for viewing values.
  * 	* @param listener the change listener.
*/
	public final void addChangeListener(ResizeListener listener) {
		CalendarPanel.changeListenersOf(owner).addListener(listener);
	}

	/**
  * 	* Notifies the listeners that the selection changed.
*/
	protected final void fireSelectionChanged() {
		owner.refreshHeader();
		CalendarPanel.dateListenersOf(owner).dispatch(new ActionEvent(owner));
	}

	public final void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == CalendarPanel.nextMonthButtonOf(owner)) {
			int month = getMonth();
			month++;
			int year = getYear();
			// Month 11 wraps to 0 and the year goes up by one.
			if (month > 11) {
				month = 0;
				year++;
			}
			setYearAndMonth(year, month);
			CalendarPanel.changeListenersOf(owner).fire(-1, 0x02);
			owner.refreshHeader();
			return;
		}
		if (source == CalendarPanel.prevMonthButtonOf(owner)) {
			int month = getMonth();
			month--;
			int year = getYear();
			// Month 0 wraps to 11 and the year goes down by one.
			if (month < 0) {
				month = 11;
				year--;
			}
			setYearAndMonth(year, month);
			CalendarPanel.changeListenersOf(owner).fire(-1, 0x02);
			owner.refreshHeader();
			return;
		}
		if (source == CalendarPanel.nextYearButtonOf(owner)) {
			setYearAndMonth(getYear() + 1, getMonth());
			CalendarPanel.changeListenersOf(owner).fire(-1, 0x02);
			owner.refreshHeader();
			return;
		}
		if (source == CalendarPanel.prevYearButtonOf(owner)) {
			setYearAndMonth(getYear() - 1, getMonth());
			CalendarPanel.changeListenersOf(owner).fire(-1, 0x02);
			owner.refreshHeader();
			return;
		}
		// handle day-cell events
		for (int i = 0; i < dayCells.length; i++) {
			if (source == dayCells[i]) {
				// The old cell, if any cell was selected, takes the clicked cell's unselected style;
				// it must be read before the next line replaces it with the selected style.
				if (selectedCell != null) {
					selectedCell.setStyle(new ArrowStyle(dayCells[i].getStyle()));
				}
				dayCells[i].setStyle(new ArrowStyle(selectedDayStyle));
				selectedDate = CalendarPanel.dayDatesOf(owner)[i];
				selectedCell = dayCells[i];
				fireSelectionChanged();
				// The view closes itself when its parent is not visible.
				if (!this.getParent().isVisible()) {
					setOpen(false);
				}
				return;
			}
		}

	}

	/**
  * 	* Return the selected date of the specified month view.
*/
	static long selectedDateOf(CalendarMonthView chooser) {
		// Accessor the owner uses to read the selection.
		return chooser.selectedDate;
	}

	/**
	 * Closing the view closes the dialog it is shown in.
	 */
	public final void setOpen(boolean open) {
		super.setOpen(open);
		if (!open) {
			FormHost form = getHost();
			if (form instanceof BaseDialog) {
				((BaseDialog) form).close();
			}
		}
	}
}
