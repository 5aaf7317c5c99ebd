package z2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A cell of a UICollectionView. */
public abstract class BaseRowHolder extends RecyclerView.ViewHolder {
    public BaseRowHolder(View itemView) {
        super(itemView);
    }
}
