/*
 * String constants naming the quick-add click events for analytics; the class holds no behavior of
 * its own.
 */
package beltatix.clockmaster.function.analytics.event.quick_add;

public class ClockQuickAddClick {
    public static final String CLOCK_ADD_CLICK = "clock_add_click";
    public static final String CLOCK_ADD_ALARM_CLICK = "clock_add_alarm_click";
    public static final String CLOCK_ADD_SEHEDULE_CLICK ="clock_add_sehedule_click";
}
