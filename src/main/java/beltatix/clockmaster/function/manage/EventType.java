package beltatix.clockmaster.function.manage;

/**
 * The spellings differ from AlarmType (RELAX_EYES vs RELAXEYES), so the two enums cannot be
 * matched by name.
 */
public enum EventType {
    //自定义
    CUSTOM,
    //起床
    WAKE,
    //睡觉
    SLEEP,
    //日程
    SCHEDULE,
    //生日纪念
    BIRTHDAY,
    //纪念日
    ANNIVERSARY,
    //年审
    DRIVE_ANNUAL,
    //喝水
    DRINK,
    //吃药
    MEDICINE,
    //放松眼睛
    RELAX_EYES,
    //久坐
    SEDENTARY,
    //吃饭
    DINING,
    //运动
    EXERCISE,
    //问候
    GREETING,
    //还信用卡
    CREDIT_CARD_PAY;
}
