package beltatix.clockmaster.Timer_Stopwatch.models;

import android.os.SystemClock;

/**
 * Time source of the stopwatch and the timer, in milliseconds. It counts up across pauses; once a
 * timer index is set, getElapsedTime returns the time left until that index instead.
 */
public class StopwatchTimerModel {
    private long startTime;
    private long elapsedBeforeStart;
    private long timerIndex;
    private boolean running;

    public void start() {
        if (!running) {
            startTime = SystemClock.elapsedRealtime();
            running = true;
        }
    }

    public void pause() {
        if (running) {
            elapsedBeforeStart += SystemClock.elapsedRealtime() - startTime;
            running = false;
        }
    }

    /**
     * Zeroes the time run and drops the timer index, so the model counts up again from zero.
     */
    public void reset() {
        elapsedBeforeStart = 0;
        startTime = SystemClock.elapsedRealtime();
        timerIndex = 0;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Moves the target of the countdown. The time already run is kept, so a running timer gains
     * exactly the difference.
     */
    public void setTimerIndex(long millis) {
        timerIndex = millis;
    }

    public long getElapsedTime() {
        long run = elapsedBeforeStart + (running ? SystemClock.elapsedRealtime() - startTime : 0);
        if (timerIndex > 0) {
            return Math.max(timerIndex - run, 0);
        }
        return run;
    }
}
