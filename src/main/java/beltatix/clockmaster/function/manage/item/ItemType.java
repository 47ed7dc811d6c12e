/*
 * Lists the kinds of row on the alarm management screen and ties each one to the view holder class
 * that draws it. Each constant has its own body that overrides getHolder, so creating the holder
 * for a row kind is a single call on its constant. Because getHolder is abstract, the compiler
 * rejects any new constant that does not supply its own holder.
 */
package beltatix.clockmaster.function.manage.item;

import android.view.ViewGroup;

import beltatix.clockmaster.function.manage.item.holder.BaseViewHolder;
import beltatix.clockmaster.function.manage.item.holder.DatePickHolder;
import beltatix.clockmaster.function.manage.item.holder.DeleteHolder;
import beltatix.clockmaster.function.manage.item.holder.DescHolder;
import beltatix.clockmaster.function.manage.item.holder.RemindAheadHolder;
import beltatix.clockmaster.function.manage.item.holder.RemindLaterHolder;
import beltatix.clockmaster.function.manage.item.holder.RepeatHolder;
import beltatix.clockmaster.function.manage.item.holder.RingHolder;
import beltatix.clockmaster.function.manage.item.holder.SchedulePickHolder;
import beltatix.clockmaster.function.manage.item.holder.SwitchHolder;
import beltatix.clockmaster.function.manage.item.holder.TimeItemsPickHolder;
import beltatix.clockmaster.function.manage.item.holder.TimePickHolder;
import beltatix.clockmaster.function.manage.item.holder.TitleHolder;

/**
 * Every constant has a constant-specific body, so each one is its own anonymous subclass of
 * ItemType.
 */
public enum ItemType{
    TITLE(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new TitleHolder(parent);
        }
    },
    DESC(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new DescHolder(parent);
        }
    },
    TIME_PICK(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new TimePickHolder(parent);
        }
    },
    TIME_ITEMS_PICKER(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new TimeItemsPickHolder(parent);
        }
    },
    DATE_PICK(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new DatePickHolder(parent);
        }
    },
    REPEAT(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new RepeatHolder(parent);
        }
    },
    RING(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new RingHolder(parent);
        }
    },
    REMIND_AHEAD(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new RemindAheadHolder(parent);
        }
    },
    REMIND_LATER(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new RemindLaterHolder(parent);
        }
    },
    SCHEDULE_PICK(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new SchedulePickHolder(parent);
        }
    },
    SWITCH_(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new SwitchHolder(parent);
        }
    },
    DELETE(){
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new DeleteHolder(parent);
        }
    };

    /**
     * Builds a new holder on every call and passes parent straight to the holder's constructor;
     * nothing is cached here, so two calls return two distinct holders.
     */
    public abstract BaseViewHolder getHolder(ViewGroup parent);
}
