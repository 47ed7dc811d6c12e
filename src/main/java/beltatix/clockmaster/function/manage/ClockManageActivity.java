/*
 * Screen for creating or editing one alarm. The launching intent carries either a type ordinal,
 * for a new alarm built by that type's processor, or a database id, for a stored alarm whose own
 * type then picks the processor. The processor supplies the rows, which DiscoveryAdapter shows
 * over its own copy of the alarm, and ringtone picks from EventBus patch that copy. Saving
 * validates through the processor, then inserts or updates through AlarmInfoManager. Leaving
 * compares the copy with the initial alarm and asks about saving only when they differ.
 */
package beltatix.clockmaster.function.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import beltatix.clockmaster.R;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.analytics.SourceEvent;
import beltatix.clockmaster.function.manage.item.ItemType;
import beltatix.clockmaster.function.manage.processor.IAlarmManageProcessor;
import beltatix.clockmaster.proto.AlarmDeleteMessage;
import beltatix.clockmaster.proto.AttentionDialogMessage;
import beltatix.clockmaster.proto.RateDialogMessage;
import beltatix.clockmaster.proto.RingtoneMessage;
import beltatix.clockmaster.utils.DialogShowUtils;
import beltatix.clockmaster.utils.NotifyUtils;
import beltatix.clockmaster.utils.WidgetUtils;
import beltatix.clockmaster.view.CommonDialog;

public class ClockManageActivity extends AppCompatActivity {

    /**
     * Present only in edit intents; when it is absent, getInitialAlarmInfo reads 0 and builds a
     * new alarm.
     */
    public static final String ALARM_DB_INFO_ID = "alarm_db_info_id";
    public static final String ALARM_TYPE_FLAG = "alarm_type";
    /**
     * Set only by getCreateNotifyIntent and read by statisticsNotify to send the named event once
     * on launch.
     */
    private static final String NOTIFY_EVENT = "notify_event";
    public static final String ALARM_CREATE_SOURCE = "source";
    /**
     * Index of the RING row in the item list, so a ringtone pick redraws only that row; indexOf
     * gives -1 when there is no RING row.
     */
    protected int ringtonePosition = 0;
    protected AlarmDbInfo initialAlarmInfo;
    protected DiscoveryAdapter adapter;
    protected RecyclerView recyclerview;
    protected Button saveBtn;
    protected String mCreateSource;
    private IAlarmManageProcessor mProcessor;
    private boolean isShowRateDialog = false;
    /**
     * Static, so every instance shares one ad; each onCreate replaces it, and
     * showAdmobInterstitial can be called without an instance.
     */
    private static InterstitialAd mInterstitialAdMob;

    public static Intent getCreateIntent(Context context, AlarmType type) {
        Intent intent = new Intent(context, ClockManageActivity.class);
        intent.putExtra(ALARM_TYPE_FLAG, type.ordinal());
        // The source is looked up by the type's name, while the window and notify variants store
        // the caller's int as a string.
        intent.putExtra(ALARM_CREATE_SOURCE, SourceEvent.getSource(type.name()));
        return intent;
    }

    public static Intent getCreateWindowIntent(Context context, AlarmType type, int windowSource) {
        Intent intent = new Intent(context, ClockManageActivity.class);
        intent.putExtra(ALARM_TYPE_FLAG, type.ordinal());
        intent.putExtra(ALARM_CREATE_SOURCE, "" + windowSource);
        return intent;
    }

    /**
     * type is a raw ordinal, and getAlarmManageProcessor indexes AlarmType.values() with it, so it
     * must be in range.
     */
    public static Intent getCreateNotifyIntent(Context context, int type, String eventName, int windowSource) {
        Intent intent = new Intent(context, ClockManageActivity.class);
        intent.putExtra(ALARM_TYPE_FLAG, type);
        intent.putExtra(ALARM_CREATE_SOURCE, "" + windowSource);
        intent.putExtra(NOTIFY_EVENT, eventName);
        return intent;
    }
    /**
     * Here the event name itself becomes the create source.
     */
    public static Intent getCreateWidgetIntent(Context context, int type, String eventName) {
        Intent intent = new Intent(context, ClockManageActivity.class);
        intent.putExtra(ALARM_TYPE_FLAG, type);
        intent.putExtra(ALARM_CREATE_SOURCE, eventName);
        return intent;
    }


