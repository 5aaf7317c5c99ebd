package navigation;

/** A nav host's navigator: shows one of its pages. */
public interface Navigator {
    void show(int page, boolean animate);
}
