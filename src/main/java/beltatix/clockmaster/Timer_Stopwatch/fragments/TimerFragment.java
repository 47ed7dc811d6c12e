/*
 * Runs a countdown timer screen on top of a bound TimerService. initView binds the service and
 * wires the buttons, and onClick turns taps into service calls and button changes.
 * listenerStopwatchTime is called back once the fragment registers itself on connect; it refreshes
 * the text and progress ring and handles the end of a countdown. currentTimerMillis holds the
 * duration to load into the service, and startTime keeps the picked duration for repeat runs.
 * showButtons alone sets the six control buttons, and showCorrectButtons and showCloseTimer choose
 * a combination from the current state.
 */
package beltatix.clockmaster.Timer_Stopwatch.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import beltatix.clockmaster.R;
import beltatix.clockmaster.Timer_Stopwatch.interfaces.IStopwatch;
import beltatix.clockmaster.Timer_Stopwatch.services.AbstractStopwatchTimerService;
import beltatix.clockmaster.Timer_Stopwatch.services.TimerService;
import beltatix.clockmaster.Timer_Stopwatch.timepickerwithseconds.MyTimePickerDialog;
import beltatix.clockmaster.Timer_Stopwatch.timepickerwithseconds.TimePicker;
import beltatix.clockmaster.Timer_Stopwatch.utils.TimeUtils;

/**
 * Countdown timer screen. It drives a bound TimerService, and all durations in this class are
 * milliseconds, including currentTimerMillis and startTime.
 */
public class TimerFragment extends BaseFragment implements View.OnClickListener, IStopwatch {

    /**
     * These five buttons and the reset icon are always switched together through showButtons, in
     * its argument order.
     */
    private FloatingActionButton mBtnImgSetTimer,mBtnImgCloseTimer, mBtnImgStartTimer,mBtnImgPauseTimer, mBtnImgContinueTimer ;
    private ImageView mBtnImgResetTimer;
    private TextView textElapsedTime;
    private ProgressBar progressBarCircle;
    private SwitchCompat switchRepeat;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * Duration picked in the dialog, kept so a repeating countdown can restart at full length;
     * cleared by close and onDestroy.
     */
    private long startTime;
    /**
     * Milliseconds to load into the service on start or continue: set by the picker, captured from
     * the service on pause, and raised by the +1 and +10 buttons.
     */
    private long currentTimerMillis;
    /**
     * Null until onServiceConnected and again after a disconnect, which is why most click paths
     * check it first.
     */
    private AbstractStopwatchTimerService timerService;
    private ServiceConnection timerServiceConn;

