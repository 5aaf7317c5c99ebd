/*
 * Builds a screen that shows only a title bar: it inflates the plain layout, records its root in
 * the shared layout references, and writes the title in the value text colour over the application
 * background.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.UiUtils;
import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;

/** The plain screen: a title bar with the screen's title, and nothing more. */
public class PlainFragment extends BaseFragment {
    public final String title;

    public PlainFragment(String title) {
        this.title = title;
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated unattached, so the parent only supplies layout parameters and the caller adds
        // the view.
        View view = inflater.inflate(LayoutRes.plain_fragment, parent, false);
        layoutRefs.rootView = (ViewGroup) view;
        TextView label = view.findViewById(ViewIds.lblTitle);
        label.setText(title);
        label.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        view.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
        return view;
    }
}
