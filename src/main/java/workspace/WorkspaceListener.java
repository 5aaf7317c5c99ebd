package workspace;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/** Told of a composite control's and a selector's events. */
public interface WorkspaceListener {
    default void onActiveChanged(Boolean active) {
    }

    default void onExpandChanged(Boolean expanded) {
    }

    default void onExpandStart() {
    }

    default void onCollapseStart() {
    }

    default void onScrollStart() {
    }

    default void onScrollStop() {
    }

    default void onScrollEnd() {
    }

    /** A pull to refresh. */
    default void onRefresh() {
    }

    default void onItemSelected(UCTextSelectView selector, int index) {
    }
}
