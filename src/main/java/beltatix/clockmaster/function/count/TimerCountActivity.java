/*
 * Countdown timer screen: three pickers set hours, minutes and seconds, and a start turns them
 * into milliseconds and posts a delayed handler message that builds a CountDownTimer kept in the
 * static cdt. Each tick writes the time left into TimerCountManeger and steps the shown hour,
 * minute and second fields down by one second. TimerCountManeger holds the state shared across
 * instances: the counting flag, the current and original values, and the resume and pause flags. A
 * new instance reads that state in initView, rebuilds the display from the stored milliseconds and
 * starts a fresh timer. Start, pause, refresh and delete all change the timer through
 * updateHandler, which removes queued starts or posts a cancel.
 */
package beltatix.clockmaster.function.count;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import beltatix.clockmaster.R;
import beltatix.clockmaster.activity.BaseActivity;
import beltatix.clockmaster.utils.TimerCountManeger;
import beltatix.clockmaster.view.TimerView;

public class TimerCountActivity extends BaseActivity implements View.OnClickListener{

    private final int FIRST_LOCATION_VIEW_ID =1;
    private LinearLayout timerPickerLayout;
    private TimerView mHourTimerView;
    private TimerView mMinuteTimerView;
    private TimerView mSecondTimerView;
    private Button startTimerBtn;
    private Button reFreshTimerBtn;
    private Button deleteTimerBtn;
    private Button startOrPauseTimerBtn;
    private RelativeLayout startLayout;
    private LinearLayout functionLayout;
    private LinearLayout timerCountLayout;
    private TextView timerCountTxt;

    /**
     * Before a start these hold the picked values. While counting they hold the shown time left,
     * which reFreshCountTxt lowers on each tick. initView sets them to 0.
     */
    private Integer hour;
    private Integer minute;
    private Integer second;

    /**
     * Factors that turn h, m and s into milliseconds. For example, 1 h 2 m 3 s gives 3600000 +
     * 120000 + 3000 = 3723000 ms.
     */
    private final long HOUR_TIME_LONG = 3600000;//ms
    private final long MINUTE_TIME_LONG = 60000;
    private final long SECOND_TIME_LONG = 1000;
    private long countTotalTime; //ms
    /**
     * Label counts for the pickers: hours run 00 to 23, and minutes and seconds run 00 to 59.
     */
    private static final int HOUR_COUNTS = 24;
    private static final int MINUTE_COUNTS = 60;
    private static final int SECOND_COUNTS = 60;
    /**
     * Message codes for updateHandler. Only START_COUNTING and PAUSE_COUNTING have a case; any
     * other code falls to default.
     */
    private static final int START_COUNTING = 1000;
    private static final int PAUSE_COUNTING = 1001;
    private static final int REFRESH_COUNTING = 1002;
    private static final int DELETE_COUNTING = 1003;

    private static final String REFRESH_HOUR = "refresh_hour";
    private static final String REFRESH_MINUTE = "refresh_minute";
    private static final String REFRESH_SECOND = "refresh_second";
    private static final String ORIGINAL_REFRESH_HOUR = "original_refresh_hour";
    private static final String ORIGINAL_REFRESH_MINUTE = "original_refresh_minute";
    private static final String ORIGINAL_REFRESH_SECOND = "original_refresh_second";

