package composite;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/** The holder of a screen's composite control. */
public class ComponentHolder {
    public final Views views = new Views();

    public static final class Views {
        public CompositeCtrl compositeCtrl;
    }
}
