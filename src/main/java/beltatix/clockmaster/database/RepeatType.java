package beltatix.clockmaster.database;

import java.util.Calendar;

/**
 * The weekdays an alarm repeats on, as a mask: Calendar.DAY_OF_WEEK d is bit 1 << (d - 1), and 0
 * means the alarm rings once.
 */
public class RepeatType {

    private static final int EVERYDAY = 0x7F;

    private int mRepeatType;

    public static RepeatType create() {
        return new RepeatType();
    }

    public RepeatType setRepeatWorkday() {
        for (int day = Calendar.MONDAY; day <= Calendar.FRIDAY; day++) {
            mRepeatType |= 1 << (day - 1);
        }
        return this;
    }

    public RepeatType setRepeatEveryday() {
        mRepeatType = EVERYDAY;
        return this;
    }

    public int getRepeatType() {
        return mRepeatType;
    }

    /**
     * Whether the mask holds that weekday; day 0 asks whether the alarm rings only once.
     */
    public static boolean isRepeat(int repeatType, int dayOfWeek) {
        if (dayOfWeek == 0) {
            return repeatType == 0;
        }
        return (repeatType & (1 << (dayOfWeek - 1))) != 0;
    }

    /**
     * The seven weekdays from dayOfWeek on: index i is i days later, e.g. 3 gives 3,4,5,6,7,1,2.
     */
    public static int[] getWeekSequence(int dayOfWeek) {
        int[] sequence = new int[7];
        for (int i = 0; i < 7; i++) {
            sequence[i] = (dayOfWeek - 1 + i) % 7 + 1;
        }
        return sequence;
    }

    /**
     * The mask as seven binary digits, Saturday first, e.g. workdays give "0111110".
     */
    public static String getBinaryStringType(int repeatType) {
        String binary = Integer.toBinaryString(repeatType | (1 << 7));
        return binary.substring(binary.length() - 7);
    }
}
