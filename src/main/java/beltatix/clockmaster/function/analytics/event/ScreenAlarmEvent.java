package beltatix.clockmaster.function.analytics.event;

/**
 * Event names for the alarm screen's controls. The string values, not the constant names, are what
 * gets reported.
 */
public class ScreenAlarmEvent {

    /**
     * Phone Back Click
     */
    public static final String SCREEN_PHONE_BACK_CLICK="screen_phone_back_click";

    /**
     * Screen Close Click
     */
    public static final String SCREEN_CLOSE_CLICK="screen_close_click";

    /**
     * Snooze Click
     */
    public static final String SCREEN_SNOOZE_CLICK="screen_snooze_click";


}
