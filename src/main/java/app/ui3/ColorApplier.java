/*
 * Recolours one screen component from a task: the constructor captures a target, three colour ints
 * and a mode, and run() casts the target by mode and writes the colours into its child views.
 * Background colour goes to panels and containers, text colour to primary labels and accent colour
 * to secondary labels. For the panel, header row and fragment targets each child view is
 * null-checked and skipped when absent. The UCGalraTixView branch checks only its binding, and the
 * fragment branch passes the ints through UiUtils instead of using them as colours.
 */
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
    /**
     * Its view holders are read when run() executes, not at construction, so the views present at
     * that moment are the ones recoloured.
     */
    public final Object target;
    /**
     * Set as a view background in modes 0 to 2; in the default mode it goes to
     * UiUtils.getDrawableId to choose the icon image instead.
     */
    public final int backgroundColor;
    /**
     * Applied to primary labels; the default mode first resolves it with UiUtils.getColor.
     */
    public final int textColor;
    /**
     * Applied to subtitles and captions; the default mode resolves it with UiUtils.getColor.
     */
    public final int accentColor;

    /**
     * Only stores its arguments, so building one touches no views; mode is the last argument.
     */
    public ColorApplier(Object target, int backgroundColor, int textColor, int accentColor, int mode) {
        this.mode = mode;
        this.target = target;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.accentColor = accentColor;
    }

    /**
     * A null holder or binding in modes 0 to 2 makes that branch write nothing; each branch stops
     * after its last write.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                TranslationPanel translationPanel = (TranslationPanel) target;
                android.support.v4.media.c_2 panelViews = translationPanel.views;
                if (panelViews != null) {
                    // Fields b, c and d of the holder take the background colour, e and h the text
                    // colour, f and g the accent colour; each is cast to View or TextView as it is
                    // read.
                    View view = (View) panelViews.b;
                    if (view != null) {
                        view.setBackgroundColor(backgroundColor);
                    }
                    View view2 = (View) panelViews.c;
                    if (view2 != null) {
                        view2.setBackgroundColor(backgroundColor);
                    }
                    View view3 = (View) panelViews.d;
                    if (view3 != null) {
                        view3.setBackgroundColor(backgroundColor);
                    }
                    TextView textView = (TextView) panelViews.e;
                    if (textView != null) {
                        textView.setTextColor(textColor);
                    }
                    TextView textView2 = (TextView) panelViews.h;
                    if (textView2 != null) {
                        textView2.setTextColor(textColor);
                    }
                    TextView textView3 = (TextView) panelViews.f;
                    if (textView3 != null) {
                        textView3.setTextColor(accentColor);
                    }
                    TextView textView4 = (TextView) panelViews.g;
                    if (textView4 != null) {
                        textView4.setTextColor(accentColor);
                    }
                    break;
                }
                break;
            case 1:
                HeaderRow headerRow = (HeaderRow) target;
                HeaderRowViews rowViews = headerRow.views;
                if (rowViews != null) {
                    // The background view and the divider both take backgroundColor; the title
                    // takes textColor and the subtitle accentColor.
                    View view4 = rowViews.background;
                    if (view4 != null) {
                        view4.setBackgroundColor(backgroundColor);
                    }
                    HeaderRowViews rowViews2 = headerRow.views;
                    View view5 = rowViews2.divider;
                    if (view5 != null) {
                        view5.setBackgroundColor(backgroundColor);
                    }
                    TextView textView5 = rowViews2.titleText;
                    if (textView5 != null) {
                        textView5.setTextColor(textColor);
                    }
                    TextView textView6 = rowViews2.subtitleText;
                    if (textView6 != null) {
                        textView6.setTextColor(accentColor);
                        break;
                    }
                }
                break;
            case 2:
                UCGalraTixView uCGalraTixView = (UCGalraTixView) target;
                GalraTixBinding binding = uCGalraTixView.binding;
                // Only the binding is checked; its child views are written without null checks.
                if (binding != null) {
                    binding.container.setBackgroundColor(backgroundColor);
                    GalraTixBinding currentBinding = uCGalraTixView.binding;
                    currentBinding.upperPanel.setBackgroundColor(backgroundColor);
                    currentBinding.lowerPanel.setBackgroundColor(backgroundColor);
                    // applyTextColor is a static helper given the view itself and one label;
                    // titles, side labels, values and corner texts get textColor, while the
                    // subtitle and all four captions get accentColor.
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.titleText, textColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.subtitleText, accentColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.leftLabel, textColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.rightLabel, textColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.leftValue, textColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.rightValue, textColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.leftCaption, accentColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.rightCaption, accentColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.topLeftText, textColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.topRightText, textColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.bottomLeftText, textColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.bottomRightText, textColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.topCaption, accentColor);
                    UCGalraTixView.applyTextColor(uCGalraTixView, currentBinding.bottomCaption, accentColor);
                    break;
                }
                break;
            default:
                // fragment.binding is read without a null check; only the icon and the two labels
                // are checked individually.
                TicketFragment fragment = (TicketFragment) target;
                ImageView imageView = fragment.binding.iconImage;
                if (imageView != null) {
                    imageView.setImageResource(UiUtils.getDrawableId(backgroundColor));
                }
                TicketBinding ticketBinding = fragment.binding;
                TextView textView7 = ticketBinding.titleText;
                if (textView7 != null) {
                    textView7.setTextColor(UiUtils.getColor(textColor));
                }
                TextView textView8 = ticketBinding.subtitleText;
                if (textView8 != null) {
                    textView8.setTextColor(UiUtils.getColor(accentColor));
                    break;
                }
                break;
        }
    }
}