    /**
     * No type is stored; getInitialAlarmInfo takes the processor from the saved alarm's type
     * instead.
     */
    public static Intent getEditIntent(Context context, long id, String createSource) {
        Intent intent = new Intent(context, ClockManageActivity.class);
        intent.putExtra(ALARM_DB_INFO_ID, id);
        intent.putExtra(ALARM_CREATE_SOURCE, createSource);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_base);
        // The ad must be assigned before loadAdmobAd, because that method loads whatever the
        // static field holds.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        Toolbar toolbar = findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        toolbar.findViewById(R.id.toobar_img_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getEventSender("clock_edit_back_click").addParam("Type", mProcessor.getAlarmEventType()).addParam("alarm_create_source", mCreateSource).sendEvent();
                quit(false);
            }
        });

        // initData must run before initView, which attaches the adapter built in initItems.
        // startAnimation needs the RecyclerView that initView finds.
        EventBus.getDefault().register(this);
        initData();
        initView();
        startAnimation();
        statisticsNotify();
    }




    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }

    private void statisticsNotify() {
        String notifyEvent = getIntent().getStringExtra(NOTIFY_EVENT);
        if (!TextUtils.isEmpty(notifyEvent)) {
            Analytics.getEventSender(notifyEvent).sendEvent();
        }
    }

    private void initData() {
        mCreateSource = getIntent().getStringExtra(ALARM_CREATE_SOURCE);
        // The processor comes from the type flag first so createDefault can use it; for edits,
        // getInitialAlarmInfo then replaces it.
        mProcessor = getAlarmManageProcessor();
        initialAlarmInfo = getInitialAlarmInfo();

        initItems();
    }

    protected IAlarmManageProcessor getAlarmManageProcessor() {
        // With no type extra, the ordinal of CUSTOM is used.
        return AlarmType.values()[getIntent().getIntExtra(ALARM_TYPE_FLAG, AlarmType.CUSTOM.ordinal())].getProcessor();
    }

    private void initItems() {
        List<ItemType> types = mProcessor.getItemTypes();
        // Only stored alarms, which have a non-null id, get a delete row, appended after the
        // processor's rows.
        if (initialAlarmInfo.getId() != null) {
            types.add(ItemType.DELETE);
        }
        // If RING is the third entry, this is 2.
        ringtonePosition = types.indexOf(ItemType.RING);

        adapter = new DiscoveryAdapter(types, initialAlarmInfo);
    }

    @Subscribe
    public void onRingtoneSelect(RingtoneMessage select) {
        CommonLog.d("candyMusic", "=====select.islocal==" + select.isLocalMusic());
        if (select.isLocalMusic()) {
            adapter.getData().setCustomRingtone(select.getLocalRingPath());
        } else {
            adapter.getData().setCustomRingtone("");
            adapter.getData().setRingtone(select.getRingtonePos());
        }
        adapter.getData().setAlarmDuration(select.getRingtoneTime());

        adapter.notifyItemChanged(ringtonePosition);
    }

    @Subscribe
    public void onDeleteAlarm(AlarmDeleteMessage deleteMessage) {
        String eventName = "";
        // Edit type 0 is the delete tap, 1 the dialog's confirm and 2 its cancel; any other value
        // leaves the name as "".
        switch (deleteMessage.getEditType()) {
            case 0:
                eventName = "clock_edit_delete_click";
                break;
            case 1:
                eventName = "clock_edit_delete_dialog_confirm";
                break;
            case 2:
                eventName = "clock_edit_delete_dialog_cancel";
                break;
            default:
                break;
        }
        // Only the cancel event also carries the cancel type.
        if (eventName == "clock_edit_delete_dialog_cancel") {
            Analytics.getEventSender(eventName).addParam("Type", mProcessor.getAlarmEventType()).
                    addParam("alarm_create_source", mCreateSource).addParam("cancel_type", deleteMessage.getEditCancleType()).sendEvent();
        } else {
            Analytics.getEventSender(eventName).addParam("Type", mProcessor.getAlarmEventType()).
                    addParam("alarm_create_source", mCreateSource).sendEvent();
        }
    }

    protected AlarmDbInfo getInitialAlarmInfo() {
        AlarmDbInfo alarmInfo;
        // An id of 0, including a missing extra, means a new alarm.
        long id = getIntent().getLongExtra(ALARM_DB_INFO_ID, 0);
        if (id == 0) {
            alarmInfo = mProcessor.createDefault(this);
        } else {
            // The screen works on the result of clone(), and the processor is reset to match the
            // stored alarm's type.
            alarmInfo = AlarmInfoManager.getInstance().getAlarmDbInfo(id).clone();
            mProcessor = alarmInfo.getType().getProcessor();
        }
        return alarmInfo;
    }

    private void initView() {
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(saveBtnListener);
        recyclerview = findViewById(R.id.base_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
    }

    private void startAnimation() {
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.item_in_from_bottom);
        recyclerview.setLayoutAnimation(animation);
    }

    /**
     * The interstitial shows only if one has loaded; the save runs either way.
     */
    protected View.OnClickListener saveBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAdmobInterstitial();
            Analytics.getEventSender("clock_edit_save_click").addParam("Type", mProcessor.getAlarmEventType()).addParam("alarm_create_source", mCreateSource).sendEvent();
            quit(true);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Analytics.getEventSender("clock_phone_back_click").addParam("Type", mProcessor.getAlarmEventType()).addParam("alarm_create_source", mCreateSource).sendEvent();
                quit(false);
                // handled here so the default back handling does not close the save dialog
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void quit(boolean trySave) {
        // The adapter's object holds the user's edits, while initialAlarmInfo keeps the state at
        // launch.
        AlarmDbInfo alarmInfo = adapter.getData();
        if (trySave) {
            save(alarmInfo);
            NotifyUtils.showNotifyTool(this);
            WidgetUtils.sendUpdateWidgetBroadcast(this);
        } else { //退出
            // Unchanged content closes the screen at once; any edit opens the save prompt instead.
            if (initialAlarmInfo.sameContent(alarmInfo)) {
                finish();
                return;
            }
            quitToSaveDialogShow();
        }
    }

    private void save(AlarmDbInfo alarmInfo) {
        // The alarm is switched on before validation, so both the check and the stored record see
        // it enabled.
        alarmInfo.setSwitchOn(true);
        int saveErrorRes = mProcessor.isAbleToAddAlarm(alarmInfo);
        // -1 means the alarm can be added, otherwise it is an error string resource
        if (saveErrorRes == -1) {
            CommonConfig.getInstance(this).setAlarmCreateCount();//创建提醒的计数
            if (alarmInfo.getId() != null) {
                //update逻辑
                alarmInfo.setRingDelay(0);
                AlarmInfoManager.getInstance().updateAlarmInfo(alarmInfo);
                mProcessor.tipModified(this, null);
                Analytics.getEventSender("clock_edit_modifi_dialog").addParam("Type", mProcessor.getAlarmEventType()).addParam("alarm_create_source", mCreateSource).sendEvent();
            } else {
                //insert逻辑
                AlarmInfoManager.getInstance().addAlarmInfo(alarmInfo);
                // A new alarm's tip is given its next ring timestamp.
                mProcessor.tipAddSuccess(this, alarmInfo.getRecentRingTimestamp());
                Analytics.getEventSender("clock_edit_modifi_dialog").addParam("Type", mProcessor.getAlarmEventType()).addParam("alarm_create_source", mCreateSource).sendEvent();
                // Rate prompts are considered only for newly added alarms.
                statisticsAlarmCountByType(alarmInfo.getType());
            }
            statisticsAlarmCount();
            addSaveAnalytics(alarmInfo);
            finish();
        } else {
            // The error string is shown, and the screen stays open without finishing.
            mProcessor.tipModified(this, getResources().getString(saveErrorRes));
            Analytics.getEventSender("clock_edit_earller_dialog").addParam("Type", mProcessor.getAlarmEventType()).addParam("alarm_create_source", mCreateSource).sendEvent();
        }
    }

    private void statisticsAlarmCountByType(AlarmType type) {
        // SCHEDULE posts RateDialogMessage(1) and each type listed below posts
        // RateDialogMessage(2), when DialogShowUtils allows it. Types not listed post nothing.
        switch (type) {
            case SCHEDULE:
                isShowRateDialog = DialogShowUtils.isScheduleShowDialog();
                if (isShowRateDialog) {
                    EventBus.getDefault().post(new RateDialogMessage(1));
                }
                break;
            case DRINK:
            case WAKE:
            case SLEEP:
            case CUSTOM:
            case ANNIVERSARY:
            case DRIVE_ANNUAL_INSPECTION://年审
            case BIRTHDAY:
            case MEDICINE:
            case RELAXEYES:
            case SEDENTARY:
            case DINING:
            case EXERCISE:
            case GREETING:
            case CREDITCARDPAY://还款
                isShowRateDialog = DialogShowUtils.isAlarmRateDialog();
                if (isShowRateDialog) {
                    EventBus.getDefault().post(new RateDialogMessage(2));
                }
                break;
            default:
                break;
        }
    }

    private void statisticsAlarmCount() {
        // The attention dialog is suppressed when a rate dialog was chosen, so one save never
        // posts both.
        if (DialogShowUtils.isAttentionDialog() && !isShowRateDialog) {
            EventBus.getDefault().post(new AttentionDialogMessage());
        }
    }

    private void addSaveAnalytics(AlarmDbInfo alarmInfo) {
        mProcessor.getSaveAnalytics(alarmInfo, mCreateSource).sendEvent();
    }

    /**
     * Confirm saves through quit(true), then dismisses the dialog; cancel closes the screen and
     * drops the edits.
     */
    protected void quitToSaveDialogShow() {
        final CommonDialog quitToSaveDialog = new CommonDialog(this, R.string.quit_dialog_title, R.string.quit_dialog_msg);
        quitToSaveDialog.setConfirmClickListner(getString(R.string.quit_dialog_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit(true);
                quitToSaveDialog.disMiss();
            }
        });
        quitToSaveDialog.setCancleClickListner(getString(R.string.quit_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        quitToSaveDialog.dialogShow(mProcessor.getAlarmEventType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so a destroyed screen gets no more ringtone or delete
        // messages.
        EventBus.getDefault().unregister(this);
    }

    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each closed ad triggers a new load, so a later save can show another.
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    public static void showAdmobInterstitial() {
        // Does nothing until an ad has finished loading.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
