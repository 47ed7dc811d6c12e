/*
 * Base AppCompat activity that, on creation, lays content out behind a coloured status bar on
 * Lollipop and later; subclasses get this by calling super.onCreate.
 */
package beltatix.clockmaster.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import beltatix.clockmaster.R;

/**
 * Base activity for all interface
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(getWindow());
    }

    protected void setStatusBarTransparent(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the content draw underneath the status bar while insets stay stable.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Replaces the earlier flags: LAYOUT_STABLE is dropped and a light status bar is
                // requested, so the icons are drawn dark over the theme colour.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(getResources().getColor(R.color.app_theme_color));
            } else {
                // API 21 and 22 cannot draw dark status icons, so a black bar keeps the white
                // icons visible.
                window.setStatusBarColor(getResources().getColor(R.color.black));
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        }
    }
}
