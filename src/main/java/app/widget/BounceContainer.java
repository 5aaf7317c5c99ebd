package app.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/** A view that draws scaled items, which bounce in together (LayoutAnimListener 7). */
public class BounceContainer extends View {
    public final ArrayList<app.graphics.ScaleItem> items = new ArrayList<>();

    public BounceContainer(Context context) {
        super(context);
    }
}
