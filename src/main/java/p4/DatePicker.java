package p4;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

import app.format.UiUtils;
import ui.resources.StringRes;

/**
 * A day picker shown in a popup: the days up to the set date can be picked; the confirm button
 * hands the picked day to the listener and closes the popup.
 */
public final class DatePicker extends LinearLayout {
    public MessageListener listener;
    /** The picker's style (the user's setting); 0 is the calendar. */
    public int mode;
    public final android.widget.DatePicker picker;
    public final Button confirmButton;
    /** The popup the picker is shown in. */
    public android.app.Dialog dialog;

    public DatePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        picker = new android.widget.DatePicker(context);
        confirmButton = new Button(context);
        confirmButton.setText(UiUtils.getString(StringRes.BTN_OK));
        confirmButton.setOnClickListener(v -> {
            Calendar day = Calendar.getInstance();
            day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            if (dialog != null) dialog.dismiss();
            if (listener != null) listener.onDateRangeChanged(this, day.getTime());
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(confirmButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The last day that can be picked. */
    public void setDate(Date date) {
        picker.setMaxDate(date.getTime());
    }

    /** The day shown as picked. */
    public void setSelected(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }
}
