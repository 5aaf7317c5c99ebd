package app.animation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A dialog that hosts one view in its container, which it makes when it is first shown. */
public final class ContentDialog extends Dialog {
    public ViewGroup container;
    public View contentView;

    public ContentDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(getContext());
        setContentView(container);
    }
}
