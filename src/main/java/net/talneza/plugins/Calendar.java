/*
 * Draws a month grid with a coloured title bar, a weekday letter row and one cell per day,
 * highlighting the current day of a java.util.Calendar. setDate stores the time and recomputes the
 * number of week rows, and updateBounds and layoutCells turn that into a pixel size. paint lays
 * the days out Monday-first using firstWeekdayOffset. Arrow keys move the date by a day or a week,
 * and string properties set colours, date parts and the active and enabled flags.
 */
package net.talneza.plugins;

import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.Controllable;
import unnamed.Item;
import unnamed.LayoutUtil;
import unnamed.RoundRectElement;
import unnamed.ScriptObject;

public class Calendar extends Item implements ScriptObject, Controllable {
	
	private static final String[] MONTH_NAMES = new String[] {"January","February","March","April","May","June","July","August","September","October","November","December"};
	private static final String[] WEEK_DAY_LETTERS = new String[] {"M","T","W","T","F","S","S"};
	
	/**
	 * Added to the weekday letter index and subtracted from the day cell offset; at 0 the first
	 * column is Monday.
	 */
	private int firstDayOffset;
	private RoundRectElement monthColors;
	private RoundRectElement weekColors;
	private RoundRectElement dayColors;
	private RoundRectElement selectedDayColors;
	private int headerHeight;
	private int weekRowHeight;
	private int cellWidth;
	private int cellHeight;
	private int gridGap;
	private long timeMillis;
	private java.util.Calendar cal;
	private int weekRows;
	public boolean active;
	public boolean enabled;
	
	public Calendar() {
		super();
		firstDayOffset = 0;
		monthColors = new RoundRectElement();
		weekColors = new RoundRectElement();
		dayColors = new RoundRectElement();
		selectedDayColors = new RoundRectElement();
		// -9999 marks a size not yet measured; updateBounds replaces each one with a value from
		// the default font.
		headerHeight = -9999;
		weekRowHeight = -9999;
		cellWidth = -9999;
		cellHeight = -9999;
		gridGap = 2;
		timeMillis = 0L;
		cal = null;
		weekRows = 0;
		active = false;
		enabled = true;
		
		cal = java.util.Calendar.getInstance();
		setDate(new Date());
		monthColors.hexValue = 0x347ba5;
		monthColors.backgroundColor = 0xffffff;
		weekColors.hexValue = 0x8eb7cd;
		weekColors.backgroundColor = 0xffffff;
		dayColors.hexValue = 0xdfdfe1;
		dayColors.backgroundColor = 0;
		selectedDayColors.hexValue = 0xffa916;
		selectedDayColors.backgroundColor = 0;
		lineColor = 0xffffff;
	}
	
	public final boolean isFinished() throws Exception {
		return true;
	}
	
	public final String getTypeName() {
		return "Calendar";
	}
	
	public final void setActive(boolean flag) {
		active = flag;
	}
	
	public final boolean isActive() {
		return active;
	}
	
