/*
 * Carries the action picked in the alarm dialog and how a cancel came about, as two ints fixed at
 * construction and read back through the two getters.
 */
package beltatix.clockmaster.proto;

public class AlarmDeleteMessage {

    //对话框弹出，编辑
    public static final int DIALOG_ALARM_EDIT = 0;
    //对话框弹出，删除
    public static final int DIALOG_ALARM_DELETE = 1;
    //对话框弹出，取消
    public static final int DIALOG_ALARM_CANCEL = 2;

    //弹出对话框时，点击了取消
    public static final int DIALOG_CANCEL_FROM_BUTTON = 1;
    //弹出对话框时，点击了外部的返回键
    public static final int DIALOG_CANCEL_FROM_OUTSIDE = 0;

    private int type;
    /**
     * Meant to hold a DIALOG_CANCEL_FROM_* value, 1 for the button or 0 for the back key; nothing
     * checks it.
     */
    private int isCancleClick;
    public AlarmDeleteMessage(int type,int isCancleClick){
        this.type = type;
        this.isCancleClick = isCancleClick;
    }
    public int getEditType(){
        return type;
    }
    public int getEditCancleType(){
        return isCancleClick;
    }
}
