package app.model;

/** The quote data mode: free and chargeable quotas, and whether the limit is exceeded. */
public final class ModeInfo {
    public boolean limitExceeded;
    public boolean freeEnabled;
    public int freeQuota;
    public boolean chargeableEnabled;
    public int chargeableQuota;
}
