package app.chart.ui;

import app.transfer.StockTransferFragment;

/** Turns a screen's button on or off on the main thread; kind 11: the transfer's Confirm. */
public final class ProductType implements Runnable {
    private final Object target;
    private final boolean value;
    private final int kind;

    public ProductType(Object target, boolean value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11 && ((StockTransferFragment) target).views.confirmButton != null) {
            ((StockTransferFragment) target).views.confirmButton.setEnabled(value);
        }
    }
}
