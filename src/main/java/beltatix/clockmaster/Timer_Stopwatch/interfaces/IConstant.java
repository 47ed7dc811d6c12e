/*
 * Shared constants for the stopwatch and timer code: pager tab positions, the handler tick
 * interval and message code, saved-state keys and pager title resources.
 */
package beltatix.clockmaster.Timer_Stopwatch.interfaces;

import beltatix.clockmaster.R;

public interface IConstant {
    int PAGER_STOPWATCH_POSITION = 0;
    int PAGER_TIMER_POSITION = 1;
    int PAGER_MORE_APPS_POSITION = 2;

    /**
     * Delay in milliseconds between handler ticks in the services, so a running stopwatch
     * refreshes ten times a second.
     */
    long FREQUENCY = 100;
    int TICK_WHAT = 2;
    String KEY_LAP_LIST = "LAP_LIST";
    String KEY_CUURENT_STOPWATCH = "CURRENT_STOPWATCH";
    
    /**
     * Indexed by pager position, with titles for positions 0 and 1 only.
     */
    int[] ID_STRING_TITLE_PAGER = {R.string.title_pager_stopwatch, R.string.title_pager_timer};
}
