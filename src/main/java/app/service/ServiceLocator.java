package app.service;

/** A stock search hit, by its numeric code (RecordComparator kind 0 sorts hits by it). */
public class ServiceLocator {
    public String code;
}
