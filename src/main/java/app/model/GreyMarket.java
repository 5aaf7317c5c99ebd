package app.model;

import data.DataSource;
import java.util.Date;
import lang.Language;

/** A grey-market stock of the list, by page number. */
public class GreyMarket extends DataSource {

    public String stockCode;
    public int pageNo;
    public String symbol;
    public Date firstTradeDate;
    public void setName(Language a0, String a1) { }
}
