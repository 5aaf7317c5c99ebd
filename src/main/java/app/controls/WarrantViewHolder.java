package app.controls;

import android.view.View;

/** A view reference that a screen keeps for one of its controls (kind says which). */
public final class WarrantViewHolder {
    public final Object owner;
    public final int kind;
    public View button;

    public WarrantViewHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
