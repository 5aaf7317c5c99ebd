package app.model;

/** A ranked quote row's value (RecordComparator kind 2 sorts by it). */
public class QuoteRecord {
    public Double value = 0d;
}
