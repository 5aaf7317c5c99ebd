package app.action;

/**
 * An image or button update run on the main thread: target, two values (an index or resource
 * ids, and a flag or a second id) and the kind that says what to do (the screens add their cases).
 */
public final class ImageUpdateTask implements Runnable {
    private final Object target;
    private final int first, second;
    private final int kind;

    public ImageUpdateTask(Object target, int first, int second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public ImageUpdateTask(Object target, int first, boolean flag, int kind) {
        this(target, first, flag ? 1 : 0, kind);
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: // the portfolio header marks the account shown
                ((com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView) target).setSelectedIndex(first);
                break;
            case 8: {
                // The derivatives ticket's T+1 button: first is its image.
                android.view.View button = ((com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView) target).ticketViews.btnOrderT1;
                if (button != null) {
                    ((android.widget.ImageButton) button).setImageResource(first);
                }
                break;
            }
            case 9: {
                // The amend screen's inputs: the one being edited gets a border first wide in colour second.
                app.order.amend.AmendOrderFragment amend = (app.order.amend.AmendOrderFragment) target;
                app.order.amend.AmendOrderViews v = amend.views;
                android.view.View[] inputs = {v.price1Button, v.price2Button, v.price3Button, v.qtyButton};
                for (int i = 0; i < inputs.length; i++) {
                    if (inputs[i] == null) continue;
                    android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
                    background.setColor(app.format.UiUtils.getColor(ui.resources.ColorRes.BGCOLOR_EDIT_DEF));
                    if (i == amend.inputMode) background.setStroke(first, second);
                    inputs[i].setBackground(background);
                }
                break;
            }
            case 14: {
                // The confirmation's button: first is its background, second its label.
                android.widget.Button button = (android.widget.Button) ((app.ticket.TicketConfirmFragment) target).buttonRef.button;
                if (button != null) {
                    button.setBackgroundResource(first);
                    button.setText(app.format.UiUtils.getString(second));
                }
                break;
            }
            default:
                break;
        }
    }
}
