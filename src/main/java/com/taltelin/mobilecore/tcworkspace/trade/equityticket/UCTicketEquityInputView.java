package com.taltelin.mobilecore.tcworkspace.trade.equityticket;

import android.content.Context;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/** The equity ticket's input block, with its text selector. */
public class UCTicketEquityInputView extends LinearLayout {
    public static final class Inputs {
        public UCTextSelectView textSelectView;
    }

    public final Inputs inputs = new Inputs();

    public UCTicketEquityInputView(Context context) {
        super(context);
    }
}
