package transactions;

/** A step of the pending transactions screen, by kind: 1 closes the code picker. */
public final class PanelAction implements Runnable {
    private final SymbolPanel owner;
    private final int kind;

    public PanelAction(SymbolPanel owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1 && owner.pickerDialog != null && owner.pickerDialog.isShowing()) {
            owner.pickerDialog.dismiss();
        }
    }
}
