package beltatix.clockmaster.proto;

/**
 * A picked time of day. amPm is Calendar.AM or Calendar.PM with hour 1..12, or -1 with hour
 * 0..23 in the 24-hour form.
 */
public class Time {

    private int amPm;
    private int hour;
    private int minute;

    public Time(int amPm, int hour, int minute) {
        this.amPm = amPm;
        this.hour = hour;
        this.minute = minute;
    }

    public int getAmPm() {
        return amPm;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }
}
