// Stand-in for the library's main-thread task that hands a status to its owner.
package tasks;

public class ColorTask implements Runnable {
    public final int status, kind;
    public final Object target;

    public ColorTask(int status, int kind, Object target) {
        this.status = status;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
