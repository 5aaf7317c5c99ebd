package selectors;

import android.view.View;
import android.widget.AdapterView;

import selector.BaseSelector;

/** A tap on the selector's right list selects the item. */
public final class RightItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseSelector selector;

    public RightItemClickListener(BaseSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selector.onRightSelected(position);
    }
}
