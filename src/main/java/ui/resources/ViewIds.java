package ui.resources;

// Utility class storing Android View IDs referenced by the code
public abstract class ViewIds {
    /**
     * Compile-time constant, so callers inline the value instead of reading this field.
     */
    public static final int view_tree_lifecycle_owner = 2131298991;
}
