// Stand-in for a library list presenter: scrolls its list to a position.
package presenter;

public interface ListPresenter {
    void scrollTo(int position);
}
