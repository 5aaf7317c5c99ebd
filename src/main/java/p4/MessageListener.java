package p4;

import java.util.Date;

/** What a date picker and the screens a screen opens report back: a message, or the picked date. */
public interface MessageListener {
    void onMessage(Object message);

    void onDateRangeChanged(DatePicker picker, Date date);
}
