package beltatix.clockmaster.database.proto;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import beltatix.clockmaster.database.AlarmTimeParserManager;
import beltatix.clockmaster.database.converter.AlarmTypeConverter;
import beltatix.clockmaster.database.converter.RingTimesConverter;

/**
 * One reminder, a row of ALARM_DB_INFO. Times are in milliseconds; ringTimes holds seconds after
 * ringTimeStamp for the types that ring several times a day.
 */
@Entity
public class AlarmDbInfo implements Cloneable {

    @Id
    private Long id;
    @Convert(converter = AlarmTypeConverter.class, columnType = Integer.class)
    private AlarmType type;
    private String title;
    private String desc;
    private long ringTimeStamp;
    private long endTimeStamp;
    private int repeatType;
    private long ringDelay;
    private long before;
    private long delay;
    private int ringtone;
    private int alarmDuration;
    private boolean switchOn;
    @Convert(converter = RingTimesConverter.class, columnType = String.class)
    private List<Integer> ringTimes = new ArrayList<>();
    private String customRingtone;

    public AlarmDbInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AlarmType getType() {
        return type;
    }

    public void setType(AlarmType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getRingTimeStamp() {
        return ringTimeStamp;
    }

    public void setRingTimeStamp(long ringTimeStamp) {
        this.ringTimeStamp = ringTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public long getRingDelay() {
        return ringDelay;
    }

    public void setRingDelay(long ringDelay) {
        this.ringDelay = ringDelay;
    }

    public long getBefore() {
        return before;
    }

    public void setBefore(long before) {
        this.before = before;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public int getRingtone() {
        return ringtone;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    public int getAlarmDuration() {
        return alarmDuration;
    }

    public void setAlarmDuration(int alarmDuration) {
        this.alarmDuration = alarmDuration;
    }

    public boolean getSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public List<Integer> getRingTimes() {
        return ringTimes;
    }

    public void setRingTimes(List<Integer> ringTimes) {
        this.ringTimes = ringTimes == null ? new ArrayList<Integer>() : ringTimes;
    }

    public String getCustomRingtone() {
        return customRingtone;
    }

    public void setCustomRingtone(String customRingtone) {
        this.customRingtone = customRingtone;
    }

    /**
     * The next moment at or after now that this alarm goes off: its ring time plus the snooze
     * offset, rolled forward by its repeat rule to at or after now plus the advance notice, less
     * that notice.
     */
    public long getRecentRingTimestamp() {
        Calendar relate = Calendar.getInstance();
        relate.setTimeInMillis(relate.getTimeInMillis() + before);
        return AlarmTimeParserManager.getTimeParser(this).getRecentRingTime(this, relate).getTimeInMillis();
    }

    /**
     * True when no field that the user can edit differs; the id is not compared, and a null text
     * counts as an empty one.
     */
    public boolean sameContent(AlarmDbInfo other) {
        return other != null && type == other.type && equal(title, other.title) && equal(desc, other.desc)
                && ringTimeStamp == other.ringTimeStamp && endTimeStamp == other.endTimeStamp
                && repeatType == other.repeatType && before == other.before && delay == other.delay
                && ringtone == other.ringtone && alarmDuration == other.alarmDuration
                && switchOn == other.switchOn && equal(customRingtone, other.customRingtone)
                && ringTimes.equals(other.ringTimes);
    }

    private static boolean equal(Object a, Object b) {
        return a == null || "".equals(a) ? b == null || "".equals(b) : a.equals(b);
    }

    /**
     * A detached copy with the same id; the ring times are copied, so editing them leaves this
     * one as it is.
     */
    @Override
    public AlarmDbInfo clone() {
        try {
            AlarmDbInfo copy = (AlarmDbInfo) super.clone();
            copy.ringTimes = new ArrayList<>(ringTimes);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
