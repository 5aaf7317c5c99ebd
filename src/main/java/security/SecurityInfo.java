package security;

import types.QuoteField;
import data.DataSource;
import java.util.ArrayList;
import java.util.Date;

/** An exchange's trading settings: sessions, order types, dates and flags. */
public class SecurityInfo extends DataSource {
    public SecurityInfo(short market) {
        this.market = market;
    }

    public final short market;

    public String boardCode;
    public ArrayList<Date> tradingDates;
    public String defaultOrderType;
    public final ArrayList<String> orderTypes = new ArrayList<>();
    public void resetOrderTypes() {
        defaultOrderType = null;
    }
    public void addOrderType(String code) {
        synchronized (orderTypes) {
            orderTypes.add(code);
        }
        notifyChanged(QuoteField.OrderTypes);
    }
    public void setDefaultOrderType(String defaultOrderType) {
        this.defaultOrderType = defaultOrderType;
    }

    public boolean oddLotAllowed;
    public void setTradingDates(ArrayList<Date> tradingDates) {
        this.tradingDates = tradingDates;
    }

    public boolean allowOddLot;
    public void setBoardCode(String boardCode) {
        this.boardCode = boardCode;
    }

    public short exchange;
    public int marketStatus;
    public String marketStatusRaw;
    /** The exchange's current session code (2, 4 opening auction; 3, 5, 8 closing auction). */
    public int session = 8;
    /** The market's code and trading status (4 and 5 are the volatility-control phases). */
    public String marketCode;
    public int tradingStatus;
    public short securityId;
}
