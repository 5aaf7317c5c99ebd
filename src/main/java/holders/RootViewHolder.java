package holders;

/** The root activity's views: drawer, frames, menu, status bar, number pad and slide menu. */
public final class RootViewHolder {
    public Object drawer;
    public Object overlayView;
    public Object mainView;
    public Object menu;
    public Object statusView;
    public Object numPad;
    public Object slideMenu;

    public RootViewHolder(Object owner) {
    }
}
