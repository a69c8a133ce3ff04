/*
 * Formats dates for display: fixed patterns, parsing, relative labels such as minutes or hours
 * ago, and chat-style timestamps that choose a today, yesterday, weekday or full-date form. The
 * relative methods divide milliseconds by 10, so 6000 units is one minute, 360000 one hour,
 * 8640000 one day and 259200000 thirty days. Each call builds its own SimpleDateFormat in the
 * default locale and time zone.
 */
package org.dalrorix.blocknew.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeDateUtil {


    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1.
     */
    static String dayNames[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * @param millis  时间（millonSeconds）
     * @param pattern 时间格式
     */
    public static String getFormatTime(long millis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(millis);
    }

    public static String getFormatTime(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Returns null when the text does not parse; the exception is only printed.
     */
    public static Date getDateFormString(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date tag = null;
        try {
            tag = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tag;
    }

    public static String getTimeStampText(Date date) {
        Date now = new Date();
        // A future date gives a negative difference and lands in the first branch; a null date
        // throws NullPointerException.
        long timeTag = (now.getTime() - date.getTime()) / 10;

        if (timeTag < 6000) {
            return "刚刚";
        } else if (timeTag < 360000
                ) {
            return timeTag / 6000 + "分钟前";
        } else if (timeTag <= 8640000) {
            // Ninety minutes is 540000 units, and 540000 / 360000 = 1 hour; exactly one day passes
            // the <= test and reads as 24 hours rather than 1 day.
            return timeTag / 360000 + "小时前";
        } else if (timeTag < 259200000) {
            return timeTag / 8640000 + "天前";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(date);
        }
    }

    //返回两个时间的时间差
    public static String getDateDif(Date date, Date now) {
        // Under one minute the label is a fixed sixty seconds; past an hour it keeps counting
        // whole hours, with no day unit.
        long timeTag = (now.getTime() - date.getTime()) / 10;
        if (timeTag < 6000) {
            return "60秒";
        } else if (timeTag < 360000
                ) {
            return timeTag / 6000 + "分钟";
        } else {
            return timeTag / 360000 + "小时";
        }
    }

    /**
     * Same thresholds as the one-argument version, but dates thirty days or older use the caller's
     * pattern.
     */
    public static String getTimeStampText(Date date, String pattern) {
        Date now = new Date();
        long timeTag = (now.getTime() - date.getTime()) / 10;

        if (timeTag < 6000) {
            return "刚刚";
        } else if (timeTag < 360000
                ) {
            return timeTag / 6000 + "分钟前";
        } else if (timeTag <= 8640000) {
            return timeTag / 360000 + "小时前";
        } else if (timeTag < 259200000) {
            return timeTag / 8640000 + "天前";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(date);
        }
    }

    /**
     * @param date 时间（seconds）
     */
    public static String getTimeStampText(String date) {
        // The text holds whole seconds, multiplied by 1000 below; Long.valueOf throws
        // NumberFormatException for null or non-numeric input.
        long mDate = Long.valueOf(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(mDate * 1000));
    }


    public static String getNewChatTime(long timesamp) {
        String result = "";
        Calendar todayCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(timesamp);
        String timeFormat = "M月d日 ";
        String yearTimeFormat = "yyyy年M月d日 ";
        String am_pm = "";
        int hour = otherCalendar.get(Calendar.HOUR_OF_DAY);
        // Each hour from 0 to 23 falls in exactly one branch, so a period label always sits
        // between the date and HH:mm; Chinese characters are not pattern letters, so
        // SimpleDateFormat prints them literally.
        if (hour >= 0 && hour < 6) {
            am_pm = "凌晨";
        } else if (hour >= 6 && hour < 12) {
            am_pm = "早上";
        } else if (hour == 12) {
            am_pm = "中午";
        } else if (hour > 12 && hour < 18) {
            am_pm = "下午";
        } else if (hour >= 18) {
            am_pm = "晚上";
        }
        timeFormat += am_pm;
        yearTimeFormat += am_pm;
        timeFormat += "HH:mm";
        yearTimeFormat += "HH:mm";
        // Relative forms apply only within the current year and month; the last day of the
        // previous month falls through to the month-day pattern.
        boolean yearTemp = todayCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR);
        if (yearTemp) {
            boolean monthTemp = todayCalendar.get(Calendar.MONTH) == otherCalendar.get(Calendar.MONTH);
            if (monthTemp) {
                int temp = todayCalendar.get(Calendar.DAY_OF_MONTH) - otherCalendar.get(Calendar.DAY_OF_MONTH);
                switch (temp) {
                    case 0:
                        result = getHourAndMin(timesamp);
                        break;
                    case 1:
                        result = "昨天 " + getHourAndMin(timesamp);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Two to six days back, within the same week of the month as the locale
                        // counts weeks, shows the weekday label directly before HH:mm, so a
                        // Tuesday 09:05 seen on Thursday prints the Tuesday label then 09:05;
                        // Sunday (DAY_OF_WEEK 1) uses the month-day pattern.
                        int dayOfMonth = todayCalendar.get(Calendar.WEEK_OF_MONTH) - otherCalendar.get(Calendar.WEEK_OF_MONTH);
                        if (dayOfMonth == 0) {
                            if (otherCalendar.get(Calendar.DAY_OF_WEEK) == 1) {
                                result = getTime(timesamp, timeFormat);
                            } else {
                                result = dayNames[otherCalendar.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(timesamp);
                            }
                        } else {
                            result = getTime(timesamp, timeFormat);
                        }
                        break;
                    // A difference of seven or more days, or a negative one for a later day this
                    // month, also uses the month-day pattern.
                    default:
                        result = getTime(timesamp, timeFormat);
                        break;
                }
            } else {
                result = getTime(timesamp, timeFormat);
            }
        } else {
            result = getYearTime(timesamp, yearTimeFormat);
        }
        return result;
    }

    public static String getHourAndMin(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    public static String getTime(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    public static String getYearTime(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }


}
