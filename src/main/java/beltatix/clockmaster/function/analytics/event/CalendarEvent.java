/*
 * Holds analytics names for calendar-page actions. SwitchEvent pairs an event name from getValue
 * with the parameter keys TYPE and STATUS and the status values OPEN and CLOSE.
 */
package beltatix.clockmaster.function.analytics.event;

public class CalendarEvent {
    /**
     * Calendar Today Click
     */
    public final static String CALENDAR_TODAY_CLICK ="calendar_today_click";
    /**
     * Calendar + Click
     */
    public final static String CALENDAR_ADD_SCHEDULE_BTN_CLICK ="calendar_add_schedule_btn_click";
    /**
     * Calendar Bottom Pop-up Window
     */
    public final static String CALENDAR_DOWN_DIALOG_CLICK ="calendar_down_dialog_click";
    /**
     * Calendar Double Click Add Alarm
     */
    public final static String CALENDAR_ADD_SCHEDULE_DOUBLE_CLICK ="calendar_add_schedule_double_click";
    /**
     * Year Month Calendar Click
     */
    public final static String CALENDAR_YEAR_MON_CLICK ="calendar_year_mon_click";

    /**
     * Switch Buttons
     */
    public static class SwitchEvent {
        public final static String TYPE = "Type";
        public final static String STATUS = "Status";

        /**
         * Returns the same fixed event name on every call.
         */
        public static String getValue() {
            return "switch_click";
        }

        /**
         * Status is sent as a string: "1" for open, "0" for closed.
         */
        public final static String OPEN = "1";
        public final static String CLOSE = "0";
    }
}
