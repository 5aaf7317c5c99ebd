/*
 * Plain holder of the info bar's text views and arrow image, filled and read by other code.
 */
package indexrefs;

import android.widget.ImageView;
import android.widget.TextView;

/** The index/info bar's views. */
public final class IndexViewRefs {
    public TextView valName, valNominal, valNetChg, valPctChg, valPd, valTurnover, valWTurnover;
    public TextView capRemain, capUsed, capOpenBracket, capCloseBracket, valRemain, valUsed, valPctRemain;
    public ImageView imgArrow;
}
