package l3;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import workspace.WorkspaceListener;

/** A screen with filter selectors: a tapped item of a selector is its new selection. */
public interface ProductType extends WorkspaceListener {
    void onSelectionChanged(UCTextSelectView view, int index);

    @Override
    default void onItemSelected(UCTextSelectView selector, int index) {
        onSelectionChanged(selector, index);
    }
}
