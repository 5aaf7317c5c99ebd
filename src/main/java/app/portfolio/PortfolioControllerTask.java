/*
 * Only kind 1 acts, and refreshContent copies the controller's message into shownText; any other
 * kind leaves the controller untouched.
 */
package app.portfolio;

/** Kind 1: the order prompt takes its new text. */
public final class PortfolioControllerTask implements Runnable {
    private final PortfolioController controller;
    private final int kind;

    public PortfolioControllerTask(PortfolioController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            controller.refreshContent();
        }
    }
}
