/*
 * Reports how long a full-screen tab stayed visible. visibleTimeStamp is reset whenever the
 * fragment starts or is shown, and sendStayEvent posts the elapsed milliseconds under the
 * subclass's event name when the fragment is hidden or stopped.
 */
package beltatix.clockmaster.function.main;

import beltatix.clockmaster.FullScreenFragment;
import beltatix.clockmaster.common.analytics.Analytics;

public abstract class EventFullScreenFragment extends FullScreenFragment {

    private long visibleTimeStamp;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // A tab hidden by the transaction that adds it has not started yet: it was never shown.
            if (isResumed()) {
                sendStayEvent();
            }
        } else {
            visibleTimeStamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        visibleTimeStamp = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stop while hidden sends nothing, since hiding already reported that stay. For example,
        // a tab shown at 10000 ms and stopped at 13500 ms reports a stay_time of 3500.
        if (isVisible()) {
            sendStayEvent();
        }
    }

    protected void sendStayEvent() {
        Analytics.getEventSender(getEventName())
                .addParam("stay_time", String.valueOf(System.currentTimeMillis() - visibleTimeStamp))
                .sendEvent();
    }

    protected abstract String getEventName();
}
