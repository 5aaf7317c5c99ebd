package app.holder;

import android.view.View;

/** The labels of one intro page. */
public class PageViews {
    public View titleLabel;
    public View contentLabel;
}
