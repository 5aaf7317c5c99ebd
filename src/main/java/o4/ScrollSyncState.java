package o4;

import android.view.View;

import com.taltelin.mobilecore.mxcustomctrl.UIHScrollView;

/** The two horizontal scrollers of a group and the content each one scrolls. */
public final class ScrollSyncState {
    public UIHScrollView primaryScroll, secondaryScroll;
    public View primaryContent, secondaryContent;
}
