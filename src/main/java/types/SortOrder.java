package types;

/** Sort direction of a table or ranking. No first-commit file uses the ordinal. */
public enum SortOrder {
    None,
    Ascending,
    Descending
}
