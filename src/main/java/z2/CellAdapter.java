package z2;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

/** What a UICollectionView shows: its cells, their holders, and taps and page moves on them. */
public interface CellAdapter {
    int getItemCount(UICollectionView view);

    BaseRowHolder onCreateViewHolder(RecyclerView parent);

    void onBindViewHolder(UICollectionView view, BaseRowHolder holder, int position);

    default void onViewRecycled(BaseRowHolder holder) { }

    default void onCellClick(int position) { }

    /** The page (a screenful of lines) that shows after a scroll. */
    default void onPageChanged(int page) { }
}
