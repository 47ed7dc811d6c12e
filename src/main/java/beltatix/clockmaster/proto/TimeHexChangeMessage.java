/*
 * Holds a single mutable boolean, hour12, set at construction and changeable through its setter.
 */
package beltatix.clockmaster.proto;

public class TimeHexChangeMessage {

    private boolean hour12;

    public TimeHexChangeMessage(boolean hour12) {
        this.hour12 = hour12;
    }

    public boolean isHour12() {
        return hour12;
    }

    public void setHour12(boolean hour12) {
        this.hour12 = hour12;
    }
}
