package beltatix.clockmaster.function.analytics.event;

/**
 * WIDGET_*_ICON hold the numeric codes "15" to "17" rather than event names, while the
 * NOTIBARTOOL_* and NOTIFI_* constants are event names. The values are what gets reported, so keep
 * them as written, including the spelling in NOTIFI_DIALOG_CONCEL_CLICK.
 */
public class NotifyEvent {

    //========================================== Desktop and Toolbar Access ============================================
    /**
     * Drinking Desktop Access
     */
    public final static String WIDGET_DRINK_ICON = "15";

    /**
     * Schedule Desktop Access
     */
    public final static String WIDGET_SCHEDULE_ICON = "16";

    /**
     * Alarm Clock Desktop Access
     */
    public final static String WIDGET_ALARM_ICON = "17";

    /**
     * Drink Toolbar Access
     */
    public final static String NOTIBARTOOL_DRINK_ICON = "notibartool_drink_icon";

    /**
     * Schedule Toolbar Access
     */
    public final static String NOTIBARTOOL_SCHEDULE_ICON = "notibartool_schedule_icon";
    /**
     * Alarm Clock Toolbar Access
     */
    public final static String NOTIBARTOOL_ALARM_ICON = "notibartool_alarm_icon";
    /**
     * Launch Toolbar
     */
    public final static String NOTIBARTOOL_ENABLE_ICON = "notibartool_enable_icon";

    /**
     * Notification Authorization Pop-up Window
     */
    public final static String NOTIFI_DIALOG_SHOW="notifi_dialog_show";
    /**
     * Notification Pop-up Confirmation
     */
    public final static String NOTIFI_DIALOG_CONFIRM_CLICK="notifi_dialog_confirm_click";
    /**
     * Notification Pop-up Cancellation
     */
    public final static String NOTIFI_DIALOG_CONCEL_CLICK="notifi_dialog_concel_click";


}
