/*
 * Analytics event reported under EventName.CLOCK_COUNT, with constants that name the counts for
 * the sleep, getup, schedule and custom alarm types.
 */
package beltatix.clockmaster.function.analytics.event;

import beltatix.clockmaster.common.analytics.Event;
import beltatix.clockmaster.function.analytics.EventName;

public class ClockCount extends Event {

    public final static String SLEEP_COUNT = "sleep_count";

    public final static String GETUP_COUNT = "getup_count";

    public final static String SCHEDULE_COUNT = "schedule_count";

    public final static String CUSTOM_COUNT = "custom_count";

    @Override
    public String getEventName() {
        return EventName.CLOCK_COUNT;
    }
}
