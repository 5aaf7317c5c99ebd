package pricing;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import core.AppContext;

/** Makes the order screens' number pad, which shows itself over the screen in front. */
public final class ViewFactory {
    public static TCUCNumPadView create() {
        return new TCUCNumPadView(AppContext.instance, null);
    }
}
