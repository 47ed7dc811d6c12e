/*
 * Empty marker interface implemented by ClockRingManager.
 */
package beltatix.clockmaster.function.alarm.ringtone;

public interface IClockRingManager {
}
