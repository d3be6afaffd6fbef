package com.github.zalrelin.calendarview;

/**
 * 自动生成的资源 ID 的集合.
 */
public final class R {

  /**
   * 属性相关.
   */
  public static final class styleable {
    /**
     * Attributes that can be used with a CalendarView.
     * <p>包括 {@link #CalendarView_cv_dateFormatPattern},
     * {@link #CalendarView_cv_dayBackground},
     * {@link #CalendarView_cv_isChangeDateStatus},
     * {@link #CalendarView_cv_selectDayBackground},
     * {@link #CalendarView_cv_selectTextColor},
     * {@link #CalendarView_cv_selectTextSize},
     * {@link #CalendarView_cv_textColor},
     * {@link #CalendarView_cv_textSize}.
     */
    public static final int[] CalendarView = {
      0x7f01009e, 0x7f01009f, 0x7f0100a0, 0x7f0100a1,
      0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5
    };

    /**
     * 对应在 {@link #CalendarView} 中;值为 6.
     */
    public static final int CalendarView_cv_dateFormatPattern = 6;

    /**
     * 参考 {@link #CalendarView_cv_dateFormatPattern}.
     * <p>对应在 {@link #CalendarView} 中;值为 4.
     */
    public static final int CalendarView_cv_dayBackground = 4;

    /**
     * 参考 {@link #CalendarView_cv_dateFormatPattern}.
     * <p>对应在 {@link #CalendarView} 中;值为 7.
     */
    public static final int CalendarView_cv_isChangeDateStatus = 7;

    /**
     * 参考 {@link #CalendarView_cv_dateFormatPattern}.
     * <p>对应在 {@link #CalendarView} 中;值为 5.
     */
    public static final int CalendarView_cv_selectDayBackground = 5;

    /**
     * 参考 {@link #CalendarView_cv_dateFormatPattern}.
     * <p>对应在 {@link #CalendarView} 中;值为 1.
     */
    public static final int CalendarView_cv_selectTextColor = 1;

    /**
     * 参考 {@link #CalendarView_cv_dateFormatPattern}.
     * <p>对应在 {@link #CalendarView} 中;值为 3.
     */
    public static final int CalendarView_cv_selectTextSize = 3;

    /**
     * 参考 {@link #CalendarView_cv_dateFormatPattern}.
     * <p>对应在 {@link #CalendarView} 中;值为 0.
     */
    public static final int CalendarView_cv_textColor = 0;

    /**
     * 参考 {@link #CalendarView_cv_dateFormatPattern}.
     * <p>对应在 {@link #CalendarView} 中;值为 2.
     */
    public static final int CalendarView_cv_textSize = 2;

    /**
     * 数组相关.
     */
    public static final int[] WeekView = {
      0x7f010105, 0x7f010106
    };

    /**
     * 参考 {@link #CalendarView_cv_dateFormatPattern}.
     * <p>对应在 {@link #WeekView} 中，值为 0.
     */
    public static final int WeekView_wv_textColor = 0;

    /**
     * 参考 {@link #CalendarView_cv_dateFormatPattern}.
     * <p>对应在 {@link #WeekView} 中，值为 1.
     */
    public static final int WeekView_wv_textSize = 1;
  };

  /**
   * 属性相关.
   */
  public static final class attr {
    /**
     * 参考 {@link styleable#CalendarView_cv_textColor}.
     * <p>值为 0x7f01009e.
     */
    public static final int cv_textColor = 0x7f01009e;

    /**
     * 参考{@link styleable#CalendarView_cv_selectTextColor}.
     * <p>值为 0x7f01009f.
     */
    public static final int cv_selectTextColor = 0x7f01009f;

    /**
     * 参考{@link styleable#CalendarView_cv_textSize}.
     * <p>值为 0x7f0100a0.
     */
    public static final int cv_textSize = 0x7f0100a0;

    /**
     * 参考{@link styleable#CalendarView_cv_selectTextSize}.
     * <p>值为 0x7f0100a1.
     */
    public static final int cv_selectTextSize = 0x7f0100a1;

    /**
     * 参考{@link styleable#CalendarView_cv_selectDayBackground}.
     * <p>值为 0x7f0100a3.
     */
    public static final int cv_selectDayBackground = 0x7f0100a3;

    /**
     * 参考{@link styleable#CalendarView_cv_dayBackground}.
     * <p>值为 0x7f0100a2.
     */
    public static final int cv_dayBackground = 0x7f0100a2;

    /**
     * 参考{@link styleable#CalendarView_cv_dateFormatPattern}.
     * <p>值为 0x7f0100a4.
     */
    public static final int cv_dateFormatPattern = 0x7f0100a4;

    /**
     * 参考{@link styleable#CalendarView_cv_isChangeDateStatus}.
     * <p>值为 0x7f0100a5.
     */
    public static final int cv_isChangeDateStatus = 0x7f0100a5;

    public static final int wv_textColor = 0x7f010105;

    public static final int wv_textSize = 0x7f010106;
  }
}
