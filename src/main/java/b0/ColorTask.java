package b0;

import app.portfolio.PortfolioFragment;

/** The app's main-thread tasks that carry a number, by kind. 3: the portfolio's icon turns to the angle. */
public final class ColorTask implements Runnable {
    public final int value, kind;
    public final Object target;

    public ColorTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                if (((PortfolioFragment) target).views.iconView != null) {
                    ((PortfolioFragment) target).views.iconView.setRotation(value);
                }
                break;
            default:
                break;
        }
    }
}
