/*
 * Millisecond constants for common time spans, each built from the one before. A month is taken as
 * 30 days and a year as 12 such months, which is 360 days.
 */
package org.talsatra.common;

public class TimeConstants {

    private TimeConstants() {
    }

    public static final long ONE_MINUTE = 60000;

    public static final long ONE_HOUR = 60 * ONE_MINUTE;

    public static final long ONE_DAY = 24 * ONE_HOUR;

    public static final long ONE_MONTH = 30 * ONE_DAY;

    public static final long ONE_YEAR = 12 * ONE_MONTH;

}
