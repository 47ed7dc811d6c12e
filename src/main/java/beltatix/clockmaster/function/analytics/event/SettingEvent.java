/*
 * Holds analytics names for clicks on the settings screen. Four nested toggle classes each pair an
 * event name from getValue with one state key and "0"/"1" values for off and on.
 */
package beltatix.clockmaster.function.analytics.event;

public class SettingEvent {

    //========================================== Setup View ============================================

    /**
     * Attention Click
     */
    public final static String SETTINGS_ATTENTION_CLICK = "settings_attention_click";
    /**
     * Rating Click
     */
    public final static String SETTINGS_RATEUS_CLICK = "settings_rateus_click";
    /**
     * Feedback Click
     */
    public final static String SETTINGS_FEEDBACK_CLICK = "settings_feedback_click";
    /**
     * Widget Try Click
     */
    public final static String SETTINGS_WIDGET_TRY_CLICK = "settings_widget_try_click";

    /**
     * Desktop Click
     */
    public final static String SETTINGS_WIDGET_CLICK = "settings_widget_click";

    /**
     * Whether to open a prompt tone
     */
    public static class SettingsNotifyEvent {

        /**
         * Key under which NOTIFY_OFF or NOTIFY_OPEN is sent with the settings_notify event.
         */
        public final static String NOTIFY_STATE = "notify_state";
        public final static String NOTIFY_OFF = "0";
        public final static String NOTIFY_OPEN = "1";

        public static String getValue() {
            return "settings_notify";
        }
    }

    /**
     * Hourly notation
     */
    public static class SettingsHoursEvent {

        /**
         * Key that carries HOURS_OFF or HOURS_OPEN for the settings_hours event.
         */
        public final static String HOURS_STATE = "hours_state";
        public final static String HOURS_OFF = "0";
        public final static String HOURS_OPEN = "1";

        public static String getValue() {
            return "settings_hours";
        }
    }

    /**
     * Whether it's fading in or not
     */
    public static class SettingsRingFadeEvent {

        /**
         * Key that carries RING_OFF or RING_OPEN for the settings_ring_fade_in event.
         */
        public final static String RING_FADE_IN_STATE = "ring_fade_in_state";
        public final static String RING_OFF = "0";
        public final static String RING_OPEN = "1";

        public static String getValue() {
            return "settings_ring_fade_in";
        }
    }

    /**
     * Whether to vibrate
     */
    public static class SettingsVibrationEvent {

        /**
         * Key that carries VIBRATION_OFF or VIBRATION_OPEN for the settings_vibration event.
         */
        public final static String VIBRATION_STATE = "vibration_state";
        public final static String VIBRATION_OFF = "0";
        public final static String VIBRATION_OPEN = "1";

        /**
         * Like the other getValue methods here, it returns the same string on every call.
         */
        public static String getValue() {
            return "settings_vibration";
        }
    }


}
