/*
 * Holds one long id, set only by the constructor.
 */
package beltatix.clockmaster.proto;

public class AlarmStartMessage {
    private long id;
    public AlarmStartMessage(long id){
        this.id = id;
    }
    public long getId(){
        return id;
    }
}
