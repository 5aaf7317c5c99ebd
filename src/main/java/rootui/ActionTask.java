package rootui;

import androidx.fragment.app.v_2;

import base.BaseFragment;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

/**
 * Posted by the root activity: kind 0 when the status bar's refresh button is tapped, kind 1 when
 * the info connection changes. Both have the screen on top refresh its content.
 */
public final class ActionTask implements Runnable {
    public final RootTCViewCtrl root;
    public final int kind;

    public ActionTask(RootTCViewCtrl root, int kind) {
        this.root = root;
        this.kind = kind;
    }

    @Override
    public void run() {
        int size = root.fragmentBackStack.size();
        v_2 top = size > 0 ? root.fragmentBackStack.get(size - 1) : null;
        if (top instanceof BaseFragment) {
            ((BaseFragment) top).refreshContent();
        }
    }
}
