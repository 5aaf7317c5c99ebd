/*
 * Runnable posted by OrderRowHolder after redrawing a row; whatever the kind, running it sets the
 * holder's ready flag to true.
 */
package app.orderbook;

public final class SetFlagTask implements Runnable {

    public final int kind;
    public final OrderRowHolder owner;

    public SetFlagTask(OrderRowHolder owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0:
                owner.ready = true;
                return;
            default:
                owner.ready = true;
                return;
        }
    }

}
