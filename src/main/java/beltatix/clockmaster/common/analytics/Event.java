/*
 * Base for named analytics events; EventSender sends whatever getEventName returns.
 */
package beltatix.clockmaster.common.analytics;

public abstract class Event {

    public abstract String getEventName();
}
