package app.model;

import data.DataSource;
import types.QuoteField;

/**
 * The real-time quote meter: the quotes used so far (accumulated) against the free quota and the
 * chargeable quota, as the price feed reports them. maxCount caps the quotes in all (-1: no cap,
 * free for quota mode -1, else unlimited); the cap is exceeded once the quotes used reach it.
 */
public class QuoteData extends DataSource {
    public int maxCount, accumulated, quotaMode;
    public int freeOpen, freeEnd, freeRemind1, freeRemind2, freeUsed, freeMax, freeLeft;
    public int chargeOpen, chargeMax, chargeUsed, chargeLeft;
    public boolean isFree, isUnlimited, isExceeded;

    public QuoteData() {
    }

    public QuoteData(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setFreeQuota(int max) {
        freeMax = max;
        recalculate();
    }

    public void setChargeQuota(int max) {
        chargeMax = max;
        recalculate();
    }

    /** The quotas left and whether the cap is reached. */
    public void recalculate() {
        freeLeft = Math.max(0, freeMax - freeUsed);
        chargeLeft = Math.max(0, chargeMax - chargeUsed);
        isFree = quotaMode == -1 && maxCount == -1;
        isUnlimited = quotaMode != -1 && maxCount == -1;
        isExceeded = maxCount >= 0 && accumulated >= maxCount;
    }

    /**
     * Takes the feed's meter fields (by QuoteField ordinal: 459 accumulated, 460 max count, 461
     * 1 when the user's quotes are free, 465 free quota, 466 free used, 468 chargeable quota, 469 chargeable used) and
     * tells the listeners of each field.
     */
    public void apply(app.message.FieldMessage message) {
        accumulated = value(message, QuoteField.Accumulate, accumulated);
        maxCount = value(message, QuoteField.MaxCount, maxCount);
        quotaMode = value(message, QuoteField.IsFree, quotaMode == -1 ? 1 : 0) == 1 ? -1 : 0;
        freeMax = value(message, QuoteField.FreeTotal, freeMax);
        freeUsed = value(message, QuoteField.Field466, freeUsed);
        chargeMax = value(message, QuoteField.ChargeTotal, chargeMax);
        chargeUsed = value(message, QuoteField.ChargeUsed, chargeUsed);
        recalculate();
        for (QuoteField field : new QuoteField[] {QuoteField.MaxCount, QuoteField.Accumulate, QuoteField.FreeTotal, QuoteField.FreeLeft, QuoteField.ChargeTotal, QuoteField.ChargeUsed}) {
            notifyChanged(field);
        }
    }

    private static int value(app.message.FieldMessage message, QuoteField field, int old) {
        int value = message.getInt(field.ordinal());
        return value == Integer.MIN_VALUE ? old : value;
    }
}
