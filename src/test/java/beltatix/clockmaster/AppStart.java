/*
 * Launches the app's screens in Robolectric and saves each drawn window as a PNG. Native graphics
 * mode makes drawing produce real pixels. The size qualifier fixes the window at 360x640 dp at
 * xhdpi, which is 720x1280 pixels. The stopwatch and countdown screens bind to services, so the
 * test first registers each service's real binder with the shadow application before building
 * those activities.
 */
package beltatix.clockmaster;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import beltatix.clockmaster.Timer_Stopwatch.services.StopwatchService;
import beltatix.clockmaster.Timer_Stopwatch.services.TimerService;
import beltatix.clockmaster.function.count.TimerCountActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: launches each launcher activity and saves what it shows to
 * target/screens/. Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The main screen needs no bound service, so it is drawn first.
        shot(Robolectric.buildActivity(MainActivity.class).setup().get(), "main");
        // The host hands each bound service its binder, as a device does.
        Application app = RuntimeEnvironment.getApplication();
        // The raw class array lets one loop cover both service types.
        for (Class<? extends Service> type : new Class[]{StopwatchService.class, TimerService.class}) {
            Intent intent = new Intent(app, type);
            // The service is created for real so that its onBind returns the binder an activity
            // would receive.
            Service service = Robolectric.buildService(type, intent).create().get();
            // After this, a bindService call with an equal intent gets this binder and component
            // name instead of nothing.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
        }
        // Fully qualified because another MainActivity lives in this package.
        shot(Robolectric.buildActivity(beltatix.clockmaster.Timer_Stopwatch.activities.MainActivity.class).setup().get(), "stopwatch");
        shot(Robolectric.buildActivity(TimerCountActivity.class).setup().get(), "countdown");
    }

    static void shot(Activity activity, String name) throws Exception {
        // Runs the pending main-thread work, such as layout and posted updates, so the picture
        // shows the settled screen.
        ShadowLooper.idleMainLooper();
        View view = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view, 720x1280 under this qualifier. A view that was never
        // laid out has zero size, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // mkdirs creates the folder and its parents, and does nothing when the folder already
        // exists.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
