// Stand-in for Cocoa's Java bridge (Foundation): a date with calendar fields in the default zone,
// handed on to java.time.
package com.apple.cocoa.foundation;

import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * Wraps a java.time ZonedDateTime; the day is added to the 1st, so day 31 of February in a common
 * year becomes 3 March.
 */
public class NSGregorianDate extends NSDate {
    ZonedDateTime date;

    public NSGregorianDate() {
        date = ZonedDateTime.now(ZoneId.systemDefault());
        time = date.toInstant().toEpochMilli();
    }

    public NSGregorianDate(int year, int month, int day, int hour, int minute, int second, NSTimeZone aTimeZone) {
        this(ZonedDateTime.of(year, month, 1, hour, minute, second, 0, aTimeZone.zone).plusDays(day - 1));
    }

    NSGregorianDate(ZonedDateTime aDate) {
        date = aDate;
        time = date.toInstant().toEpochMilli();
    }

    public NSGregorianDate dateByAddingGregorianUnits(int years, int months, int days, int hours, int minutes, int seconds) {
        return new NSGregorianDate(date.plusYears(years).plusMonths(months).plusDays(days)
                                       .plusHours(hours).plusMinutes(minutes).plusSeconds(seconds));
    }

    public int yearOfCommonEra() {
        return date.getYear();
    }

    public int monthOfYear() {
        return date.getMonthValue();
    }

    public int dayOfMonth() {
        return date.getDayOfMonth();
    }

    public int hourOfDay() {
        return date.getHour();
    }

    public int minuteOfHour() {
        return date.getMinute();
    }

    public int secondOfMinute() {
        return date.getSecond();
    }
}
