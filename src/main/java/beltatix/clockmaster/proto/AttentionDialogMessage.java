package beltatix.clockmaster.proto;

/**
 * 闹钟响起来了之后，点开了对话框.
 */

public class AttentionDialogMessage {
}
