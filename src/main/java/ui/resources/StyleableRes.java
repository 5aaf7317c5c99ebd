/*
 * Copies the generated styleable ids for the broker queue, broker code and index price-change
 * views.
 */
package ui.resources;

import app.R;

// Styleable attribute sets and indexes referenced by the code
public abstract class StyleableRes {
    /**
     * Each int[] is passed to obtainStyledAttributes, and the int constants under it index the
     * TypedArray that call returns. An index is valid only with its own view's array; pairing it
     * with another view's array reads the wrong attribute.
     */
    public static final int[] UCBrokerQueueView = R.styleable.UCBrokerQueueView;
    public static final int UCBrokerQueueView_rowCount = R.styleable.UCBrokerQueueView_rowCount;
    public static final int UCBrokerQueueView_colCount = R.styleable.UCBrokerQueueView_colCount;
    public static final int UCBrokerQueueView_boType = R.styleable.UCBrokerQueueView_boType;
    public static final int[] UCBrokerCodeView = R.styleable.UCBrokerCodeView;
    public static final int UCBrokerCodeView_rowCount = R.styleable.UCBrokerCodeView_rowCount;
    public static final int UCBrokerCodeView_colCount = R.styleable.UCBrokerCodeView_colCount;
    public static final int UCBrokerCodeView_isBid = R.styleable.UCBrokerCodeView_isBid;
    public static final int[] UCIndexPriceChgView = R.styleable.UCIndexPriceChgView;
    public static final int UCIndexPriceChgView_displayType = R.styleable.UCIndexPriceChgView_displayType;
}
