package app.ui3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import app.binding.GalraTixBinding;
import app.format.UiUtils;
import app.row.HeaderRow;
import app.row.HeaderRowViews;
import app.ticket.TicketBinding;
import app.ui.tasks2.TicketFragment;

/* Applies the given colours to the views of the target picked by mode. */
public final class ColorApplier implements Runnable {
    /**
     * The mode decides the target's type: 0 is a TranslationPanel, 1 a HeaderRow, 2 a
     * UCGalraTixView, and any other value a TicketFragment. A target of the wrong type makes
     * run() throw ClassCastException.
     */
    public final int mode;
    public final Object target;
    public final int backgroundColor;
    public final int textColor;
    public final int accentColor;

    /**
     * The arguments come in a different order from the fields, with mode last. Callers must pass
     * the colours as background, text, accent.
     */
    public ColorApplier(Object target, int backgroundColor, int textColor, int accentColor, int mode) {
        this.mode = mode;
        this.target = target;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.accentColor = accentColor;
    }

    /**
     * View setters must run on the UI thread, so this is meant to be posted there rather than
     * called directly from a worker.
     */
    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        int i2 = this.accentColor;
        int i3 = this.textColor;
        int i4 = this.backgroundColor;
        Object obj = this.target;
        // Every branch uses the same roles. backgroundColor fills container views, textColor goes
        // to primary text and accentColor goes to secondary text.
        switch (i) {
            case 0:
                TranslationPanel translationPanel = (TranslationPanel) obj;
                android.support.v4.media.c_2 panelViews = translationPanel.views;
                // Each view is null-checked on its own, so a view missing from a layout is skipped
                // and the rest are still coloured.
                if (panelViews != null) {
                    View view = (View) panelViews.b;
                    if (view != null) {
                        view.setBackgroundColor(i4);
                    }
                    View view2 = (View) panelViews.c;
                    if (view2 != null) {
                        view2.setBackgroundColor(i4);
                    }
                    View view3 = (View) panelViews.d;
                    if (view3 != null) {
                        view3.setBackgroundColor(i4);
                    }
                    TextView textView = (TextView) panelViews.e;
                    if (textView != null) {
                        textView.setTextColor(i3);
                    }
                    TextView textView2 = (TextView) panelViews.h;
                    if (textView2 != null) {
                        textView2.setTextColor(i3);
                    }
                    // The views in f and g take the accent colour, while e and h take the plain
                    // text colour.
                    TextView textView3 = (TextView) panelViews.f;
                    if (textView3 != null) {
                        textView3.setTextColor(i2);
                    }
                    TextView textView4 = (TextView) panelViews.g;
                    if (textView4 != null) {
                        textView4.setTextColor(i2);
                    }
                    break;
                }
                break;
            case 1:
                HeaderRow headerRow = (HeaderRow) obj;
                HeaderRowViews rowViews = headerRow.views;
                if (rowViews != null) {
                    View view4 = rowViews.background;
                    if (view4 != null) {
                        view4.setBackgroundColor(i4);
                    }
                    // The views are read again without a null check, so they must still be
                    // non-null at this point.
                    HeaderRowViews rowViews2 = headerRow.views;
                    View view5 = rowViews2.divider;
                    if (view5 != null) {
                        view5.setBackgroundColor(i4);
                    }
                    TextView textView5 = rowViews2.titleText;
                    if (textView5 != null) {
                        textView5.setTextColor(i3);
                    }
                    // Only the subtitle gets the accent colour in this branch.
                    TextView textView6 = rowViews2.subtitleText;
                    if (textView6 != null) {
                        textView6.setTextColor(i2);
                        break;
                    }
                }
                break;
            case 2:
                UCGalraTixView uCGalraTixView = (UCGalraTixView) obj;
                GalraTixBinding binding = uCGalraTixView.binding;
                // Once the binding exists, every field below is used without a null check. All of
                // them must be present in the quote meter layout.
                if (binding != null) {
                    binding.container.setBackgroundColor(i4);
                    GalraTixBinding currentBinding = uCGalraTixView.binding;
                    currentBinding.upperPanel.setBackgroundColor(i4);
                    currentBinding.lowerPanel.setBackgroundColor(i4);
                    // Text colours are set through applyTextColor rather than setTextColor
                    // directly.
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.titleText, i3);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.subtitleText, i2);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.leftLabel, i3);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.rightLabel, i3);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.leftValue, i3);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.rightValue, i3);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.leftCaption, i2);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.rightCaption, i2);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.topLeftText, i3);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.topRightText, i3);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.bottomLeftText, i3);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.bottomRightText, i3);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.topCaption, i2);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.bottomCaption, i2);
                    break;
                }
                break;
            default:
                // This branch does not null-check fragment.binding, so the fragment's binding must
                // already exist when the task runs.
                TicketFragment fragment = (TicketFragment) obj;
                ImageView imageView = fragment.binding.iconImage;
                if (imageView != null) {
                    // The ticket's colours go through UiUtils converters instead of being applied
                    // raw. Here the background value selects the icon image rather than a
                    // background colour.
                    imageView.setImageResource(UiUtils.getDrawableId(i4));
                }
                TicketBinding ticketBinding = fragment.binding;
                TextView textView7 = ticketBinding.titleText;
                if (textView7 != null) {
                    textView7.setTextColor(UiUtils.getColor(i3));
                }
                TextView textView8 = ticketBinding.subtitleText;
                if (textView8 != null) {
                    textView8.setTextColor(UiUtils.getColor(i2));
                    break;
                }
                break;
        }
    }
}
