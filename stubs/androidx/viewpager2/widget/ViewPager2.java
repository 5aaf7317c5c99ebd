// Stand-in for androidx ViewPager2: it shows the adapter's page at the current item and tells
// its callbacks which page is selected. a(cb) registers a callback and e(cb) removes it, as the
// minified names the app calls.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2 extends ViewGroup {
    /**
     * Only onPageSelected exists here, while ViewPager2's callback also has onPageScrolled and
     * onPageScrollStateChanged.
     */
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private final FrameLayout page;
    private final Runnable refresh = this::showCurrent;
    private RecyclerView.Adapter adapter;
    private int currentItem;
    private int offscreenPageLimit = -1;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new FrameLayout(context);
        addView(page);
    }

    public void a(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void e(OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    public void setAdapter(RecyclerView.Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterObserver(refresh);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerObserver(refresh);
        }
        showCurrent();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * The limit is only stored. The stub builds no page but the current one, unlike ViewPager2,
     * which keeps that many pages on each side.
     */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored, and the page changes at once with no scroll animation, unlike
     * ViewPager2.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, count - 1));
        boolean changed = target != currentItem;
        currentItem = target;
        showCurrent();
        if (changed) {
            for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                callback.onPageSelected(target);
            }
        }
    }

    @Override
    public void removeAllViews() {
        page.removeAllViews();
    }

    @SuppressWarnings("unchecked")
    private void showCurrent() {
        page.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        currentItem = Math.min(currentItem, count - 1);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(page, adapter.getItemViewType(currentItem));
        adapter.onBindViewHolder(holder, currentItem);
        View view = holder.itemView;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        page.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        page.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(page.getMeasuredWidth(), page.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        page.layout(0, 0, r - l, b - t);
    }
}
