package com.example.convo.app.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ConvoDateUtils {

    private ConvoDateUtils() {
    }

    /**
     * Local time of the date, with the day in front unless it is today, e.g. "3:05 PM" or
     * "04/12/21 15:05". Null gives "".
     */
    public static String dateDisplay(Date date, boolean is24HourFormat) {
        if (date == null) return "";
        String time = is24HourFormat ? "HH:mm" : "h:mm a";
        String pattern = DateUtils.isToday(date.getTime()) ? time : "MM/dd/yy " + time;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
