package selectors;

import android.view.View;
import android.widget.AdapterView;

import selector.BaseSelector;
import selector.SelectMode;

/** A tap on the selector's left list: selects the item; a single list confirms it. */
public final class LeftItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseSelector selector;
    public final SelectMode mode;

    public LeftItemClickListener(BaseSelector selector, SelectMode mode) {
        this.selector = selector;
        this.mode = mode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selector.onItemClick(position);
        selector.onLeftSelected(position);
        if (mode == SelectMode.Single) {
            selector.onClick(view);
        }
    }
}
