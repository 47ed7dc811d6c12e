/*
 * Callback the stopwatch service invokes on every handler tick while a listener is set.
 */
package beltatix.clockmaster.Timer_Stopwatch.interfaces;

/**
 * stopwatch interface
 */
public interface IStopwatch {
    void listenerStopwatchTime();
}
