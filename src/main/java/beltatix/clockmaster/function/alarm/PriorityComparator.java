package beltatix.clockmaster.function.alarm;

import java.util.Comparator;

import beltatix.clockmaster.database.proto.AlarmDbInfo;

public class PriorityComparator implements Comparator<AlarmDbInfo> {

    @Override
    public int compare(AlarmDbInfo o1, AlarmDbInfo o2) {
        // Sort key is the moment the alarm goes off, its advance notice already taken off, so the
        // one that rings first comes first.
        long o1time = o1.getRecentRingTimestamp();
        long o2time = o2.getRecentRingTimestamp();
        if (o1time <= o2time) {
            if (o1time == o2time) {
                // On equal keys, lower priority ordinal comes first, then the earlier ring
                // timestamp.
                int typeCompare = o1.getType().getPriority().ordinal() - o2.getType().getPriority().ordinal();
                if (typeCompare != 0) {
                    return typeCompare;
                } else return o1.getRingTimeStamp() == o2.getRingTimeStamp() ? 0 : o1.getRingTimeStamp() < o2.getRingTimeStamp() ? -1 : 1;
            } else return -1;
        } else {
            return 1;
        }
    }
}
