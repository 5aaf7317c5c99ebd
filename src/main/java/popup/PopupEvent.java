package popup;

import android.view.View;

/** A popup closed: the view it showed. */
public final class PopupEvent {
    public final View content;

    public PopupEvent(View content) {
        this.content = content;
    }
}
