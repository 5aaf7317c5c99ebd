package pages;

import types.SortOrder;

/** A page of records sorted one way (FieldComparator kind 1). */
public abstract class RecordListPage {
    public SortOrder sortOrder = SortOrder.Ascending;
}
