package app.tortavo;

/** A step run on the main thread; kind says what it does to its target (the screens add their cases). */
public final class RunnableDispatcher implements Runnable {
    private final int kind;
    private final Object target;

    public RunnableDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                break;
        }
    }
}
