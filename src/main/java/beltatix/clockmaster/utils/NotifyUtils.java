/*
 * Builds and cancels a permanent, non-dismissable status-bar notification whose custom view shows
 * the first ringing alarm, or today's date when there is none. It also carries shortcuts to the
 * main screen, to create a drink reminder and to create a schedule reminder. showNotifyTool reads
 * the on/off setting, assembles the view through createOngoingView and posts it under one fixed
 * id. cancelNotify removes it with the same id. The NotificationManager is kept in a static field
 * that either method may fill.
 */
package beltatix.clockmaster.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.List;

import beltatix.clockmaster.MainActivity;
import beltatix.clockmaster.R;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.manage.ClockManageActivity;

public class NotifyUtils {

    /**
     * Intent extra key whose value tells the opened screen which part of the notification was
     * tapped.
     */
    public static final String NOTIFY_SOURCE = "notify_source";

    private static final String TAG = NotifyUtils.class.getSimpleName();

    /**
     * Matched exactly against Build.BRAND, so a brand string with different letter case falls
     * through to the default layout.
     */
    private static final String BRAND_OPPO = "OPPO";

    /**
     * Filled by showNotifyTool and lazily by cancelNotify, so cancelNotify also works when nothing
     * was posted in this process.
     */
    public static NotificationManager manager;

    /**
     * The same id is used to post and to cancel, so each post replaces the previous notification
     * instead of adding another.
     */
    private static final int PERMANENT_NOTIFY_ID = 0;

    public static void showNotifyTool(Context context) {
        // When the setting is off, this method does nothing and leaves any notification that is
        // already shown.
        boolean ongoingStatus = CommonConfig.getInstance(context).isNotifyToolOpen();
        if (ongoingStatus) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Intent intent = new Intent(context, MainActivity.class);
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);

            // Above KitKat a large icon is added as well; on older versions only the small icon is
            // set, with icon level 0.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher, 0);
            }
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setAutoCancel(false);
            builder.setWhen(System.currentTimeMillis());
            builder.setOngoing(true);
            builder.setCustomContentView(createOngoingView(context));
            Notification notification = builder.build();
            // Assigning the field replaces any flags set by build() with only FLAG_ONGOING_EVENT.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            manager.notify(PERMANENT_NOTIFY_ID, notification);
        }

    }

    public static void cancelNotify(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        manager.cancel(PERMANENT_NOTIFY_ID);
    }

    private static RemoteViews createOngoingView(Context context) {
        RemoteViews views = getRemoteViewByBrand(context);

        // This one Intent object is changed again after its first PendingIntent is made.
        // PendingIntent keeps the Intent as it was at creation, so the 1001 entry keeps the
        // "enable_icon" source.
        Intent intent = new Intent(context, MainActivity.class);
        //从通知栏点击进入主页面
        intent.putExtra("enter_main_source", "1");
        //点击通知栏不同位置的入口来源
        intent.putExtra(NOTIFY_SOURCE, "notibartool_enable_icon");
        // Each click target uses its own request code (1001 to 1004). Intents that differ only in
        // extras count as the same PendingIntent, so with a shared code FLAG_UPDATE_CURRENT would
        // overwrite the extras of the other targets.
        views.setOnClickPendingIntent(R.id.notify_alarm_icon, PendingIntent
                .getActivity(context, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        AlarmDbInfo alarmDbInfo = getFirstAlarmInfo();
        //点击通知栏不同位置的入口来源
        intent.putExtra(NOTIFY_SOURCE, "notibartool_alarm_icon");
        // Both branches attach the same 1002 intent to the container; only the texts filled into
        // the view differ.
        if (alarmDbInfo != null) {  //有闹钟的情况
            setAlarmInfo(views, alarmDbInfo, context);
            views.setOnClickPendingIntent(R.id.notify_alarm_container, PendingIntent
                    .getActivity(context, 1002, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {  //没有闹钟的情况
            setNoAlarmInfo(views, context);
            views.setOnClickPendingIntent(R.id.notify_alarm_container, PendingIntent
                    .getActivity(context, 1002, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        //饮水通知
        Intent drinkIntent = ClockManageActivity.getCreateNotifyIntent(context, AlarmType
                .DRINK.ordinal(), "notibartool_drink_icon", 12);
        views.setOnClickPendingIntent(R.id.notify_drink, PendingIntent
                .getActivity(context, 1003, drinkIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // 日程提醒
        Intent scheduleIntent = ClockManageActivity.getCreateNotifyIntent
                (context, AlarmType.SCHEDULE.ordinal(), "notibartool_schedule_icon", 13);
        views.setOnClickPendingIntent(R.id.notify_schedule, PendingIntent
                .getActivity(context, 1004, scheduleIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    private static RemoteViews getRemoteViewByBrand(Context context) {
        RemoteViews views;
        CommonLog.e(TAG, "brand ===== " + Build.BRAND);
        // MIUI is checked first, so a MIUI device uses the MIUI layout whatever its brand string
        // says.
        if (MIUIUtils.isMIUI()) {
            views = new RemoteViews(context.getPackageName(), R.layout
                    .notification_miui_ongoing);
        } else if (Build.BRAND.equals(BRAND_OPPO)) {
            views = new RemoteViews(context.getPackageName(), R.layout
                    .notification_oppo_ongoing);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout
                    .notification_ongoing);
        }
        return views;
    }

    /**
     * Shows the app name, a "no alarm" text and today's date formatted with the resource pattern.
     */
    private static void setNoAlarmInfo(RemoteViews views, Context context) {
        views.setTextViewText(R.id.notify_alarm_title, context.getResources().getString(R.string
                .app_name));
        views.setTextViewText(R.id.notify_alarm_time, context.getResources().getString(R.string
                .notify_no_alarm));

        Calendar calendar = Calendar.getInstance();
        String date = DateUtils.formatYDMDate(calendar, context.getString(R.string.format_of_YMD));
        views.setTextViewText(R.id.notify_alarm_date, date);
    }

    private static void setAlarmInfo(RemoteViews views, AlarmDbInfo alarmDbInfo, Context context) {
        views.setTextViewText(R.id.notify_alarm_title, alarmDbInfo.getTitle());
        Calendar calendar = DateUtils.getCalendar(alarmDbInfo.getRecentRingTimestamp());
        // Both branches format the same recent ring timestamp, so drink and medicine alarms show
        // the same time as other types.
        if (alarmDbInfo.getType() == AlarmType.DRINK || alarmDbInfo.getType() == AlarmType
                .MEDICINE) {
            views.setTextViewText(R.id.notify_alarm_time, DateUtils.formatTimeByAMP(DateUtils
                    .getCalendar(alarmDbInfo.getRecentRingTimestamp()), context));
        } else {
            views.setTextViewText(R.id.notify_alarm_time, DateUtils.formatTimeByAMP(calendar,
                    context));
        }
        String date = DateUtils.formatYDMDate(calendar, context.getString(R.string.format_of_YMD));
        views.setTextViewText(R.id.notify_alarm_date, date);
    }

    /**
     * Returns null when the manager's list is empty. Otherwise it returns the element at index 0
     * of whatever order getAllRingAlarmInfo(false) returns.
     */
    public static AlarmDbInfo getFirstAlarmInfo() {

        List<AlarmDbInfo> alarmDbInfoList = AlarmInfoManager.getInstance().getAllRingAlarmInfo
                (false);

        return alarmDbInfoList.isEmpty() ? null : alarmDbInfoList.get(0);
    }
}
