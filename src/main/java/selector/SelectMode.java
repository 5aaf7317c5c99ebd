package selector;

/** One list to pick from, or two (a group on the left, its items on the right). */
public enum SelectMode {
    Single,
    Double
}
