package numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.uicomponent.NumPadView;

/** Hears what is typed on a number pad. */
public interface NumPadListener {
    /** The pad's text after each key. */
    default void onNumPadValue(NumPadView pad, String text) { onNumPadTyping(pad, text); }

    default void onNumPadTyping(View pad, String text) { onNumPadTextChanged(pad, text); }

    default void onNumPadTextChanged(View pad, String text) { onNumPadInput(text); }

    default void onNumPadInput(String text) { }

    /** The pad's confirm key. */
    default void onNumPadConfirm(TCUCNumPadView pad, String text) { }
}
