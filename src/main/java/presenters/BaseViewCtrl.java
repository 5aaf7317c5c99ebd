package presenters;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

/** A view controller that shows its popups through the root screen. */
public class BaseViewCtrl {
    public RootTCViewCtrl rootViewCtrl;
}