    public static Fragment newInstance() {
        return new TimerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.timer_fragment, null);
        initView();
        return rootView;
    }

    private void initView() {

        // Registers this fragment as the service's IStopwatch listener, which is how
        // listenerStopwatchTime gets called. It then sets the buttons to match whatever state the
        // service already reports.
        timerServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                timerService = ((AbstractStopwatchTimerService.LocalBinder) service).getService();
                timerService.setIStopwatch(TimerFragment.this);
                showCorrectButtons();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                timerService = null;
            }
        };
        // The connection arrives asynchronously, so timerService can still be null when the first
        // clicks come in.
        listenerActivity.bindService(new Intent(
                        listenerActivity, TimerService.class),
                timerServiceConn, Activity.BIND_AUTO_CREATE);

        textElapsedTime = rootView.findViewById(R.id.text_elapsed_time);
        // Shows a zero duration until a time is picked.
        textElapsedTime.setText(TimeUtils.formatElapsedTime(0));

        mBtnImgSetTimer = rootView.findViewById(R.id.btn_img_set_time);
        mBtnImgSetTimer.setOnClickListener(this);

        mBtnImgCloseTimer = rootView.findViewById(R.id.btn_img_close_time);
        mBtnImgCloseTimer.setOnClickListener(this);

        mBtnImgStartTimer = rootView.findViewById(R.id.btn_img_start_time);
        mBtnImgStartTimer.setOnClickListener(this);

        mBtnImgPauseTimer = rootView.findViewById(R.id.btn_img_pause_time);
        mBtnImgPauseTimer.setOnClickListener(this);

        mBtnImgContinueTimer = rootView.findViewById(R.id.btn_img_continue_time);
        mBtnImgContinueTimer.setOnClickListener(this);

        mBtnImgResetTimer = rootView.findViewById(R.id.btn_img_reset_time);
        mBtnImgResetTimer.setOnClickListener(this);

        LinearLayout addOneTimer = rootView.findViewById(R.id.btn_plus_one);
        addOneTimer.setOnClickListener(this);

        LinearLayout addTimerTen = rootView.findViewById(R.id.btn_plus_ten);
        addTimerTen.setOnClickListener(this);

        progressBarCircle = rootView.findViewById(R.id.progressBarCircle);
        // Получаем размер экрана
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Sizes the ring to two thirds of the screen width in both directions; for example, a
        // width of 1080 px gives a 720 px square.
        progressBarCircle = rootView.findViewById(R.id.progressBarCircle);
        progressBarCircle.getLayoutParams().height = (int) (width / 1.5);
        progressBarCircle.getLayoutParams().width = (int) (width / 1.5);

        switchRepeat = rootView.findViewById(R.id.switch_repeat);
        vibrator = (Vibrator) listenerActivity.getSystemService(Context.VIBRATOR_SERVICE);

        // Loads the default notification sound once for reuse as the alarm. If anything here
        // throws, the stack trace is printed and the screen still opens; the alarm paths check
        // mediaPlayer for null before use.
        try {
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mediaPlayer = MediaPlayer.create(listenerActivity, alert);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setStyle();
    }

    /**
     * Applies the app theme colour to the time display and to the labels of the +1, +10, time-out
     * and repeat controls.
     */
    private void setStyle() {
        textElapsedTime.setTextColor(getResources().getColor(R.color.app_theme_color));
        TextView titlePlusOne = rootView.findViewById(R.id.title_plus_one);
        titlePlusOne.setTextColor(getResources().getColor(R.color.app_theme_color));
        TextView textTimeOut = rootView.findViewById(R.id.text_time_out);
        textTimeOut.setTextColor(getResources().getColor(R.color.app_theme_color));
        TextView descPlusOne = rootView.findViewById(R.id.desc_plus_one);
        descPlusOne.setTextColor(getResources().getColor(R.color.app_theme_color));
        TextView titlePlusTen = rootView.findViewById(R.id.title_plus_ten);
        titlePlusTen.setTextColor(getResources().getColor(R.color.app_theme_color));
        TextView descPlusTen = rootView.findViewById(R.id.desc_plus_ten);
        descPlusTen.setTextColor(getResources().getColor(R.color.app_theme_color));
        TextView titleRepeat = rootView.findViewById(R.id.title_repeat);
        titleRepeat.setTextColor(getResources().getColor(R.color.app_theme_color));
    }

    @Override
    public void onDestroy() {

        // The service is told only while connected; the binding made in initView is undone
        // either way, also before the connection arrives or after a disconnect.
        if (timerService != null) {
            currentTimerMillis = 0;
            startTime = 0;
            timerService.hideNotification();
            timerService.stopForeground(true);
        }
        if (timerServiceConn != null) {
            listenerActivity.unbindService(timerServiceConn);
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        // Stops and frees the alarm sound; nulling the field makes any later null check skip it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Reset and set share one path: both open the picker, and choosing a time replaces any
        // countdown in progress.
        switch (v.getId()) {
            case R.id.btn_img_reset_time:
            case R.id.btn_img_set_time:
                MyTimePickerDialog timerDialog = new MyTimePickerDialog(getContext(), AlertDialog.THEME_HOLO_DARK,
                        new MyTimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {

                                // The service is paused and reset before the new duration is
                                // loaded, so the old countdown stops ticking over the new value.
                                timerService.pauseStopwatch();
                                timerService.resetStopwatch();

                                currentTimerMillis = 0;
                                // Converts the pick to milliseconds; for example, 1 h 2 min 3 s
                                // gives 3000 + 120000 + 3600000 = 3723000.
                                currentTimerMillis = seconds * 1000;
                                currentTimerMillis += minute * 60 * 1000;
                                currentTimerMillis += hourOfDay * 60 * 60 * 1000;

                                // A zero pick returns to the set-only layout; otherwise start and
                                // reset are shown.
                                if (currentTimerMillis == 0) {
                                    showButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                                            View.GONE, View.GONE);
                                } else {
                                    showButtons(View.GONE, View.VISIBLE, View.GONE, View.GONE,
                                            View.VISIBLE, View.GONE);
                                }
                                startTime = currentTimerMillis;
                                textElapsedTime.setText(TimeUtils.formatElapsedTime(currentTimerMillis));
                                // The ring's maximum is the full duration and it starts full;
                                // listenerStopwatchTime then sets progress from the service's
                                // time.
                                progressBarCircle.setMax((int) currentTimerMillis);
                                progressBarCircle.setProgress((int) currentTimerMillis);
                            }
                        }, 0, 0, 0, true);

                timerDialog.setTitle(getContext().getString(R.string.set_time));
                timerDialog.show();
                break;
            case R.id.btn_img_start_time:
                if (timerService != null) {
                    // Loads the duration into the service's stopwatch before starting it. The
                    // buttons switch to pause and reset even while the service is unbound.
                    timerService.getStopwatch().setTimerIndex(currentTimerMillis);
                    timerService.startStopwatch();
                }
                showButtons(View.GONE, View.GONE, View.VISIBLE, View.GONE,
                        View.VISIBLE, View.GONE);
                break;
            case R.id.btn_img_pause_time:

                if (timerService != null) {
                    // Remaining time is read before pausing, so continue can resume from it.
                    currentTimerMillis = timerService.getStopwatch().getElapsedTime();
                    timerService.pauseStopwatch();
                }
                showButtons(View.GONE, View.GONE, View.GONE, View.VISIBLE,
                        View.VISIBLE, View.GONE);
                break;
            case R.id.btn_img_continue_time:

                if (timerService != null) {
                    // Continue restarts a reset stopwatch with the saved remaining time rather
                    // than resuming the paused one.
                    timerService.resetStopwatch();
                    timerService.getStopwatch().setTimerIndex(currentTimerMillis);
                    timerService.startStopwatch();
                }
                showButtons(View.GONE, View.GONE, View.VISIBLE,
                        View.GONE, View.VISIBLE, View.GONE);
                break;
            // Close dismisses the time-out alarm: it stops vibration, pauses the looping sound,
            // clears both durations and returns to the set-only layout.
            case R.id.btn_img_close_time:
                if (vibrator != null) {
                    vibrator.cancel();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }

                currentTimerMillis = 0;
                startTime = 0;
                progressBarCircle.setMax((int) currentTimerMillis);
                showButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                        View.GONE, View.GONE);
                // With false, the elapsed-time text and bottom block come back, and the set button
                // is shown with close hidden.
                showCloseTimer(false);
                break;
            // Adds one second, so 3723000 becomes 3724000. While stopped only the display changes
            // and the value is loaded on start; otherwise currentTimerMillis is pushed into the
            // stopwatch at once.
            case R.id.btn_plus_one:
                if (timerService != null) {
                    currentTimerMillis += 1000;
                    progressBarCircle.setMax((int) currentTimerMillis);
                    if (timerService.getStopwatch() != null && !timerService.getStopwatch().isRunning()) {
                        textElapsedTime.setText(TimeUtils.formatElapsedTime(currentTimerMillis));
                    } else {
                        timerService.getStopwatch().setTimerIndex(currentTimerMillis);
                    }
                }
                break;
            // Same as +1 but with ten seconds, so 60000 becomes 70000.
            case R.id.btn_plus_ten:
                if (timerService != null) {
                    currentTimerMillis += 10 * 1000;

                    progressBarCircle.setMax((int) currentTimerMillis);

                    if (timerService.getStopwatch() != null && !timerService.getStopwatch().isRunning()) {
                        textElapsedTime.setText(TimeUtils.formatElapsedTime(currentTimerMillis));
                        progressBarCircle.setMax((int) currentTimerMillis);
                    } else {
                        timerService.getStopwatch().setTimerIndex(currentTimerMillis);
                    }
                }
                break;
        }
    }

    /**
     * True shows the time-out state: only the close button and time-out text, with the bottom
     * block INVISIBLE so it still takes space. False reverses this and leaves only the set button.
     */
    private void showCloseTimer(boolean vis) {

        rootView.findViewById(R.id.block_button_bottom).setVisibility(!vis ? View.VISIBLE : View.INVISIBLE);
        rootView.findViewById(R.id.text_time_out).setVisibility(vis ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.text_elapsed_time).setVisibility(vis ? View.GONE : View.VISIBLE);
        showButtons(vis ? View.GONE : View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.GONE, !vis ? View.GONE : View.VISIBLE);
    }

    /**
     * Running gives pause and reset, stopped with no duration gives set, and stopped with a
     * duration gives pause and continue. Does nothing while unbound.
     */
    private void showCorrectButtons() {
        if (timerService != null) {
            if (timerService.isStopwatchRunning()) {
                showButtons(View.GONE, View.GONE, View.VISIBLE, View.GONE,
                        View.VISIBLE, View.GONE);
            }
            // if no time has been set
            else if (currentTimerMillis == 0) {
                showButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                        View.GONE, View.GONE);
            }
            // if timer was set, but paused
            else {
                showButtons(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE,
                        View.GONE, View.GONE);
            }
        }
    }

    /**
     * Arguments are View visibility constants in the fixed order set, start, pause, continue,
     * reset, close.
     */
    private void showButtons(int vBtnSetTimer, int vBtnStart, int vBtnPause, int vBtnContinue,
                             int vBtnReset, int vBtnCloseTimer) {

        mBtnImgSetTimer.setVisibility(vBtnSetTimer);
        mBtnImgStartTimer.setVisibility(vBtnStart);
        mBtnImgPauseTimer.setVisibility(vBtnPause);
        mBtnImgContinueTimer.setVisibility(vBtnContinue);
        mBtnImgResetTimer.setVisibility(vBtnReset);
        mBtnImgCloseTimer.setVisibility(vBtnCloseTimer);
    }

    /**
     * The service's elapsed time is used here as time remaining. The run counts as finished once
     * it reaches 100 ms or less, so an exact zero tick is not needed.
     */
    @Override
    public void listenerStopwatchTime() {

        if (timerService != null) {
            if (timerService.isStopwatchRunning()) {
                textElapsedTime.setText(timerService.getFormattedElapsedTime());
                progressBarCircle.setProgress((int) timerService.getElapsedTime());

                // At the end, the ring is emptied and the service paused and reset before choosing
                // whether to repeat.
                if (timerService.getElapsedTime() <= 100) {
                    progressBarCircle.setProgress(0);
                    timerService.pauseStopwatch();
                    timerService.resetStopwatch();
                    textElapsedTime.setText(timerService.getFormattedElapsedTime());

                    // With repeat on, the sound plays once, with vibration lasting as long as the
                    // sound. The countdown restarts at startTime, not at a currentTimerMillis
                    // raised by +1 or +10.
                    if (switchRepeat.isChecked()) {
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(0);
                            vibrator.vibrate(mediaPlayer.getDuration());
                            mediaPlayer.setLooping(false);
                            mediaPlayer.start();
                        }
                        timerService.getStopwatch().setTimerIndex(startTime);
                        timerService.startStopwatch();
                    } else {
                        showCloseTimer(true);
                        // Android reads the pattern as off, on, off, on milliseconds. Repeat index
                        // 2 keeps cycling 600 off and 200 on until close or onDestroy cancels it.
                        long[] pattern = {800, 300, 600, 200};
                        if (vibrator != null) {
                            vibrator.vibrate(pattern, 2);
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(0);
                            // The alarm loops until the close button pauses it.
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                        }
                    }
                }
            }
        }
    }
}
