package com.github.zalrelin.calendarview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.zalrelin.calendarview.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month grid of days (weeks start on Sunday, six rows of seven cells). Selected days are kept
 * as dates, in the order chosen, and given out as strings in the date pattern, so the pattern may
 * be set before or after the selection. A tap on a day selects it, or unselects a selected one,
 * only while the view is clickable and the change-date-status flag is on.
 */
public class CalendarView extends View {

    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    /** The month shown, on its first day. */
    private Calendar calendar;
    /** Selected days as yyyymmdd numbers (month 1-12), in the order chosen. */
    private final List<Integer> selectDays = new ArrayList<>();

    private int textColor;
    private int selectTextColor;
    private float textSize;
    private float selectTextSize;
    private Drawable dayBackground;
    private Drawable selectDayBackground;
    private String dateFormatPattern;
    private boolean changeDateStatus;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        textColor = a.getColor(R.styleable.CalendarView_cv_textColor, Color.BLACK);
        selectTextColor = a.getColor(R.styleable.CalendarView_cv_selectTextColor, Color.WHITE);
        textSize = a.getDimension(R.styleable.CalendarView_cv_textSize, defaultSize);
        selectTextSize = a.getDimension(R.styleable.CalendarView_cv_selectTextSize, textSize);
        dayBackground = a.getDrawable(R.styleable.CalendarView_cv_dayBackground);
        selectDayBackground = a.getDrawable(R.styleable.CalendarView_cv_selectDayBackground);
        dateFormatPattern = a.getString(R.styleable.CalendarView_cv_dateFormatPattern);
        if (dateFormatPattern == null) {
            dateFormatPattern = "yyyy-MM-dd";
        }
        changeDateStatus = a.getBoolean(R.styleable.CalendarView_cv_isChangeDateStatus, true);
        a.recycle();

        paint.setTextAlign(Paint.Align.CENTER);
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    /** Replaces the selection with the given days, read in the current date pattern. */
    public void setSelectDate(List<String> dates) {
        selectDays.clear();
        SimpleDateFormat format = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
        Calendar day = Calendar.getInstance();
        for (String date : dates) {
            try {
                day.setTime(format.parse(date));
            } catch (ParseException e) {
                continue;
            }
            int key = key(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            if (!selectDays.contains(key)) {
                selectDays.add(key);
            }
        }
        invalidate();
    }

    /** The selected days in the order chosen, formatted with the current date pattern. */
    public List<String> getSelectDate() {
        SimpleDateFormat format = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
        Calendar day = Calendar.getInstance();
        List<String> dates = new ArrayList<>();
        for (int key : selectDays) {
            day.clear();
            day.set(key / 10000, key / 100 % 100 - 1, key % 100);
            dates.add(format.format(day.getTime()));
        }
        return dates;
    }

    /** A copy of the month shown. */
    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = (Calendar) calendar.clone();
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        invalidate();
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** Zero-based, as in Calendar.MONTH. */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public void lastMonth() {
        calendar.add(Calendar.MONTH, -1);
        invalidate();
    }

    public void nextMonth() {
        calendar.add(Calendar.MONTH, 1);
        invalidate();
    }

    public void setDateFormatPattern(String pattern) {
        dateFormatPattern = pattern;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setChangeDateStatus(boolean changeDateStatus) {
        this.changeDateStatus = changeDateStatus;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (textSize * 3 * COLUMNS), widthMeasureSpec);
        // cells four fifths as high as wide
        int height = resolveSize(width * 4 * ROWS / (5 * COLUMNS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        int offset = firstDayOffset();
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int cell = offset + day - 1;
            float left = cell % COLUMNS * cellWidth;
            float top = cell / COLUMNS * cellHeight;
            boolean selected = selectDays.contains(key(getYear(), getMonth(), day));
            Drawable background = selected ? selectDayBackground : dayBackground;
            if (background != null) {
                background.setBounds((int) left, (int) top, (int) (left + cellWidth), (int) (top + cellHeight));
                background.draw(canvas);
            }
            paint.setColor(selected ? selectTextColor : textColor);
            paint.setTextSize(selected ? selectTextSize : textSize);
            float baseline = top + cellHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(String.valueOf(day), left + cellWidth / 2, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && changeDateStatus) {
            int day = dayAt(event.getX(), event.getY());
            if (day > 0) {
                Integer key = key(getYear(), getMonth(), day);
                if (!selectDays.remove(key)) {
                    selectDays.add(key);
                }
                invalidate();
            }
        }
        return true;
    }

    /** The day of the shown month under the point, or 0 outside the month's cells. */
    private int dayAt(float x, float y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return 0;
        }
        int column = (int) (x * COLUMNS / getWidth());
        int row = (int) (y * ROWS / getHeight());
        int day = row * COLUMNS + column - firstDayOffset() + 1;
        return day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH) && day > 0 ? day : 0;
    }

    /** Empty cells before the first day: 0 when the month starts on a Sunday. */
    private int firstDayOffset() {
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + (month + 1) * 100 + day;
    }
}
