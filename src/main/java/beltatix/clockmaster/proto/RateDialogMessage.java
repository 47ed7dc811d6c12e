/*
 * Wraps an int, DIALOG_SCHEDULE or DIALOG_ALARM, that is read back by getCreateType; the value is
 * not checked.
 */
package beltatix.clockmaster.proto;

public class RateDialogMessage {

    public static final int DIALOG_SCHEDULE = 1;
    public static final int DIALOG_ALARM = 2;

    private int type;

    public RateDialogMessage(int type){
        this.type = type;
    }
    public int getCreateType(){
        return type;
    }
}
