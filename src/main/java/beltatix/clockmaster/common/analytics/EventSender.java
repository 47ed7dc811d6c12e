/*
 * Builds one Firebase analytics event from a name plus up to ten string or int params in a Bundle,
 * then logs it to Firebase and to CommonLog. Each adder returns this so calls chain, ending with
 * sendEvent.
 */
package beltatix.clockmaster.common.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import beltatix.clockmaster.common.utils.CommonLog;

public class EventSender {

    private static final String TAG = "EventSender";

    private FirebaseAnalytics mFireBaseAnalytics;
    private String mEvent;
    private Bundle mParams = new Bundle();

    public EventSender(FirebaseAnalytics firebaseAnalytics, String event) {
        mFireBaseAnalytics = firebaseAnalytics;
        this.mEvent = event;
    }

    public EventSender(FirebaseAnalytics firebaseAnalytics, Event event) {
        mFireBaseAnalytics = firebaseAnalytics;
        this.mEvent = event.getEventName();
    }

    /**
     * Starts a new event on the same sender; the params of the previous event are dropped.
     */
    public EventSender setEvent(String event) {
        this.mEvent = event;
        mParams = new Bundle();
        return this;
    }

    public String getEvent() {
        return mEvent;
    }

    public EventSender addParam(String key, String value) {
        if (checkParamSize()) {
            mParams.putString(key, value);
        }
        return this;
    }

    public EventSender addParam(String key, int value) {
        if (checkParamSize()) {
            mParams.putInt(key, value);
        }
        return this;
    }

    /**
     * An add is allowed only while fewer than ten params are stored, so the tenth is accepted and
     * the eleventh is refused with a warning. Once ten are stored, a repeated key is refused as
     * well.
     */
    private boolean checkParamSize() {
        if (mParams.size() < 10) {
            return true;
        }
        CommonLog.w(TAG, mEvent + "  ---> add fail : the params of the event is exceed 10");
        return false;
    }

    public void sendEvent() {
        if (mFireBaseAnalytics != null) {
            mFireBaseAnalytics.logEvent(mEvent, mParams);
            logEvent();
        } else {
            CommonLog.e(TAG, "send failed : firebase is null");
        }
    }

    private void logEvent() {
        CommonLog.i(TAG, "event : " + mEvent + "   ;params :" + mParams.toString());
    }
}
