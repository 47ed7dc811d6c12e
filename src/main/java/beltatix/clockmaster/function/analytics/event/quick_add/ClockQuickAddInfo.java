/*
 * Analytics event whose name is "clock_quick_add_info", declared alongside two string constants,
 * "repeat" and "calendar", with no other behavior.
 */
package beltatix.clockmaster.function.analytics.event.quick_add;

import beltatix.clockmaster.common.analytics.Event;

public class ClockQuickAddInfo extends Event {

    @Override
    public String getEventName() {
        return "clock_quick_add_info";
    }

    public static final String REPEAT = "repeat";
    public static final String CALENDAR = "calendar";
}
