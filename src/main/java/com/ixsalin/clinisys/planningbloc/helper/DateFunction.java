/*
 * Converts date text between the server format and the screen formats. Every read goes through
 * parse, which returns null for empty or unreadable text. The public methods then turn that null
 * into "", 0, null or the unchanged input. Formatting uses Locale.FRANCE and the device's default
 * time zone.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates between the server and the screens. The server writes and reads date-times as
 * "yyyy-MM-dd'T'HH:mm:ss"; the screens show dates as "dd/MM/yyyy" and hours as "HH:mm".
 */
public class DateFunction {
    private static final String SERVER = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String SERVER_DAY = "yyyy-MM-dd";
    private static final String DISPLAY = "dd/MM/yyyy";
    private static final String HOUR = "HH:mm";

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat is made on each call, so no formatter state is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.FRANCE).format(date);
    }

    // Reads the start of the text; null when it is empty or not a date.
    private static Date parse(String pattern, String text) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over: day 32
            // becomes a day of the next month.
            return text == null || text.isEmpty() ? null : new SimpleDateFormat(pattern, Locale.FRANCE).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date server(String serverDate) {
        Date date = parse(SERVER, serverDate);
        // The full date-time is tried first so its time is kept. A day-only string fails that
        // pattern and is then read as a day at midnight.
        return date != null ? date : parse(SERVER_DAY, serverDate);
    }

    // The day sent to the server.
    public static String getDate(long millis) {
        return format(SERVER_DAY, new Date(millis));
    }

    // The day shown to the user.
    public static String getDisplayDate(long millis) {
        return format(DISPLAY, new Date(millis));
    }

    public static String getDisplayDate(String serverDate) {
        Date date = server(serverDate);
        return date == null ? "" : format(DISPLAY, date);
    }

    public static String getHeure(String serverDate) {
        // Only a full date-time gives an hour; a day-only string gives "".
        Date date = parse(SERVER, serverDate);
        return date == null ? "" : format(HOUR, date);
    }

    public static Calendar getDateCalender(String serverDate) {
        Date date = server(serverDate);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static int getHeureInteger(String serverDate) {
        Calendar calendar = getDateCalender(serverDate);
        // 0 stands both for midnight and for text that could not be read.
        return calendar == null ? 0 : calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static String getStringToDate(String displayDate) {
        Date date = parse(DISPLAY, displayDate);
        return date == null ? "" : format(SERVER, date);
    }

    public static String getStringToDateHeure(String displayDate, String heure) {
        // The date and the hour are joined with a space and read as one pattern. The result is
        // written with seconds at 00.
        Date date = parse(DISPLAY + " " + HOUR, displayDate + " " + heure);
        return date == null ? "" : format(SERVER, date);
    }

    public static String addDays(String displayDate, int days) {
        Date date = parse(DISPLAY, displayDate);
        if (date == null) {
            // Unreadable input is returned as it came, not as "".
            return displayDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(DISPLAY, calendar.getTime());
    }

    // Age in whole years from a birth date, "" when it is unknown.
    public static String getAge(String datNai) {
        Calendar birth = getDateCalender(datNai);
        if (birth == null) {
            return "";
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // When the birthday's day of the year is still ahead of today's, this year's birthday has
        // not come yet, so one year is taken off.
        if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return String.valueOf(age);
    }
}
