package beltatix.clockmaster.function.analytics.event;

/**
 * LOCALMUSIC_SCAN_BUTTON_CLICK's value starts with an upper-case L, unlike the others. The value
 * is what gets reported, so it is kept as written.
 */
public class LocaleMusicEvent {
    /**
     * Users enter the local melody's effective time
     */
    public final static String LOCALMUSIC_STAY_TIME ="localmusic_stay_time";
    /**
     * Scan button clicks
     */
    public final static String LOCALMUSIC_SCAN_BUTTON_CLICK ="Localmusic_scan_button_click";
    /**
     * Scan the number of local music
     */
    public final static String LOCALMUSIC_SCAN_MUSIC_COUNT ="localmusic_scan_music_count";

    /**
     * Bell ring source
     */
    public static class RingSourceEvent{
        /**
         * Same string as EventName.SOURCE. LOCALE and SYSTEM are the values for it.
         */
        public final static String SOURCE = "source";

        public final static String LOCALE = "0";
        public final static String SYSTEM = "1";

        public static String getValue(){
            return "ring_source";
        }
    }

}
