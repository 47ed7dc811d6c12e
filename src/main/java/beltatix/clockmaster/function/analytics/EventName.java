package beltatix.clockmaster.function.analytics;

/**
 * Event Name
 *
 */
public interface EventName {

    /**
     * The string values are what gets sent with events, so changing one splits new data from old.
     * Keep each value as written, even where it differs from its constant name, as with
     * DELELE_DIALOG_SHOW. Constants such as WIDGET_SINGLE_STYLE, SCREEN_PROTECT_BY_CHARGE and
     * EVENT_SCREEN_PROTECT_POP_KEY are parameter values or keys, not event names. The numeric ones
     * are "0", "1" and "2" for widget styles and "0" and "1" for screen protection, and they
     * repeat across groups, so only their context tells them apart.
     */
    String ENTER_SOURCE = "enter_source";
    /**
     * Same string as LocaleMusicEvent.RingSourceEvent.SOURCE.
     */
    String SOURCE = "source";

    /**
     * DeviceInfo reports under this name through its getEventName.
     */
    String DEVICE_INFO = "device_info";

    //========================================== Page Stay ============================================

    /**
     * Alarm Page Stay
     */
    String VIEW_CLOCK_STAY = "view_clock_stay";

    /**
     * Calendar Page Stay
     */
    String VIEW_CALENDAR_STAY = "view_calendar_stay";

    /**
     * Discovery Page Stay
     */
    String VIEW_DISCOVERY_STAY = "view_discovery_stay";

    /**
     * Setup View Stay
     */
    String VIEW_SETTING_STAY = "view_setting_stay";

    //========================================== Navigation Bar ============================================

    /**
     * Alarm Page Navigation Bar Click
     */
    String VIEW_CLOCK_CLICK = "view_clock_click";

    /**
     * Calendar Page Navigation Bar Clicks
     */
    String VIEW_CALENDAR_CLICK = "view_calendar_click";

    /**
     * Discover Page Navigation Bar Click
     */
    String VIEW_DISCOVER_CLICK = "view_discover_click";

    /**
     * Setup View Click
     */
    String VIEW_SETTING_CLICK = "view_setting_click";

    //========================================== Alarm Page ============================================

    /**
     * Number of Alarms
     */
    String CLOCK_COUNT = "clock_count";

    /**
     * Number of Background Active (Daemon)
     */
    String CLOCK_BACKGROUND_ACTIVE_COUNT = "clock_background_active_count";

    /**
     * Quick Alarm
     */
    String CLOCK_QUICK_ADD = "clock_quick_add";

    /**
     * Quick Alarm Details
     */
    String CLOCK_QUICK_ADD_INFO = "clock_quick_add_info";

    /**
     * Shortcut Alarm Cancel Button Click
     */
    String CLOCK_QUICK_ADD_CANCEL_CLICK = "clock_quick_add_cancel_click";

    /**
     * Shortcut Alarm Confirm Button Click
     */
    String CLOCK_QUICK_ADD_CONFIRM_CLICK = "clock_quick_add_confirm_click";

    /**
     * Alarm Page Delete Confirmation Pop-up
     */
    String DELELE_DIALOG_SHOW = "clock_edit_delete_dialog";

    //========================================== Desktop Internal Page
    /**
     * Zoos Style Desktop Access
     */
    String WIDGET_ZOOSEMY_SYTLE = "0";
    /**
     * Single Line Style Desktop Access
     */
    String WIDGET_SINGLE_STYLE = "1";
    /**
     * Function Style Desktop Access
     */
    String WIDGET_FUNCTION_STYLE = "2";

    /**
     * Desktop Add
     */
    String WIDGET_ADD_TYPE = "widget_add_type";

    /**
     * Desktop delete
     */
    String WIDGET_DELETE_TYPE = "widget_delete_type";

    //========================================== Discovery Page ============================================
    /**
     * Exercise Click in Discovery Page
     */
    String EVENT_DISCOVERY_EXERCISE_CLICK = "discover_exercise_click";
    /**
     * Getup Click in Discovery Page
     */
    String EVENT_DISCOVERY_GETUP_CLICK = "discover_getup_click";
    /**
     * Drink Click in Discovery Page
     */
    String EVENT_DISCOVERY_DRINK_CLICK = "discover_drink_click";
    /**
     * Greeting Click in Discover
     */
    String EVENT_DISCOVERY_GREETING_CLICK = "discover_greeting_click";
    /**
     * Medicine Click in Discover
     */
    String EVENT_DISCOVERY_MEDICINE_CLICK = "discover_medicine_click";
    /**
     * Sleep Click on Discovery Page
     */
    String EVENT_DISCOVERY_SLEEP_CLICK = "discover_sleep_click";
    /**
     * Custom Page Click Discover
     */
    String EVENT_DISCOVERY_CUSTOM_CLICK = "discover_custon_click";

    /**
     * Dining Click
     */
    String EVENT_DISCOVERY_DINING_CLICK = "discover_dinning_click";

    /**
     * Credit Card Payment Click
     */
    String EVENT_DISCOVERY_CREDITCARD_PAY_CLICK = "discover_credit_card_click";

    /**
     * Relax Eyes Click
     */
    String EVENT_DISCOVERY_RELAX_EYES_CLICK = "discover_eyes_click";

    /**
     * Sedentary Click
     */
    String EVENT_DISCOVERY_SEDENTARY_CLICK = "discover_sedentary_click";

    //========================================== Lock Screen Protection Pop-up ================================================

    /**
     * Screen Protection Pop-up Events
     */
    String EVENT_SCREEN_PROTECT_POP = "settings_lock_screen_type";

    /**
     * Screen Protection Pop-up Key
     */
    String EVENT_SCREEN_PROTECT_POP_KEY = "state";

    /**
     * Protect Screen by Charging Enters Auto Success
     */
    String SCREEN_PROTECT_BY_CHARGE = "0";

    /**
     * Protect Screen by Lockscreen Entry Success
     */
    String SCREEN_PROTECT_BY_LOCK = "1";
}
