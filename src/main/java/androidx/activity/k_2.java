package androidx.activity;

import app.ui2.WelcomeFragment;

/**
 * The app's main-thread tasks by kind: 23 redraws the welcome pages.
 */
public final class k_2 implements Runnable {
    public final int kind;
    public final Object target;

    public k_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23: {
                WelcomeFragment wf = (WelcomeFragment) target;
                if (wf.pagerAdapter != null) {
                    wf.pagerAdapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }
}
