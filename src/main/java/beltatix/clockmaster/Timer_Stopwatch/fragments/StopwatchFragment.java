/*
 * Binds to StopwatchService when the view is created and registers itself as the service's
 * IStopwatch listener. The service then pushes ticks through listenerStopwatchTime. Button clicks
 * call the service and redraw the lap list and button visibility. stopwatchService stays null
 * until the connection arrives, and onDestroy hides the notification and unbinds.
 */
package beltatix.clockmaster.Timer_Stopwatch.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import beltatix.clockmaster.R;
import beltatix.clockmaster.Timer_Stopwatch.interfaces.IStopwatch;
import beltatix.clockmaster.Timer_Stopwatch.services.AbstractStopwatchTimerService;
import beltatix.clockmaster.Timer_Stopwatch.services.StopwatchService;
import beltatix.clockmaster.Timer_Stopwatch.utils.TimeUtils;

/**
 * Stopwatch page. It drives a bound StopwatchService: start, pause, reset and lap, with the splits
 * of the laps listed below the time.
 */
public class StopwatchFragment extends BaseFragment implements View.OnClickListener, IStopwatch {

    private TextView textTime;
    private View btnStart, btnPause, btnLap, btnReset;
    private ArrayAdapter<String> lapAdapter;
    /**
     * Null until onServiceConnected and again after a disconnect; the click and tick handlers
     * check it.
     */
    private AbstractStopwatchTimerService stopwatchService;
    private ServiceConnection stopwatchServiceConn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stopwatch_fragment, null);
        textTime = rootView.findViewById(R.id.stopwatch_time);
        // Shows zero until the service connects and supplies the real time.
        textTime.setText(TimeUtils.formatElapsedTime(0));
        btnStart = rootView.findViewById(R.id.stopwatch_start);
        btnPause = rootView.findViewById(R.id.stopwatch_pause);
        btnLap = rootView.findViewById(R.id.stopwatch_lap);
        btnReset = rootView.findViewById(R.id.stopwatch_reset);
        for (View v : new View[]{btnStart, btnPause, btnLap, btnReset}) {
            v.setOnClickListener(this);
        }
        stopwatchServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                stopwatchService = ((AbstractStopwatchTimerService.LocalBinder) service).getService();
                stopwatchService.setIStopwatch(StopwatchFragment.this);
                // The lap list is created only when the service has none yet, so laps recorded
                // earlier in the service are shown again.
                if (stopwatchService.getListLapString() == null) {
                    stopwatchService.initLap();
                }
                setLapList();
                showState();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                stopwatchService = null;
            }
        };
        // Binding is asynchronous: the views are returned at once and the service fields are
        // filled in later by onServiceConnected.
        listenerActivity.bindService(new Intent(listenerActivity, StopwatchService.class),
                stopwatchServiceConn, Activity.BIND_AUTO_CREATE);
        return rootView;
    }

    private void setLapList() {
        // The ArrayAdapter holds the service's own lap list, so notifyDataSetChanged after a lap
        // shows the new entry without copying.
        lapAdapter = new ArrayAdapter<String>(listenerActivity, android.R.layout.simple_list_item_1,
                stopwatchService.getListLapString()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(getResources().getColor(R.color.white));
                return row;
            }
        };
        ((ListView) rootView.findViewById(R.id.stopwatch_laps)).setAdapter(lapAdapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks before the service connects are ignored.
        if (stopwatchService == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.stopwatch_start:
                stopwatchService.startStopwatch();
                break;
            case R.id.stopwatch_pause:
                stopwatchService.pauseStopwatch();
                break;
            case R.id.stopwatch_lap:
                stopwatchService.lapStopwatch();
                break;
            case R.id.stopwatch_reset:
                // Reset leaves laps alone in the service, so the page clears them too.
                stopwatchService.resetStopwatch();
                stopwatchService.destroyLap();
                break;
        }
        // Every button refreshes both the lap rows and the visible buttons.
        lapAdapter.notifyDataSetChanged();
        showState();
    }

    /**
     * Running offers pause and lap; stopped offers start, and reset once time has run.
     */
    private void showState() {
        boolean running = stopwatchService.isStopwatchRunning();
        textTime.setText(stopwatchService.getFormattedElapsedTime());
        btnStart.setVisibility(running ? View.GONE : View.VISIBLE);
        btnPause.setVisibility(running ? View.VISIBLE : View.GONE);
        btnLap.setVisibility(running ? View.VISIBLE : View.GONE);
        // For example, paused after 12 s shows start and reset, while a fresh stopwatch at 0 shows
        // start alone.
        btnReset.setVisibility(!running && stopwatchService.getElapsedTime() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void listenerStopwatchTime() {
        // The service can still call after a disconnect has cleared the field, so the null check
        // stays.
        if (stopwatchService != null) {
            textTime.setText(stopwatchService.getFormattedElapsedTime());
        }
    }

    @Override
    public void onDestroy() {
        if (stopwatchService != null) {
            stopwatchService.hideNotification();
        }
        // Undone also before the connection arrives or after a disconnect.
        if (stopwatchServiceConn != null) {
            listenerActivity.unbindService(stopwatchServiceConn);
        }
        super.onDestroy();
    }
}
