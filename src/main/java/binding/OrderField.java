package binding;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/** A transfer screen's input row: title, input, action button and divider. */
public class OrderField {
    public TextView titleLabel;
    public CustEditText inputField;
    public CustButton actionButton;
    public View divider;
}
