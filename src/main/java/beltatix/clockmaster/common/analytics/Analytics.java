/*
 * Holds one shared FirebaseAnalytics instance and hands out EventSender builders bound to it. Call
 * init before getEventSender, because senders made earlier carry null and their sendEvent only
 * logs an error.
 */
package beltatix.clockmaster.common.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    private static FirebaseAnalytics mFireBaseAnalytics;

    public static void init(Context context) {
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static EventSender getEventSender(Event event) {
        return new EventSender(mFireBaseAnalytics, event);
    }

    public static EventSender getEventSender(String event) {
        return new EventSender(mFireBaseAnalytics, event);
    }



}
