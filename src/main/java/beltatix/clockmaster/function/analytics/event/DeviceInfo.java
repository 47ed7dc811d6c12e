/*
 * Analytics event reported under EventName.DEVICE_INFO, whose one declared key is RESOLUTION.
 */
package beltatix.clockmaster.function.analytics.event;

import beltatix.clockmaster.common.analytics.Event;
import beltatix.clockmaster.function.analytics.EventName;

public class DeviceInfo extends Event {

    public final static String RESOLUTION = "resolution";

    @Override
    public String getEventName() {
        return EventName.DEVICE_INFO;
    }
}
