package app.paging;

import androidx.viewpager2.widget.ViewPager2;

/** The app's pager callback: a pager tells it which page is selected. */
public abstract class PageChangeListener extends ViewPager2.OnPageChangeCallback {
}
