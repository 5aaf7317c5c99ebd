/*
 * Holds one grey-market stock's code, page, symbol, first trade date and names by language;
 * setName stores a name and tells Name listeners.
 */
package app.model;

import types.QuoteField;
import broker.BrokerInfo;
import data.DataSource;
import java.util.Date;
import lang.Language;

/** A grey-market stock of the list, by page number. */
public class GreyMarket extends DataSource {

    public String stockCode;
    public int pageNo;
    public String symbol;
    public Date firstTradeDate;
    public final BrokerInfo names = new BrokerInfo();

    public void setName(Language language, String name) {
        names.put(language, name);
        notifyChanged(QuoteField.Name);
    }
}
