/*
 * Provides a Runnable whose run method does nothing when invoked.
 */
package app.tortavo;

public final class StubRunnable implements Runnable
{
    public StubRunnable() { }

    @Override
    public void run() { }
}
