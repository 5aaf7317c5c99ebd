package app.refresh;

/** A view that shows its data again on refresh(). */
public interface RefreshableView {
    void refresh();
}
