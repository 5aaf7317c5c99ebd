package keypad;

import com.taltelin.mobilecore.customctrl.CustEditText;

/** A key pad page and the input it types into. */
public class KeypadPage {
    public CustEditText input;
}
