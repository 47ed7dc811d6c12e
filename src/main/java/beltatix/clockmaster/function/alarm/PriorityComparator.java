package beltatix.clockmaster.function.alarm;

import java.util.Comparator;

import beltatix.clockmaster.database.proto.AlarmDbInfo;

public class PriorityComparator implements Comparator<AlarmDbInfo> {

    @Override
    public int compare(AlarmDbInfo o1, AlarmDbInfo o2) {
        // Sort key is ring time plus before offset; for example, 1000+300=1300 sorts after
        // 1200+0=1200.
        long o1time = o1.getRecentRingTimestamp() + o1.getBefore();
        long o2time = o2.getRecentRingTimestamp() + o2.getBefore();
        if (o1time <= o2time) {
            if (o1time == o2time) {
                // On equal keys, lower priority ordinal comes first, then the earlier ring
                // timestamp.
                int typeCompare = o1.getType().getPriority().ordinal() - o2.getType().getPriority().ordinal();
                if (typeCompare != 0) {
                    return typeCompare;
                } else return o1.getRingTimeStamp() <= o2.getRingTimeStamp() ? -1 : 1;
            } else return -1;
        } else {
            return 1;
        }
    }
}
