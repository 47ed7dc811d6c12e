/*
 * On creation it adds the sample alarms if this is the first start, shows the notification,
 * reports any notification source, and subscribes to EventBus. It then restores or builds the tab
 * fragments. The tab buttons switch which fragment is visible, and mCurrentTab is saved across
 * recreation. Two EventBus messages open the rate dialog and the attention dialog until onDestroy
 * unregisters the activity.
 */
package beltatix.clockmaster;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import beltatix.clockmaster.activity.AttentionActivity;
import beltatix.clockmaster.activity.BaseActivity;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.common.sp.SPConfig;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.function.main.CalenderFragment;
import beltatix.clockmaster.function.main.DiscoveryFragment;
import beltatix.clockmaster.function.main.alarm.AlarmFragment;
import beltatix.clockmaster.function.main.alarm.WelcomeInitial;
import beltatix.clockmaster.function.main.setting.SettingFragment;
import beltatix.clockmaster.proto.AttentionDialogMessage;
import beltatix.clockmaster.proto.RateDialogMessage;
import beltatix.clockmaster.utils.LanguageUtils;
import beltatix.clockmaster.utils.NotifyUtils;
import beltatix.clockmaster.view.CommonDialog;

/**
 * The main screen: the Alarm, Calendar, Discovery and Settings tabs, shown one at a time in one
 * container. The first start adds the sample alarms; every start shows the ongoing notification
 * (ClockApplication starts the alarm service).
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * SPConfig flag read with a default of true, so a fresh install counts as a first start until
     * initFirstStart writes false.
     */
    private static final String KEY_FIRST_START = "main_first_start";
    /**
     * Serves both as the saved-state key for the current tab and as the prefix of the fragment
     * tags, giving "main_tab0" to "main_tab3".
     */
    private static final String KEY_TAB = "main_tab";
    /**
     * The order here fixes the tab index everywhere: createTab, mTabs and mCurrentTab all use
     * these positions.
     */
    private static final int[] TAB_IDS = {R.id.tab_alarm, R.id.tab_calendar, R.id.tab_discovery, R.id.tab_setting};

    /**
     * mTabs[i] is the fragment for the button TAB_IDS[i]; every slot is filled in onCreate before
     * any click can arrive.
     */
    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    private int mCurrentTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initFirstStart();
        NotifyUtils.showNotifyTool(this);
        sendNotifySource(getIntent());
        // Stays registered until onDestroy, where the matching unregister runs.
        EventBus.getDefault().register(this);

        // Bundle.getInt falls back to 0, so a bundle without the key opens the Alarm tab.
        mCurrentTab = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_TAB);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setOnClickListener(this);
            // After recreation the fragment manager has already restored the tagged fragments, so
            // they are reused here instead of being added a second time on top.
            mTabs[i] = manager.findFragmentByTag(KEY_TAB + i);
            if (mTabs[i] == null) {
                mTabs[i] = createTab(i);
                transaction.add(R.id.main_container, mTabs[i], KEY_TAB + i);
            }
            // Every tab gets an explicit show or hide in the same transaction, so a restored
            // fragment cannot remain visible beside the current one.
            if (i == mCurrentTab) {
                transaction.show(mTabs[i]);
            } else {
                transaction.hide(mTabs[i]);
            }
        }
        transaction.commit();
        // The selected state of the button mirrors mCurrentTab; onClick moves it the same way.
        findViewById(TAB_IDS[mCurrentTab]).setSelected(true);
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new AlarmFragment();
            case 1:
                return new CalenderFragment();
            case 2:
                return new DiscoveryFragment();
            // Index 3, or any other value, gives the Settings tab.
            default:
                return new SettingFragment();
        }
    }

    /**
     * The sample alarms, switched off, and the language's hour form, once per install.
     */
    private void initFirstStart() {
        SPConfig config = new SPConfig(this);
        // The samples are added before the flag is cleared, so the flag is written only after the
        // loop has finished.
        if (config.getBoolean(KEY_FIRST_START, true)) {
            for (AlarmDbInfo info : WelcomeInitial.getWelcomeInfos(this)) {
                AlarmInfoManager.getInstance().addAlarmInfo(info);
            }
            LanguageUtils.initLanguage(this);
            config.putBoolean(KEY_FIRST_START, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sendNotifySource(intent);
    }

    /**
     * An entry from the ongoing notification reports which part of it was tapped.
     */
    private void sendNotifySource(Intent intent) {
        // A null intent and an intent without the extra are both skipped, so only entries from the
        // notification send an event.
        String source = intent == null ? null : intent.getStringExtra(NotifyUtils.NOTIFY_SOURCE);
        if (!TextUtils.isEmpty(source)) {
            Analytics.getEventSender(source).sendEvent();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A click on the tab already shown does nothing. For example, going from tab 0 to tab
            // 2 hides mTabs[0], shows mTabs[2], and moves the selected state from the first button
            // to the third.
            if (v.getId() == TAB_IDS[i] && i != mCurrentTab) {
                getSupportFragmentManager().beginTransaction()
                        .hide(mTabs[mCurrentTab]).show(mTabs[i]).commit();
                findViewById(TAB_IDS[mCurrentTab]).setSelected(false);
                v.setSelected(true);
                mCurrentTab = i;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the same tab.
        outState.putInt(KEY_TAB, mCurrentTab);
    }

    @Subscribe
    public void onRateDialog(RateDialogMessage message) {
        CommonDialog dialog = new CommonDialog(this, R.string.rate_dialog_title, R.string.rate_dialog_msg);
        dialog.setConfirmClickListner(getString(R.string.quit_dialog_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    CommonLog.e("MainActivity", "no store app: " + e.getMessage());
                }
            }
        });
        dialog.setCancleClickListner(getString(R.string.quit_dialog_no), null);
        // The message's create type is passed to the dialog as text.
        dialog.dialogShow(String.valueOf(message.getCreateType()));
    }

    @Subscribe
    public void onAttentionDialog(AttentionDialogMessage message) {
        CommonDialog dialog = new CommonDialog(this, R.string.attention_dialog_title, R.string.attention_dialog_msg);
        dialog.setConfirmClickListner(getString(R.string.quit_dialog_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AttentionActivity.class));
            }
        });
        dialog.setCancleClickListner(getString(R.string.quit_dialog_no), null);
        dialog.dialogShow(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
