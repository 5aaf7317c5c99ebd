package menu;

import android.widget.Button;

/** Told of every bottom-menu button tap. */
public interface MenuCallback {
    void handleItemClicked(Button button);
}
