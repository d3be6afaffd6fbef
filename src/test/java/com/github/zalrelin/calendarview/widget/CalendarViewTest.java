/*
 * Checks CalendarView's date selection under Robolectric by tapping cell centres of a 7-by-6 grid
 * laid out at 700 by 600 pixels, so each cell is 100 pixels square.
 */
package com.github.zalrelin.calendarview.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    /** Taps the cell of the given day of the shown month (day 0 is the empty cell before day 1). */
    public static void tap(CalendarView view, int day) {
        // Cells count from the top-left with Sunday in column 0, and DAY_OF_WEEK is used as the
        // weekday of day 1. With Friday (6), day 1 is cell 5 and day 6 is cell 10.
        int cell = view.getCalendar().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // Cell 10 in a 700 by 600 view centres at x = 3.5 × 100 = 350 and y = 1.5 × 100 = 150.
        float x = (cell % 7 + 0.5f) * view.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * view.getHeight() / 6;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void patternTapsAndMonths() {
        CalendarView view = new CalendarView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 700, 600);
        Calendar december = Calendar.getInstance();
        december.set(2023, Calendar.DECEMBER, 15);
        view.setCalendar(december);

        // days set before the pattern changes stay selected and come out in the new pattern
        view.setSelectDate(Arrays.asList("2023-12-25", "2023-12-05"));
        view.setDateFormatPattern("yyyyMMdd");
        assertEquals(Arrays.asList("20231225", "20231205"), view.getSelectDate());

        view.setClickable(false);
        tap(view, 6);
        assertEquals(Arrays.asList("20231225", "20231205"), view.getSelectDate());

        view.setClickable(true);
        tap(view, 6);
        tap(view, 5);
        tap(view, 0);
        // Tapping day 6 adds it, tapping day 5 removes the preselected 5th, and the blank cell 0
        // changes nothing.
        assertEquals(Arrays.asList("20231225", "20231206"), view.getSelectDate());
        view.setChangeDateStatus(false);
        tap(view, 25);
        assertEquals(Arrays.asList("20231225", "20231206"), view.getSelectDate());

        // December must roll into January of the next year, and two steps back must land on
        // November 2023.
        view.nextMonth();
        assertEquals(2024, view.getYear());
        assertEquals(Calendar.JANUARY, view.getMonth());
        view.setChangeDateStatus(true);
        tap(view, 1);
        assertEquals(Arrays.asList("20231225", "20231206", "20240101"), view.getSelectDate());
        view.lastMonth();
        view.lastMonth();
        assertEquals(2023, view.getYear());
        assertEquals(Calendar.NOVEMBER, view.getMonth());
    }
}
