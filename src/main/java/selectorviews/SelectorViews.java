/*
 * Groups a selector's views as public fields with no behaviour of its own; each field stays null
 * until other code assigns it.
 */
package selectorviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

/** A selector's views in its list layout (UiUpdateTask kind 17). */
public final class SelectorViews {
    public RelativeLayout selectBase;
    public ViewGroup selectContainer;
    public View shadow, separatorH, separatorV;
    public ImageButton cancelButton, confirmButton;
    public ListView listLeft, listRight;
}
