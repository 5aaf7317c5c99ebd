package net.dalsalio;

import java.util.Date;

/** A G2WS request waiting for its reply. */
public final class PendingRequest {
    public final Date sentTime = new Date();
}
