// Stand-in for androidx RecyclerView, with the adapter, view holder, layout manager, decoration and
// scroll listener types that the app's lists extend. It lays out every item of its adapter in a
// vertical scroller, spanCount items to a line, and rebuilds them when the adapter notifies.
// i(decoration) and j(listener) are the minified addItemDecoration and addOnScrollListener.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final Runnable rebuild = this::rebuild;
    private final LinearLayout lines;
    private final ScrollView scroller;
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new ScrollView(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return canScroll() && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return canScroll() && super.onTouchEvent(ev);
            }
        };
        lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(lines, new ScrollView.LayoutParams(-1, -2));
        addView(scroller, new FrameLayout.LayoutParams(-1, -1));
        scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, x - oldX, y - oldY);
        });
    }

    /** Whether the user may scroll the list. */
    protected boolean canScroll() {
        return true;
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) adapter.unregisterObserver(rebuild);
        recycleAll();
        adapter = newAdapter;
        if (adapter != null) adapter.registerObserver(rebuild);
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager manager) {
        layoutManager = manager;
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** addItemDecoration. */
    public void i(ItemDecoration decoration) {
        // Decorations are only stored here. The stub never asks them for offsets or drawing,
        // unlike RecyclerView, which applies each one to every item.
        decorations.add(decoration);
    }

    /** addOnScrollListener. */
    public void j(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** The first and last item whose view shows in the scroller, or -1 with no items. */
    public int[] visibleRange() {
        int first = -1, last = -1, top = scroller.getScrollY(), bottom = top + scroller.getHeight();
        for (ViewHolder h : holders) {
            View line = h.itemView.getParent() == lines ? h.itemView : (View) h.itemView.getParent();
            if (line == null || line.getBottom() <= top || (line.getTop() >= bottom && bottom > top)) continue;
            if (first < 0) first = h.position;
            last = h.position;
        }
        return new int[] {first, last};
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rebuild();
    }

    private void recycleAll() {
        for (ViewHolder h : holders) {
            if (adapter != null) adapter.onViewRecycled(h);
        }
        holders.clear();
        for (int i = 0; i < lines.getChildCount(); i++) {
            View line = lines.getChildAt(i);
            if (line instanceof LinearLayout && line.getTag() == lines) ((LinearLayout) line).removeAllViews();
        }
        lines.removeAllViews();
    }

    private void rebuild() {
        recycleAll();
        if (adapter == null) return;
        // With no layout manager the stub still lays items out one to a line, whereas RecyclerView
        // lays out nothing until a layout manager is set.
        int span = layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount);
        LinearLayout line = null;
        int count = adapter.getItemCount();
        // Unlike RecyclerView, which binds only the items in view and reuses their holders, this
        // loop creates and binds a new holder for every item on each change.
        for (int p = 0; p < count; p++) {
            ViewHolder h = adapter.onCreateViewHolder(this, adapter.getItemViewType(p));
            if (h == null) continue;
            h.position = p;
            adapter.onBindViewHolder(h, p);
            holders.add(h);
            if (h.itemView.getParent() != null) ((ViewGroup) h.itemView.getParent()).removeView(h.itemView);
            adapter.attachClick(this, h);
            if (span == 1) {
                lines.addView(h.itemView, new LinearLayout.LayoutParams(-1, -2));
                continue;
            }
            if (line == null || line.getChildCount() == span) {
                line = new LinearLayout(getContext());
                line.setTag(lines);
                lines.addView(line, new LinearLayout.LayoutParams(-1, -2));
            }
            line.addView(h.itemView, new LinearLayout.LayoutParams(0, -2, 1f));
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Lays the items out; spanCount items stand on each line. */
    public static class LayoutManager {
        public int spanCount = 1;
    }

    public abstract static class ItemDecoration {
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<Runnable> observers = new ArrayList<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        /** Called when the item at the holder's position is tapped. */
        public void onItemClick(RecyclerView parent, VH holder) {
        }

        final void attachClick(RecyclerView parent, VH holder) {
            // Item clicks exist only in this stub: the real Adapter has no click hook and puts no
            // listener on item views.
            if (!holder.itemView.hasOnClickListeners()) holder.itemView.setOnClickListener(v -> onItemClick(parent, holder));
        }

        public final void notifyDataSetChanged() {
            for (Runnable observer : new ArrayList<>(observers)) {
                observer.run();
            }
        }

        /** notifyDataSetChanged, as the minified name. */
        public final void d() {
            notifyDataSetChanged();
        }

        /** Called by the views that show this adapter; run on every notifyDataSetChanged. */
        public final void registerObserver(Runnable observer) {
            observers.add(observer);
        }

        public final void unregisterObserver(Runnable observer) {
            observers.remove(observer);
        }
    }
}
