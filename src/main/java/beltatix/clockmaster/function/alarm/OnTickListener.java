/*
 * Single-method callback interface taking one int argument, total.
 */
package beltatix.clockmaster.function.alarm;

public interface OnTickListener {
    void onTick(int total);
}