	public final void setEnabled(boolean flag) {
		enabled = flag;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sizes are measured once, then the grid width and height are set before the base layout runs.
	 * Any size change that layout makes is shared out, width over 7 columns and height over 9
	 * rows, and the grid is recomputed. Example: a width growing from 156 to 184 adds 28/7 = 4
	 * pixels to each cell. Integer division drops remainders.
	 */
	public final void updateBounds(Graphics g, int x, int y, int width, int height) {
		if (cellWidth == -9999) {
			cellWidth = Font.getDefaultFont().stringWidth("30") + 3;
		}
		if (cellHeight == -9999) {
			cellHeight = Font.getDefaultFont().getHeight() + 1;
		}
		
		if (headerHeight == -9999) {
			headerHeight = Font.getDefaultFont().getHeight() + 1;
		}
		
		if (weekRowHeight == -9999) {
			weekRowHeight = Font.getDefaultFont().getHeight() + 1;
		}
		
		// One gap before each column plus one after the last: cellWidth 20 and gridGap 2 give
		// 7*22+2 = 156.
		super.width = ((7 * (cellWidth + gridGap)) + gridGap);
		
		layoutCells();
		
		int oldWidth = getWidth();
		int oldHeight = getHeight();
		
		super.updateBounds(g, x, y, width, height);
		
		int diffWidth = (getWidth()-oldWidth)/7;
		int diffHeight = (getHeight()-oldHeight)/9;
		
		cellWidth += diffWidth;
		cellHeight += diffHeight;
		headerHeight += diffHeight;
		weekRowHeight += diffHeight;
		
		super.width = ((7 * (cellWidth + gridGap)) + gridGap);
		
		layoutCells();
	}
	
	public final void layoutCells() {
		// Height covers the title bar, the weekday row and weekRows rows of cells, each with a gap
		// above, plus a closing gap.
		super.height = headerHeight+weekRowHeight+(weekRows*(cellHeight+gridGap))+gridGap;
	}
	
	/**
	 * Key -158 runs the item's action; arrow keys move the date and then fire the matching
	 * callback.
	 */
	public final void handleKey(int keyCode) {
		switch (keyCode) {
			case -158: {
				execute();
				break;
			}
			case Canvas.UP: {
				shiftDays((-7));
				onWeekBack();
				break;
			}
			case Canvas.LEFT: {
				shiftDays(-1);
				onDayBack();
				break;
			}
			case Canvas.RIGHT: {
				shiftDays(1);
				onDayForward();
				break;
			}
			case Canvas.DOWN: {
				shiftDays(7);
				onWeekForward();
				break;
			}
		}
	}
	
	public final void paint(Graphics g) {
		int startX = LayoutUtil.getLeft(this);
		int startY = LayoutUtil.getTop(this);
		g.translate(startX, startY);

		g.setColor(dayColors.hexValue);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setColor(monthColors.hexValue);
		g.fillRect(0, 0, getWidth(), headerHeight);
		g.setColor(monthColors.backgroundColor);
		g.drawString(new StringBuffer().append(MONTH_NAMES[cal.get(java.util.Calendar.MONTH)]).append(" ").append(cal.get(java.util.Calendar.YEAR)).toString(), getWidth()/2, 1, Graphics.TOP | Graphics.HCENTER);
		
		// Each band is drawn at its own origin by translating down; the final translations undo
		// these shifts so later painting uses the original origin.
		g.translate(0, headerHeight);
		g.setColor(weekColors.hexValue);
		g.fillRect(0, 0, getWidth(), weekRowHeight);
		g.setColor(weekColors.backgroundColor);
		for (int i = 0; i < 7; i++) {
			g.drawString(WEEK_DAY_LETTERS[(i+firstDayOffset)%7], gridGap+i*(cellWidth+gridGap)+cellWidth/2, 1, Graphics.TOP | Graphics.HCENTER);
		}
		
		g.translate(0, weekRowHeight);
		g.setColor(lineColor);
		for (int i = 0; i <= weekRows; i++) {
			g.fillRect(0, (i*(cellHeight+gridGap)), getWidth(), gridGap);
		}
		for (int k = 0; k <= 7; k++) {
			g.fillRect((k*(cellWidth+gridGap)), 0, gridGap, getHeight()-headerHeight-weekRowHeight);
		}
		
		int daysInMonth = daysInMonth();
		// With firstDayOffset 0 this is the weekday of the 1st. An offset of 5 puts day 1 (j=0) at
		// column 5, row 0, and day 3 (j=2) at column 0, row 1.
		int cellOffset = (7 + firstWeekdayOffset() - firstDayOffset ) % 7;
		g.setColor(dayColors.backgroundColor);
		int currentMonthDay = cal.get(java.util.Calendar.DAY_OF_MONTH);
		for (int j = 0; j < daysInMonth; j++) {
			int cellIndex = (j+cellOffset) % 7;
			int rowIndex = (j+cellOffset) / 7;
			int x = gridGap+(cellIndex)*(cellWidth+gridGap)+cellWidth/2;
			int y = gridGap+(rowIndex)*(cellHeight+gridGap)+1;
			// The selected day gets a filled cell and its own text colour, which is reset after
			// drawing so the following days use the normal colour.
			if (j+1 == currentMonthDay) {
				g.setColor(selectedDayColors.hexValue);
				g.fillRect(gridGap+(cellIndex)*(cellWidth+gridGap), gridGap+(rowIndex)*(cellHeight+gridGap), cellWidth, cellHeight);
				g.setColor(selectedDayColors.backgroundColor);
			}
			g.drawString(new StringBuffer().append(j+1).toString(), x, y, Graphics.TOP | Graphics.HCENTER);
			if (j+1 == currentMonthDay) {
				g.setColor(dayColors.backgroundColor);
			}
		}
		g.translate(0, -headerHeight-weekRowHeight);
		
		g.translate(-startX, -startY);
	}
	
	public final void setProperty(String property, String value) {
		// Prefixes are tested in order, so the month., week., day. and dayselected. colour keys
		// are matched before the plain date keys year, month and day, which are matched by prefix.
		if (property.startsWith("month.")) {
			monthColors.setProperty(property.substring(property.indexOf('.')+1), value);
		}
		else if (property.startsWith("week.")) {
			weekColors.setProperty(property.substring(property.indexOf('.')+1), value);
		}
		else if (property.startsWith("day.")) {
			dayColors.setProperty(property.substring(property.indexOf('.')+1), value);
		}
		else if (property.startsWith("dayselected.")) {
			selectedDayColors.setProperty(property.substring(property.indexOf('.')+1), value);
		}
		else if (property.startsWith("year")) {
			int day = cal.get(java.util.Calendar.DAY_OF_MONTH);
			// Moving to day 1 first stops the year change from rolling over, as 29 February into a
			// non-leap year would; the old day is then clamped to the new month's length.
			cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
			cal.set(java.util.Calendar.YEAR, Integer.parseInt(value));
			cal.set(java.util.Calendar.DAY_OF_MONTH, Math.min(day, daysInMonth()));	// the day kept within the new month
			setDate(cal.getTime());
		}
		else if (property.startsWith("month")) {
			int day = cal.get(java.util.Calendar.DAY_OF_MONTH);
			cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
			// Months are taken as 1 to 12 and stored zero-based.
			cal.set(java.util.Calendar.MONTH, Integer.parseInt(value)-1);
			cal.set(java.util.Calendar.DAY_OF_MONTH, Math.min(day, daysInMonth()));	// the day kept within the new month
			setDate(cal.getTime());
		}
		else if (property.startsWith("day")) {
			cal.set(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(value));
			setDate(cal.getTime());
		}
		else if (property.equals("AA")) {
			active = value.equals("true");
		}
		else if (property.equals("T3")) {
			enabled = value.equals("true");
		} else {
		super.setProperty(property, value);
		}
	}
	
	public final Object getProperty(String property) {
		Object value = null;
		if (property.startsWith("month.")) {
			value = monthColors.getProperty(property.substring(property.indexOf('.')+1));
		}
		else if (property.startsWith("week.")) {
			value = weekColors.getProperty(property.substring(property.indexOf('.')+1));
		}
		else if (property.startsWith("day.")) {
			value = dayColors.getProperty(property.substring(property.indexOf('.')+1));
		}
		else if (property.startsWith("dayselected.")) {
			value = selectedDayColors.getProperty(property.substring(property.indexOf('.')+1));
		}
		else if (property.equals("Qw")) {
			value = cal.getTime().toString();
		}
		else if (property.equals("year")) {
			value = new Integer(cal.get(java.util.Calendar.YEAR));
		}
		else if (property.equals("month")) {
			// Month is reported 1 to 12, matching the setter.
			value = new Integer(cal.get(java.util.Calendar.MONTH)+1);
		}
		else if (property.equals("day")) {
			value = new Integer(cal.get(java.util.Calendar.DAY_OF_MONTH));
		}
		else if (property.equals("week")) {
			value = new Integer(cal.get(java.util.Calendar.DAY_OF_WEEK));
		}
		else if (property.equals("hour")) {
			value = new Integer(cal.get(java.util.Calendar.HOUR_OF_DAY));
		}
		else if (property.equals("min")) {
			value = new Integer(cal.get(java.util.Calendar.MINUTE));
		}
		else if (property.equals("sec")) {
			value = new Integer(cal.get(java.util.Calendar.SECOND));
		}
		else if (property.equals("timeID")) {
			value = cal.getTimeZone().getID();
		}
		else if (property.equals("AA")) {
			value = new Boolean(active);
		}
		else if (property.equals("T3")) {
			value = new Boolean(enabled);
		} else {
		value = super.getProperty(property);
		}
		return value;
	}
	
	public final void setDate(Date date) {
		timeMillis = date.getTime();
		cal.setTime(date);
		// Rows are the leading blank cells plus the days, divided by 7 and rounded up: offset 5
		// and 31 days give 36, so 5 full rows plus 1 = 6.
		weekRows = ((firstWeekdayOffset()+daysInMonth()) / 7)+(((firstWeekdayOffset()+daysInMonth()) % 7 > 0) ? 1 : 0);
	}
	
	private int daysInMonth() {
		switch (cal.get(java.util.Calendar.MONTH)) {
			case java.util.Calendar.FEBRUARY: {
				// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
				if (((cal.get(java.util.Calendar.YEAR) % 4 == 0) && (cal.get(java.util.Calendar.YEAR) % 100 != 0)) || (cal.get(java.util.Calendar.YEAR) % 400 == 0)) {
					return 29;
				}
				return 28;
			}
			case java.util.Calendar.APRIL: case java.util.Calendar.JUNE: case java.util.Calendar.SEPTEMBER: case java.util.Calendar.NOVEMBER: {
				return 30;
			}
			default: {
				return 31;
			}
		}
	}
	
	private int firstWeekdayOffset() {
		java.util.Calendar dayCal = java.util.Calendar.getInstance();
		dayCal.set(java.util.Calendar.MONTH, cal.get(java.util.Calendar.MONTH));
		dayCal.set(java.util.Calendar.YEAR, cal.get(java.util.Calendar.YEAR));
		dayCal.set(java.util.Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so adding 5 mod 7 gives Monday 0
		// through Sunday 6.
		return (dayCal.get(java.util.Calendar.DAY_OF_WEEK)+5) % 7;
	}
	
	private void shiftDays(int dayOffset) {
		int currentMonth = cal.get(java.util.Calendar.MONTH);
		// A week's offset fits in an int, since 7 days is 604800000 ms. Layout is redone when the
		// month changes, because the new month can need a different row count.
		setDate(new Date(timeMillis+(dayOffset*(24*60*60*1000))));
		if (cal.get(java.util.Calendar.MONTH) != currentMonth) {
			layoutCells();
		}
	}

}
