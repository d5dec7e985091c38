package com.ixmefen.hongbaotixingtools.data;

/**
 * A non-member's free red packets left on one day.
 */
public class DayLimitTime {

    /**
     * yyyy-MM-dd
     */
    public String date;

    /**
     * Free uses left on the day in date. Compare that date with DateUtils.todayDateString(), which
     * uses the same format.
     */
    public int times;

    public DayLimitTime(String date, int times) {
        this.date = date;
        this.times = times;
    }

    public String getDate() {
        return date;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
