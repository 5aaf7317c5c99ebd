package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.view.View;

/** The order queue view: lays its queue out to a size. */
public abstract class UCOrderQueueView extends View {
    public UCOrderQueueView(Context context) {
        super(context);
    }

    public abstract void resizeQueue(int width, int height);
}
