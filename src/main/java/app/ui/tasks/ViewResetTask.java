/*
 * Holds one OrderField and an opcode, and on run() applies one reset step to that field. Opcode 0
 * sets label visibility from the read-only state. Opcodes 1 and 2 refresh or reset the quote
 * form's model. Any other opcode clears the input text.
 */
package app.ui.tasks;

import android.view.View;
import android.widget.EditText;

import orderform.OrderFieldViews;

public final class ViewResetTask implements Runnable {

    public final OrderField owner;
    public final int opcode;

    public ViewResetTask(OrderField owner, int opcode) {
        this.opcode = opcode;
        this.owner = owner;
    }

    @Override
    public final void run() {

        switch (opcode) {
            case 0: {
                OrderField m = owner;

                OrderFieldViews b = m.views;
                if (b.primaryLabel != null)
                    b.primaryLabel.setVisibility(m.isReadOnly() ? 4 : 0);
                if (b.secondaryLabel != null)
                    b.secondaryLabel.setVisibility(m.isReadOnly() ? 4 : 0);

                return;
            }
            case 1: {
                OrderField m = owner;
                m.quoteForm.model.refresh();
                return;
            }
            case 2: {
                OrderField m = owner;
                m.quoteForm.model.reset();
                return;
            }

            // This branch covers every opcode other than 0 to 2, and it clears the input only when
            // the input view exists.
            default: {
                OrderField m = owner;
                if (m.views.input != null)
                    ((EditText) m.views.input).setText("");
            }
        }
    }
}
