package androidx.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;

import app.ui2.WelcomeFragment;
import app.view.utils.ViewUtils;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import settings.SettingsProvider;

/**
 * The app's main-thread tasks that carry a value, by kind: 15 sets the welcome Next text, 16 the
 * welcome Skip text, 18 points the quote's arrow up or down, 19 enables the status bar's refresh
 * button unless a refresh runs, 2 hands a typeface to ViewUtils.setTypeface, 22 tells that the
 * password was changed as its screen closes.
 */
public final class p_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public p_2(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                Button next = (Button) ((WelcomeFragment) target).views.g;
                if (next != null) {
                    next.setText((CharSequence) value);
                }
                break;
            }
            case 16: {
                Button skip = (Button) ((WelcomeFragment) target).views.f;
                if (skip != null) {
                    skip.setText((CharSequence) value);
                }
                break;
            }
            case 18: { // the quote's up/down arrow follows its net change
                android.widget.ImageView arrow = ((com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView) target).viewHolder.upDownImage;
                double change = ((app.model.QuoteData2) value).netChange;
                if (arrow != null) {
                    arrow.setImageResource(change > 0 ? ui.resources.ColorRes.DRAW_BTN_UP_ARROW : ui.resources.ColorRes.DRAW_BTN_DOWN_ARROW);
                    arrow.setVisibility(change > 0 || change < 0 ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            }
            case 19: {
                View refresh = (View) ((UCStatusView) target).statusHolder.refreshButton;
                if (refresh != null) {
                    refresh.setEnabled(!((SettingsProvider) value).isRefreshing);
                }
                break;
            }
            case 2:
                ((ViewUtils) target).setTypeface((Typeface) value);
                break;
            case 11: // the portfolio asks for the prices of its holdings' symbols
                ((app.portfolio.PortfolioFragment) target).sendSubscriptions((java.util.ArrayList) value);
                break;
            case 22: // the change-password screen closed: a password the server took is told
                if (((login.ChangePasswordPanel) value).changed) {
                    app.ui4.DialogHelper.showInfo(app.format.UiUtils.getString(ui.resources.StringRes.MSG_PASSWORD_CHANGED));
                }
                break;
            default:
                break;
        }
    }
}