    /**
     * Set from the picked values in startTimerCount. Being static, they are shared by every
     * instance of the activity.
     */
    public static Integer refreshHour = 0;
    public static Integer refreshMinute = 0;
    public static Integer refreshSecond = 0;
    /**
     * Static, so a timer made by one instance is still reachable from a later instance; that is
     * how the PAUSE_COUNTING message sent in initView can cancel it.
     */
    public static CountDownTimer cdt;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_count);
        initView();
    }

    private void initView(){
        // The pickers are built in code and added with weight 1.0 each, so they share the row
        // width equally.
        mHourTimerView = new TimerView(this);
        mMinuteTimerView = new TimerView(this);
        mSecondTimerView = new TimerView(this);

        timerPickerLayout = findViewById(R.id.timer_view_layout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        timerPickerLayout.addView(mHourTimerView,lp);
        timerPickerLayout.addView(mMinuteTimerView,lp);
        timerPickerLayout.addView(mSecondTimerView,lp);

        startLayout = findViewById(R.id.start_layout);
        functionLayout = findViewById(R.id.function_layout);
        startTimerBtn = findViewById(R.id.start_timer);
        startOrPauseTimerBtn = findViewById(R.id.start_or_pause_timer);
        reFreshTimerBtn = findViewById(R.id.refresh_timer);
        deleteTimerBtn = findViewById(R.id.delete_timer);
        timerCountLayout = findViewById(R.id.timer_count_layout);
        timerCountTxt = findViewById(R.id.timer_count_txt);

        mHourTimerView.setDataList(initTimeData(HOUR_COUNTS));
        mMinuteTimerView.setDataList(initTimeData(MINUTE_COUNTS));
        mSecondTimerView.setDataList(initTimeData(SECOND_COUNTS));

        startTimerBtn.setOnClickListener(this);
        startOrPauseTimerBtn.setOnClickListener(this);
        reFreshTimerBtn.setOnClickListener(this);
        deleteTimerBtn.setOnClickListener(this);

        // Zero start values mean a press of start with nothing picked is rejected, because the
        // fields change only when a picker reports a selection.
        hour = 0;
        minute = 0;
        second = 0;
        setListener();
        Log.d("candy","====cdt=="+cdt);
        //judge current state
        if(TimerCountManeger.getTimerCounting()){
            setTimerCounterViewShow();
            reSetTimerCount(TimerCountManeger.getTimerCountingLong());
            setStartOrPauseTxt();
            // The ticks of the running cdt update the screen that made it; a new cdt here takes
            // over the time left.
            updateHandler.sendEmptyMessage(PAUSE_COUNTING);
            // This runs after the PAUSE_COUNTING message, since both go through the same queue in
            // order. Unlike startCount, there is no one-second delay here.
            updateHandler.obtainMessage(START_COUNTING, TimerCountManeger.getTimerCountingLong()).sendToTarget();
        }
    }
    @Override
    protected void onResume() {
        // In this class the resume and pause flags are read only for logging in onTick, and
        // reSetTimerCount sets both back to false.
        TimerCountManeger.setOnResume(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d("candy","====onPause");
        TimerCountManeger.setOnPause(true);
        TimerCountManeger.setOnResume(false);
        super.onPause();
        Log.d("candy","====onPause=="+TimerCountManeger.getOnPause());
    }

    private void setListener() {
        Log.i("candy:", "mHourTimerView===" + mHourTimerView);
        Log.i("candy:", "mMinuteTimerView===" + mMinuteTimerView);
        Log.i("candy:", "mSecondTimerView===" + mSecondTimerView);
        mHourTimerView.setOnSelectListner(new TimerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Empty text is ignored. Labels are two-digit strings, so "07" parses as 7.
                if (!text.equals("")) {
                    hour = Integer.parseInt(text);
                    Log.i("candy:", "hour===" + String.valueOf(hour));
                }
            }

        });

        mMinuteTimerView.setOnSelectListner(new TimerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (!text.equals("")) {
                    minute = Integer.parseInt(text);
                    Log.i("candy:", "minute===" + String.valueOf(minute));
                }
            }

        });

        mSecondTimerView.setOnSelectListner(new TimerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (!text.equals("")) {
                    second = Integer.parseInt(text);
                    Log.i("candy:", "second===" + String.valueOf(second));
                }
            }

        });
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs it. Here that is the
     * thread creating the activity, and its messages are handled one at a time in order.
     */
    private Handler updateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case START_COUNTING:
                    // obj carries the boxed Long set by startCount or initView; the cast unboxes
                    // it.
                    long millisInFuture = (long) msg.obj;
                    Log.d("candy","countTotalTime==="+millisInFuture);
                    cdt =  new CountDownTimer(millisInFuture, SECOND_TIME_LONG) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Log.d("candy","===isOnResume=="+TimerCountManeger.getOnResume()+"&&isOnPause=="+TimerCountManeger.getOnPause()+"&&isFinishing=="+isFinishing());

                            Log.d("candy","seconds remaining: " + millisUntilFinished / SECOND_TIME_LONG);
                            TimerCountManeger.setTimerCountingLong(millisUntilFinished);
                            reFreshCountTxt();
                        }

                        @Override
                        public void onFinish() {
                            Log.d("candy","Count Finish!!");
                            TimerCountManeger.setTimerCounting(false);
                            timerCountTxt.setText("00 : 00 : 00");
                            Toast.makeText(TimerCountActivity.this,"Count Finish!!",Toast.LENGTH_LONG).show();
                            if(!isFinishing()){
                                deleteTimerCount();
                            }
                        }
                    };
                    cdt.start();
                    break;
                case PAUSE_COUNTING:
                    // cdt is null when no timer was ever made, or after deleteTimerCount.
                    if(cdt!=null) {
                        cdt.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Builds zero-padded labels from "00" up to count-1; for example, 24 gives "00" through "23".
     */
    private List<String> initTimeData(int count){
        List<String> labels = new ArrayList<>();
        for(int i=0;i<count;i++){
            labels.add(i<10?"0"+i:""+i);
        }
        return labels;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.start_timer:
                startTimerCount();
                break;
            case R.id.start_or_pause_timer:
                startOrPauseTimerCount();
                break;
            case R.id.refresh_timer:
                reFreshTimerCount();
                break;
            case R.id.delete_timer:
                deleteTimerCount();
                break;
            default:
                break;
        }
    }

    private void startTimerCount(){
        Log.d("candy","====h="+hour+"&&m=="+minute+"&&s=="+second);
        // If all three values are zero, a toast is shown and the picker stays visible.
        if(hour==0&&minute==0&&second==0){
            Toast.makeText(TimerCountActivity.this,"Please chenck",Toast.LENGTH_SHORT).show();
        }else{
            timerPickerLayout.setVisibility(View.GONE);
            timerCountLayout.setVisibility(View.VISIBLE);
            timerCountTxt.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
            functionLayout.setVisibility(View.VISIBLE);
            TimerCountManeger.setTimerCounting(true);
            refreshHour = hour;
            refreshMinute = minute;
            refreshSecond = second;
            // The Integer fields unbox, and multiplying by a long makes the sum long, so large
            // values don't overflow int. startCount recomputes this value from the stored values.
            countTotalTime = hour*HOUR_TIME_LONG+minute*MINUTE_TIME_LONG+second*SECOND_TIME_LONG;
            // The current values are changed by pause and delete. The original values are kept for
            // reFreshTimerCount to restore.
            TimerCountManeger.setTimerCounterHour(hour);
            TimerCountManeger.setTimerCounterMinute(minute);
            TimerCountManeger.setTimerCounterSecond(second);
            TimerCountManeger.setOriginalTimerCounterHour(hour);
            TimerCountManeger.setOriginalTimerCounterMinute(minute);
            TimerCountManeger.setOriginalTimerCounterSecond(second);
            startCount();
            setStartOrPauseTxt();
        }
    }

    /**
     * Reads the current values from TimerCountManeger, shows them, and posts START_COUNTING one
     * second later; pauseTimerCount and deleteTimerCount remove it if it is still queued. For
     * example, m=1, s=5 shows "00 : 01 : 05" and posts 65000 ms.
     */
    private void startCount(){
        int h = TimerCountManeger.getTimerCounterHour();
        int m = TimerCountManeger.getTimerCounterMinute();
        int s = TimerCountManeger.getTimerCounterSecond();
        String hourTime;
        hourTime = h>=10?h+"":"0"+h;
        String minuteTime = m >= 10 ? m + "" : "0" + m;
        String secondTime = s >= 10 ? s + "" : "0" + s;
        timerCountTxt.setText(hourTime+" : "+minuteTime+" : "+secondTime);
        countTotalTime = h*HOUR_TIME_LONG+m*MINUTE_TIME_LONG+s*SECOND_TIME_LONG;
        Message msg = new Message();
        msg.what = START_COUNTING;
        msg.obj  = countTotalTime;
        updateHandler.sendMessageDelayed(msg,SECOND_TIME_LONG);
    }

    private void startOrPauseTimerCount(){
        // On pause, the fields already lowered by ticks are stored as the current values. On
        // resume, startCount reads them back and builds a new timer for only the time left.
        if(TimerCountManeger.getTimerCounting()){
            TimerCountManeger.setTimerCounting(false);
            pauseTimerCount();
            TimerCountManeger.setTimerCounterHour(hour);
            TimerCountManeger.setTimerCounterMinute(minute);
            TimerCountManeger.setTimerCounterSecond(second);
        }else{
            TimerCountManeger.setTimerCounting(true);
            setTimerCounterViewShow();
            startCount();
        }
        setStartOrPauseTxt();
    }

    /**
     * Drops a start still queued by startCount; cancelling goes through the handler queue, so it
     * runs in order with messages already posted.
     */
    private void pauseTimerCount(){
        // The flag is cleared here as well because reFreshTimerCount calls this directly, without
        // going through the toggle.
        TimerCountManeger.setTimerCounting(false);
        updateHandler.removeMessages(START_COUNTING);
        Message msg = new Message();
        msg.what = PAUSE_COUNTING;
        updateHandler.sendMessage(msg);
    }

    private void setStartOrPauseTxt(){
        // Called after each state change, so the label follows the counting flag: "Pause" while
        // counting, "Start" otherwise.
        if(TimerCountManeger.getTimerCounting()){
            startOrPauseTimerBtn.setText("Pause");
        }else{
            startOrPauseTimerBtn.setText("Start");
        }
    };
    private void setTimerCounterViewShow(){
        timerPickerLayout.setVisibility(View.GONE);
        timerCountLayout.setVisibility(View.VISIBLE);
        timerCountTxt.setVisibility(View.VISIBLE);
        startLayout.setVisibility(View.GONE);
        functionLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Stops the count, puts the saved start values back as the current values and shows the
     * picker again.
     */
    private void reFreshTimerCount(){
        timerCountLayout.setVisibility(View.GONE);
        timerPickerLayout.setVisibility(View.VISIBLE);
        pauseTimerCount();
        setStartOrPauseTxt();
        // The values are restored into both the fields and the current values, so the next start,
        // from startTimerCount or startCount, uses the original duration.
        hour = TimerCountManeger.getOriginalTimerCounterHour();
        minute = TimerCountManeger.getOriginalTimerCounterMinute();
        second = TimerCountManeger.getOriginalTimerCounterSecond();
        TimerCountManeger.setTimerCounterHour(hour);
        TimerCountManeger.setTimerCounterMinute(minute);
        TimerCountManeger.setTimerCounterSecond(second);
    }
    /**
     * Clears the counting flag and the current values to zero, drops a queued start and drops cdt.
     * Later pause or delete calls then see null and skip cancel().
     */
    private void deleteTimerCount(){
        // Clearing the flag stops a later instance's initView from resuming this count.
        TimerCountManeger.setTimerCounting(false);
        updateHandler.removeMessages(START_COUNTING);
        timerCountLayout.setVisibility(View.GONE);
        timerPickerLayout.setVisibility(View.VISIBLE);
        functionLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        TimerCountManeger.setTimerCounterHour(0);
        TimerCountManeger.setTimerCounterMinute(0);
        TimerCountManeger.setTimerCounterSecond(0);
        if(cdt!=null) {
            cdt.cancel(); // 取消计时器
            cdt = null;
        }
    }

    /**
     * Truncates to whole seconds and splits them into h, m and s. For example, 3723999 ms gives
     * 3723 s, then hour 1, minute (3723-3600)/60 = 2 and second 3723-3600-120 = 3, shown as "01 :
     * 02 : 03".
     */
    private void reSetTimerCount(long millisUntilFinished){
        int second = (int) (millisUntilFinished / SECOND_TIME_LONG);
        int hour = 0;
        int minute = 0;
        Log.d("candy","====millisUntilFinished== + "+second);
        timerPickerLayout.setVisibility(View.GONE);
        timerCountLayout.setVisibility(View.VISIBLE);
        startLayout.setVisibility(View.GONE);
        functionLayout.setVisibility(View.VISIBLE);
        if(second<60){
            minute=0;
            hour = 0;
        }else if(second>=60&&second<3600){
            minute = second/60;
            second = second-minute*60;
            hour = 0;
        }else if(second>=3600){
            hour = second/3600;
            minute = (second-hour*3600)/60;
            second = second-hour*60*60-minute*60;
        }
        String hourText;
        hourText = hour>=10?hour+"":"0"+hour;
        String minuteText = minute >= 10 ? minute + "" : "0" + minute;
        String secondText = second >= 10 ? second + "" : "0" + second;
        timerCountTxt.setText(hourText+" : "+minuteText+" : "+secondText);
        // Both flags are set back to false once the display is rebuilt.
        TimerCountManeger.setOnResume(false);
        TimerCountManeger.setOnPause(false);
        // The locals shadow the fields, so these copies are what let the following ticks count
        // down from the rebuilt time.
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }


    /**
     * Lowers the fields by one second with borrows and pads each part to two digits. At 00 : 00 :
     * 00 nothing changes or is redrawn, since second is already 0.
     */
    private void reFreshCountTxt(){
        Log.d("candy","===hour=="+hour+"&&minute=="+minute+"&&second=="+second);
        try {
            if(hour==0){
                if(minute==0){
                    // When only seconds are left, 00 : 00 : 10 becomes 00 : 00 : 09.
                    if(second!=0){
                        second--;
                        if(second<10){
                            timerCountTxt.setText("0"+hour+" : 0"+minute+" : 0"+second);
                        }else{
                            timerCountTxt.setText("0"+hour+" : 0"+minute+" : "+second);
                        }
                    }
                }else{
                    // Borrow from minutes: 00 : 10 : 00 becomes 00 : 09 : 59.
                    if(second==0){
                        second=59;
                        minute--;
                        if(minute<10){
                            timerCountTxt.setText("0"+hour+" : 0"+minute+" : "+second);
                        }else{
                            timerCountTxt.setText("0" + hour + " : " + minute + " : " + second);
                        }
                    }else{
                        // Without a borrow, 00 : 12 : 34 becomes 00 : 12 : 33.
                        second--;
                        if(second<10){
                            if(minute<10){
                                timerCountTxt.setText("0" + hour + " : 0" + minute + " : 0" + second);
                            }else{
                                timerCountTxt.setText("0" + hour + " : " + minute + " : 0" + second);
                            }
                        }else{
                            if(minute<10){
                                timerCountTxt.setText("0" + hour + " : 0" + minute + " : " + second);
                            }else{
                                timerCountTxt.setText("0" + hour + " : " + minute + " : " + second);
                            }
                        }
                    }
                }
            }else{
                // Borrow: 01 : 00 : 00 becomes 00 : 59 : 59.
                if(second==0){
                    second=59;
                    if(minute==0){
                        minute=59;
                        hour--;
                    }else{
                        minute--;
                    }
                }else{
                    second--;
                }
                // Pads each part to two digits, so 1 becomes "01" and 10 stays "10".
                String hourText = hour >= 10 ? hour + "" : "0" + hour;
                String minuteText = minute >= 10 ? minute + "" : "0" + minute;
                String secondText = second >= 10 ? second + "" : "0" + second;
                timerCountTxt.setText(hourText + " : " + minuteText + " : " + secondText);
            }
        }catch (Exception e){
            Log.d("candy","=====e=="+e.toString());
            e.printStackTrace();
        }

    }
}
