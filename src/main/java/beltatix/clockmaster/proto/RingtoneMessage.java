/*
 * Mutable bean describing a ringtone choice: a name, a position and a time as ints, and whether
 * the choice is a local file along with its path. It is built empty or with position and time,
 * then filled in through setters. Fields left unset stay null, false or 0.
 */
package beltatix.clockmaster.proto;

public class RingtoneMessage {
    private String ringtoneName;
    private boolean isLocalMusic;
    private String localRingPath;
    private int ringtonePos;
    private int ringtoneTime;

    public RingtoneMessage() {
    }

    /**
     * Name, path and local flag stay at their defaults here.
     */
    public RingtoneMessage(int pos, int time) {
        this.ringtonePos = pos;
        this.ringtoneTime = time;
    }

    public void setRingtonePos(int ringtonePos) {
        this.ringtonePos = ringtonePos;
    }

    public void setRingtoneTime(int ringtoneTime) {
        this.ringtoneTime = ringtoneTime;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public int getRingtonePos() {
        return ringtonePos;
    }

    public int getRingtoneTime() {
        return ringtoneTime;
    }

    public String getLocalRingPath() {
        return localRingPath;
    }

    public void setLocalRingPath(String localRingPath) {
        this.localRingPath = localRingPath;
    }

    public boolean isLocalMusic() {
        return isLocalMusic;
    }

    public void setLocalMusic(boolean localMusic) {
        isLocalMusic = localMusic;
    }
}
