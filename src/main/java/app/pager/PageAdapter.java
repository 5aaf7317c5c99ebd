/*
 * Serves a fixed list of ready-built page views to a RecyclerView-based pager, one page per
 * position; pages are only added or cleared as whole views, and the adapter never inflates or
 * binds any of its own.
 */
package app.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A pager adapter over a list of ready-made page views: the view type of a page is its index.
 */
public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    private final ArrayList<View> pages = new ArrayList<>();

    public PageAdapter(Context context) {
        this.context = context;
    }

    public final void addPage(View page) {
        pages.add(page);
        notifyDataSetChanged();
    }

    public final void clearPages() {
        pages.clear();
        notifyDataSetChanged();
    }

    public final int getPageCount() {
        return pages.size();
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every page its own type, so the holder
        // made for index 3 wraps pages.get(3) and is never reused for another page.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(pages.get(viewType)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
