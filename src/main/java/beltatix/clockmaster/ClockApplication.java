/*
 * Keeps the running Application in a static field for getApplication (null until onCreate runs),
 * then sets up Analytics and starts AlarmService with it.
 */
package beltatix.clockmaster;

import android.app.Application;
import android.content.Context;

import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.function.alarm.AlarmService;

public class ClockApplication extends Application {

    private static ClockApplication sApplication;

    public static Context getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        Analytics.init(this);
        AlarmService.start(this);
    }
}
