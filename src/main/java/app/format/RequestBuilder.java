/*
 * Builds outgoing request messages for a trading client. Most public builders fill one G2Record
 * with field values and wrap it in a single-record G2RecordList of RecordType.DEFAULT. That list
 * goes into a ResponseMessage tagged with an ActionKind. buildOrderRequest and
 * buildInstrumentInfoRequest instead return a ServerMessage with a JSON body when the shared
 * settings flag useJsonApi is set, so callers must check the runtime type of their Object result.
 * Helpers map an OrderLocation or Market ordinal to a region code and format prices and dates as
 * strings. The private clientQuery and clientRequest build the common client-id record, which
 * several builders then extend through getRecord(RecordType.DEFAULT).
 */
package app.format;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.view.utils.ViewUtils;
import settings.SettingsProvider;
import message.ServerMessage;
import model.ItemId;
import model.Market;
import types.OrderLocation;
import orders.OrderRequest;
import orders.RefreshOrderRequest;
import orders.RequestBase;
import protocol.ActionKind;
import protocol.FieldKey;
import protocol.G2Record;
import protocol.G2RecordList;
import protocol.RecordType;
import protocol.ResponseMessage;
import text.NumberParser;
import util.StringUtils;

import static util.StringUtils.isNull;
import static util.StringUtils.isNullOrEmptyString;

/**
 * RequestBuilder provides static methods:
 * <ul>
 *  <li>Build order request (New/Modify/Cancel)</li>
 *  <li>Build portfolio request</li>
 *  <li>Build change password/OTP handle request</li>
 *  <li>Build query OTP</li>
 * </ul>
 */
public abstract class RequestBuilder {
    /**
     * Fetched once when the class loads; its useJsonApi flag is read again on each call, so
     * changing it switches the message format of later order and instrument requests.
     */
    public static final SettingsProvider settings = SettingsProvider.getInstance();

    public static ResponseMessage buildChangeLoginPasswordRequest(String oldPassword, String newPassword) {
        // Request: (G2)
        if (isNullOrEmptyString(oldPassword) || isNullOrEmptyString(newPassword)) return null;
        // Both passwords must be non-empty or the method returns null before any record is built;
        // the old one is sent under PASSWORD and the new one under NEW_LOGIN_PWD.
        final G2Record rec = new G2Record();
        rec.setString(FieldKey.PASSWORD, oldPassword);
        rec.setString(FieldKey.NEW_LOGIN_PWD, newPassword);
        final G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(rec, false);
        final ResponseMessage request = new ResponseMessage(ActionKind.ChangeLoginPW);
        request.addRecordList(table);
        return request;
    }

    public static ResponseMessage buildHandleOtpRequest(String otpCode, int response) {
        // An empty or null OTP code returns null before the response value is looked at.
        if (isNullOrEmptyString(otpCode)) return null;
        final G2Record rec = new G2Record();
        rec.setString(FieldKey.ONE_TIME_PASSWORD, otpCode);
        if (response == 0) {
            throw new NullPointerException();
        }
        String s = null;
        // The switch is on response minus one, so response 2 gives "O", 3 gives "G" and 4 gives
        // "L"; response 1 or any other value leaves s null, which the next check turns into an
        // empty OTP_TYPE.
        switch (response - 1) {
            case 1:
                s = "O";
                break;
            case 2:
                s = "G";
                break;
            case 3:
                s = "L";
                break;
        }
        if (isNullOrEmptyString(s)) s = "";
        rec.setString(FieldKey.OTP_TYPE, s);
        final G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(rec, false);
        final ResponseMessage request = new ResponseMessage(ActionKind.HandleOTP);
        request.addRecordList(table);
        return request;
    }

    /**
     * Returns a {@link ServerMessage} when the JSON API format is enabled, else a {@link ResponseMessage}.
     */
    public static Object buildOrderRequest(boolean isConf, RequestBase req) {
        // instanceof is false for null too, so a null request or any RequestBase that is not an
        // OrderRequest yields null.
        if (!(req instanceof OrderRequest)) return null;
        OrderRequest oReq = (OrderRequest) req;

        // Market region and destination broker of the order location
        String region = null, destination = null;
        // Region by location ordinal: 1 and 10 to 14 give HK, 2 and 3 give CN, 4, 5, 6 and 8 give
        // US, 9 gives JP. Any other ordinal, such as 0 or 7, leaves region null, which makes the
        // JSON branch return null and the G2 branch clear the destination broker.
        switch (oReq.location.ordinal()) {
            case 1:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                region = "HK";
                break;
            case 2:
            case 3:
                region = "CN";
                break;
            case 4:
            case 5:
            case 6:
            case 8:
                region = "US";
                break;
            case 9:
                region = "JP";
                break;
        }
        // Only ordinals 10 to 14 get a destination; the value is used by the JSON branch alone,
        // where a null destination is sent as an empty DESTINATION.
        switch (oReq.location.ordinal()) {
            case 10:
                destination = "FUTU";
                break;
            case 11:
                destination = "PHILLIP";
                break;
            case 12:
            case 13:
            case 14:
                destination = "OME";
                break;
        }

        Object retObj;

        // The request fields are copied into locals. The G2 branch reassigns price, stopPrice and
        // remark per order type, and those changes never reach oReq itself.
        boolean goodTilCxl = oReq.goodTillCancel;
        boolean goodTillDateSet = oReq.goodTillDateSet;
        Date goodTillDate = oReq.goodTillDate;
        long volume = oReq.quantity;
        String sOrderType = oReq.orderType;
        boolean isBuySide = oReq.isBuy;
        String idNo = oReq.stockCode;
        double price = oReq.price;
        double limitPrice = oReq.limitPrice;
        double stopPrice = oReq.stopPrice;

        if (settings.useJsonApi) { // JSON API format
            // Order type, stock code, a mapped region and a positive quantity are all required; a
            // zero or negative quantity returns null rather than sending an empty order.
            if (isNullOrEmptyString(sOrderType) || isNullOrEmptyString(idNo) || isNullOrEmptyString(region) || volume <= 0)
                return null; // at least those are required.

            boolean isTLO = sOrderType.equals("TLO");
            boolean isSl = sOrderType.equals("StopL");
            boolean isSp = sOrderType.equals("StopP");
            boolean isMit = sOrderType.equals("MIT");
            boolean isPC = sOrderType.equals("PC");
            boolean isMo = sOrderType.equals("MO") || sOrderType.equals("AO");
            boolean isBko = sOrderType.equals("BKO");

            // NaN in higherPrice or lowerPrice marks an absent bound. Example: StopP with stop
            // 10.5 and limit 11 sends PRICE 10.5, HIGHER_PRICE 11 and an empty LOWER_PRICE, while
            // StopL puts the limit in LOWER_PRICE instead.
            double orderPrice = stopPrice;
            double higherPrice;
            double lowerPrice;
            if (isSp) {
                lowerPrice = Double.NaN;
                higherPrice = limitPrice;
            } else if (isSl) {
                higherPrice = Double.NaN;
                lowerPrice = limitPrice;
            } else if (!isPC && !isMit) {
                // MO, AO and TLO send PRICE 0 with both bounds empty. BKO sends the limit as
                // PRICE, the plain price as the higher bound and the stop as the lower bound. Any
                // other type sends the plain price with no bounds.
                if (isMo || isTLO) {
                    higherPrice = Double.NaN;
                    lowerPrice = Double.NaN;
                    orderPrice = 0.0;
                } else if (isBko) {
                    lowerPrice = stopPrice;
                    orderPrice = limitPrice;
                    higherPrice = price;
                } else {
                    higherPrice = Double.NaN;
                    lowerPrice = Double.NaN;
                    orderPrice = price;
                }
            } else {
                // MIT sends the stop as PRICE and PC sends 0. The limit then goes into
                // HIGHER_PRICE for a buy and LOWER_PRICE for a sell.
                orderPrice = isMit ? stopPrice : isPC ? 0.0 : price;
                if (isBuySide) {
                    lowerPrice = Double.NaN;
                    higherPrice = limitPrice;
                } else {
                    higherPrice = Double.NaN;
                    lowerPrice = limitPrice;
                }
            }
            JSONObject jm1 = new JSONObject();
            String midesc = "MATCHING_TYPE";

            String val;
            val = sOrderType;

            StringUtils.putString(jm1, midesc, val);
            midesc = "BID_ASK_TYPE";
            StringUtils.putString(jm1, midesc, isBuySide ? "B" : "S");
            midesc = "INSTRUMENT_NO";
            StringUtils.putString(jm1, midesc, idNo);
            midesc = "PRICE";
            StringUtils.putDouble(jm1, midesc, orderPrice);
            midesc = "QUANTITY";
            StringUtils.putLong(jm1, midesc, volume);
            midesc = "MARKET";
            StringUtils.putString(jm1, midesc, isNullOrEmptyString(region) ? "" : region.trim());
            midesc = "HIGHER_PRICE";
            // A NaN bound is written as an empty string, so both bound keys are always present in
            // the body.
            if (!Double.isNaN(higherPrice))
                StringUtils.putDouble(jm1, midesc, higherPrice);
            else
                StringUtils.putString(jm1, midesc, "");
            midesc = "LOWER_PRICE";
            if (!Double.isNaN(lowerPrice))
                StringUtils.putDouble(jm1, midesc, lowerPrice);
            else
                StringUtils.putString(jm1, midesc, "");
            midesc = "GOOD_TILL_DATE";
            // GTC wins over any date. A set date is formatted as yyyy-MM-dd; if putting it fails,
            // the JSONException is only printed and GOOD_TILL_DATE is left out of the body. With
            // neither GTC nor a date, an empty value is sent.
            if (goodTilCxl) {
                val = "GTC";
                StringUtils.putString(jm1, midesc, val);
            } else if (goodTillDateSet && !isNull(goodTillDate)) {
                if (goodTillDate != null) {
                    val = NumberParser.formatDate(8, "yyyy-MM-dd", goodTillDate);
                    try {
                        jm1.put(midesc, val);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else
                StringUtils.putString(jm1, midesc, "");

            midesc = "DESTINATION";
            val = isNullOrEmptyString(destination) ? "" : destination;
            StringUtils.putString(jm1, midesc, val);

            // isConf picks the consideration request, which is sent before placing, over the
            // placement request; the JSON body is the same for both.
            ServerMessage request2 = new ServerMessage(isConf ?
                    "CONSIDERATION_REQUEST" : "ORDER_PLACEMENT_REQUEST");
            request2.body = jm1;
            retObj = request2;

        } else {
            String sCountry = oReq.country;
            String originate = oReq.originate;
            String clientId = (String) oReq.clientId;
            String sCurrency = oReq.currency;
            String sExchID = oReq.exchangeId;
            String remark = oReq.remark;
            // The good-till date is formatted with its time as yyyyMMdd-HHmmss using the request's
            // timeZoneOffset, giving an empty string when there is no date; under GTC it is built
            // but not sent.
            String sDate = formatDateParam(goodTillDate, oReq.timeZoneOffset, true);

            String session = ViewUtils.toRegion(region);
            String destinationBroker = "PHILLIP";

            sCountry = isNullOrEmptyString(sCountry) ? (sCountry == null ? "" : sCountry) : session;

            // This branch calls equals on the order type directly, so it requires a non-null
            // orderType. Unlike the JSON branch, it has no required-field check.
            boolean is212 = sOrderType.equals("212");
            boolean is203 = sOrderType.equals("203");
            boolean is206 = sOrderType.equals("206");
            boolean is204 = sOrderType.equals("204");
            boolean is202 = sOrderType.equals("202");
            boolean isMarketType = sOrderType.equals("201") || sOrderType.equals("01") || sOrderType.equals("06");
            boolean is211 = sOrderType.equals("211");

            // Order type codes decide which price fields survive, because NaN fields are skipped
            // later. 203, 204 and 206 send the stop as PRICE plus LIMIT_PRICE. 202 and the market
            // codes 201, 01 and 06 send PRICE 0 plus LIMIT_PRICE. 211 sends PRICE, LIMIT_PRICE and
            // TRIGGER_PRICE.
            double orderLimitPrice = Double.NaN;
            if (!is203 && !is206 && !is204) {
                if (!is202 && !isMarketType) {
                    if (is211) {
                        orderLimitPrice = limitPrice;
                    } else if (is212) {
                        // Type 212 packs price, stop and limit, in that order and joined by ^,
                        // into REMARK. This replaces any remark from the request and sends no
                        // trigger field.
                        remark = String.format(Locale.US, "%s^%s^%s", ViewUtils.formatDouble(price),
                                ViewUtils.formatDouble(stopPrice), ViewUtils.formatDouble(limitPrice));
                        stopPrice = Double.NaN;
                    } else {
                        // Any other type code sends only the plain price; the stop is dropped and
                        // LIMIT_PRICE stays NaN.
                        stopPrice = Double.NaN;
                    }
                } else {
                    stopPrice = Double.NaN;
                    price = 0.0;
                    orderLimitPrice = limitPrice;
                }
            } else {
                price = stopPrice;
                stopPrice = Double.NaN;
                orderLimitPrice = limitPrice;
            }

            // destinationBroker keeps PHILLIP only for location PM. It becomes OME or FUTU for the
            // listed codes and is cleared for any other region or an empty one.
            if (!isNullOrEmptyString(region)) {
                // The switch uses the constant's name rather than its ordinal, so renaming a
                // constant changes the broker without a compile error.
                switch (oReq.location.name()) {
                    case "PM":
                        break;
                    case "PT":
                    case "AFE":
                    case "OME":
                        destinationBroker = "OME";
                        break;
                    case "FUTU":
                        destinationBroker = "FUTU";
                        break;
                    default:
                        destinationBroker = null;
                        break;
                }
            } else {
                destinationBroker = null;
            }

            // A cleared broker becomes empty, and the OR_DESTINATION check below then leaves the
            // field out.
            if (destinationBroker == null) {
                destinationBroker = "";
            }

            G2Record rec = new G2Record();

            rec.setString(FieldKey.COUNTRY, sCountry);
            rec.setString(FieldKey.ORIGINATE, originate != null ? originate : "");
            rec.setString(FieldKey.CLIENT_ID, clientId != null ? clientId : "");
            rec.setString(FieldKey.BUY_SELL, isBuySide ? "B" : "S");
            rec.setString(FieldKey.STOCK_CODE, idNo != null ? idNo : "");
            rec.setString(FieldKey.ORDER_TYPE_EXCHANGE, sOrderType);
            // NaN prices are not written, so each order type sends only the price fields the block
            // above kept.
            if (!Double.isNaN(price))
                rec.setString(FieldKey.PRICE, ViewUtils.formatDouble(price));
            if (!Double.isNaN(orderLimitPrice))
                rec.setString(FieldKey.LIMIT_PRICE, ViewUtils.formatDouble(orderLimitPrice));
            if (!Double.isNaN(stopPrice))
                rec.setString(FieldKey.TRIGGER_PRICE, ViewUtils.formatDouble(stopPrice));
            rec.setLong(FieldKey.ORDER_QTY, volume);
            rec.setString(FieldKey.CURRENCY, sCurrency != null ? sCurrency : "");
            // GTC sends VALIDITY and no date fields. Otherwise GOOD_TILL_DATE is sent even when
            // empty, and CHECK_GOOD_TILL_DATE is "N" when a date was set and "Y" when it was not.
            if (goodTilCxl) {
                rec.setString(FieldKey.VALIDITY, "GTC");
            } else {
                rec.setString(FieldKey.GOOD_TILL_DATE, sDate);
                rec.setString(FieldKey.CHECK_GOOD_TILL_DATE, goodTillDateSet ? "N" : "Y");
            }
            // These fixed values describe one plain order: count 1, basket group "0", no short or
            // script sell, and no parent order.
            rec.setInt(FieldKey.NUM_OF_ORDER, 1);
            rec.setString(FieldKey.BASKET_GROUP, "0");
            rec.setString(FieldKey.EXEC_INST, "");
            rec.setString(FieldKey.DIRECT, "");
            rec.setBoolean(FieldKey.SHORT_SELL, false);
            rec.setBoolean(FieldKey.SCRIPT_SELL, false);
            rec.setString(FieldKey.PARENT_ORDER_NUM, "");

            if (!isNullOrEmptyString(remark)) {
                rec.setString(FieldKey.REMARK, remark);
            }
            if (!isNullOrEmptyString(destinationBroker)) {
                rec.setString(FieldKey.OR_DESTINATION, destinationBroker);
            }

            rec.setString(FieldKey.EXCHANGE_ID, sExchID != null ? sExchID : "");

            G2RecordList table = new G2RecordList(RecordType.DEFAULT);

            table.addRecord(rec, false);

            // The country is also passed to the message constructor, as it is in
            // buildCancelOrderRequest, while the query builders use the one-argument form.
            ActionKind adesc = isConf ? ActionKind.ConfirmOrder : ActionKind.NewOrder;
            ResponseMessage request = new ResponseMessage(adesc, sCountry);
            retObj = request;
            request.addRecordList(table);
        }
        return retObj;
    }

    /**
     * The function must be non-null since ordinal() is called on it. Ordinals 2 to 12 map to
     * three-letter codes; ordinal 1, the default case and anything else all return an empty
     * string, never null.
     */
    public static String orderTypeCodeOf(ItemId function) {
        String f;
        switch (function.ordinal()) {
            case 1:
                f = "";
                break;
            case 2:
                f = "CPC";
                break;
            case 3:
                f = "CPI";
                break;
            case 4:
                f = "CPS";
                break;
            case 5:
                f = "SCN";
                break;
            case 6:
                f = "SSM";
                break;
            case 7:
                f = "SBL";
                break;
            case 8:
                f = "SCD";
                break;
            case 9:
                f = "SAM";
                break;
            case 10:
                f = "SBC";
                break;
            case 11:
                f = "OCT";
                break;
            case 12:
                f = "ORS";
                break;
            default:
                f = null;
        }
        if (isNullOrEmptyString(f)) f = "";
        return f;
    }

    public static ResponseMessage buildStockHoldingQuery(
            String clientId, Market market, String stockCode, OrderLocation location, String exchangeId) {
        // A client id is required; the other arguments may be null except location, whose ordinal
        // is read.
        if (isNullOrEmptyString(clientId)) return null;
        String orderLoc = null;
        // This mapping differs from buildOrderRequest: ordinal 7 also gives US here, and ordinals
        // 12 to 14 get no region. An unmapped location falls back to the market's code, so ordinal
        // 12 with a market of ordinal 0 sends HK.
        switch (location.ordinal()) {
            case 1:
            case 10:
            case 11:
                orderLoc = "HK";
                break;
            case 2:
            case 3:
                orderLoc = "CN";
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                orderLoc = "US";
                break;
            case 9:
                orderLoc = "JP";
                break;
        }
        if (orderLoc == null) orderLoc = "";
        if (isNullOrEmptyString(orderLoc)) {
            orderLoc = countryCodeOf(market);
        }
        G2Record record = new G2Record();
        record.setString(FieldKey.COUNTRY, orderLoc);
        record.setString(FieldKey.CLIENT_ID, clientId);

        ActionKind func;
        // With a stock code, the query asks for that stock under StockHolding. EXCHANGE_ID is
        // added only for Market.HK, with null sent as empty. Without a stock code, the record
        // carries no STOCK_CODE and the action is StockHoldingAll.
        if (!isNullOrEmptyString(stockCode)) {
            func = ActionKind.StockHolding;
            record.setString(FieldKey.STOCK_CODE, stockCode);
            if (market == Market.HK) {
                if (exchangeId == null) exchangeId = "";
                record.setString(FieldKey.EXCHANGE_ID, exchangeId);
            }
        } else {
            func = ActionKind.StockHoldingAll;
        }
        G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(record, false);
        ResponseMessage request;
        request = new ResponseMessage(func);
        request.addRecordList(table);
        return request;
    }

    /**
     * Returns a {@link ServerMessage} when the JSON API format is enabled, else a {@link ResponseMessage}.
     */
    public static Object buildInstrumentInfoRequest(String instrument, OrderLocation location,
                                                    Market market) {
        String country;
        if (isNullOrEmptyString(instrument)) return null;
        // Same location-to-country mapping as buildOrderRequest, with unmapped ordinals giving
        // null.
        switch (location.ordinal()) {
            case 1:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                country = "HK";
                break;
            case 2:
            case 3:
                country = "CN";
                break;
            case 4:
            case 5:
            case 6:
            case 8:
                country = "US";
                break;
            case 9:
                country = "JP";
                break;
            default:
                country = null;
                break;
        }
        // The market code is worked out for both formats but used only by the G2 branch, as a
        // fallback region.
        String sdest = countryCodeOf(market);
        Object retObj = null;
        if (settings.useJsonApi) { // JSON API format
            if (!isNullOrEmptyString(instrument)) {
                // The JSON body has the instrument code and the trimmed country; an unmapped
                // location sends an empty COUNTRY rather than the market code.
                JSONObject jm = new JSONObject();
                StringUtils.putString(jm, "INSTRUMENT_CODE", instrument);
                StringUtils.putString(jm, "COUNTRY", isNullOrEmptyString(country) ? "" : country.trim());

                ServerMessage request = new ServerMessage("STOCKINFO_QUERY_REQUEST");
                retObj = request;
                request.body = jm;
            }
        } else if (!isNullOrEmptyString(instrument)) {
            // The region comes from the mapped country; when that gives an empty or null result,
            // the market's code is used instead.
            String region = ViewUtils.toRegion(country);
            region = isNullOrEmptyString(region) ? sdest : region;
            G2Record record = new G2Record();
            record.setString(FieldKey.COUNTRY, region);
            record.setString(FieldKey.STOCK_CODE, instrument);
            G2RecordList table = new G2RecordList(RecordType.DEFAULT);
            table.addRecord(record, false);
            ResponseMessage request = new ResponseMessage(ActionKind.InstrumentInfo);
            retObj = request;
            request.addRecordList(table);
        }
        return retObj;
    }

    public static ResponseMessage buildBuyingPowerQuery(String regionId, Market defaultMarket) {
        // The regionId argument is written as CLIENT_ID, and COUNTRY comes only from the default
        // market; the market must be non-null.
        if (isNullOrEmptyString(regionId)) return null;
        G2Record rec = new G2Record();
        rec.setString(FieldKey.COUNTRY, countryCodeOf(defaultMarket));
        rec.setString(FieldKey.CLIENT_ID, regionId);

        G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(rec, false);
        ResponseMessage request = new ResponseMessage(ActionKind.BuyingPower);
        request.addRecordList(table);
        return request;
    }

    public static ResponseMessage buildOrderBuyingPowerQuery(OrderRequest mesg) {
        // Nothing here is checked, so mesg must be non-null. The exchange id is passed as given
        // even when null, unlike the other fields, which default to empty.
        String clientId = (String) mesg.clientId;
        String sCountry = mesg.country;
        String sExchID = mesg.exchangeId;
        String idNo = mesg.stockCode;
        double price = mesg.price;
        boolean isBuySide = mesg.isBuy;
        String sOrderType = mesg.orderType;
        long volume = mesg.quantity;

        G2Record rec = new G2Record();

        rec.setString(FieldKey.COUNTRY, sCountry == null ? "" : sCountry);
        rec.setString(FieldKey.CLIENT_ID, clientId == null ? "" : clientId);
        rec.setString(FieldKey.EXCHANGE_ID, sExchID);
        rec.setString(FieldKey.STOCK_CODE, idNo == null ? "" : idNo);

        if (!isNullOrEmptyString(sOrderType))
            switch (sOrderType) {
                case "01":
                case "06":
                case "08":
                case "09":
                case "010":
                case "011":
                default:
                    break;
            }
        // A NaN price is sent as "0" through formatPrice. The order type goes under ORDER_TYPE_SYS
        // here, not ORDER_TYPE_EXCHANGE as in the order request.
        rec.setString(FieldKey.PRICE, formatPrice(price));
        rec.setLong(FieldKey.ORDER_QTY, volume);
        rec.setString(FieldKey.BUY_SELL, isBuySide ? "B" : "S");
        rec.setString(FieldKey.ORDER_TYPE_SYS, isNullOrEmptyString(sOrderType) ? "" : sOrderType);

        G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(rec, false);

        ResponseMessage request;
        request = new ResponseMessage(ActionKind.BuyingPower);
        request.addRecordList(table);
        return request;
    }

    public static ResponseMessage buildClientBasicInfoQuery(String clientId) {
        if (isNullOrEmptyString(clientId)) return null;
        G2Record rec = new G2Record();
        rec.setString(FieldKey.CLIENT_ID, clientId);
        G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(rec, false);
        ResponseMessage request = new ResponseMessage(ActionKind.ClientBasicInfo);
        request.addRecordList(table);
        return request;
    }

    public static String countryCodeOf(Market market) {
        // Only ordinals 0 to 3 have codes; every other market gives an empty string. A null market
        // throws, because ordinal() is called on it.
        switch (market.ordinal()) {
            case 0:
                return "HK";
            case 1:
                return "VN";
            case 2:
                return "ID";
            case 3:
                return "TH";
            default:
                return "";
        }
    }

    /**
     * The US locale fixes the decimal point as '.', and the pattern gives three to four decimals
     * with no grouping: 12.5 becomes "12.500" and 1.23456 becomes "1.2346". NaN, or any empty
     * result, returns "0".
     */
    public static String formatPrice(double p) {
        String priceS = null;
        if (!Double.isNaN(p)) {
            DecimalFormat pFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            pFormat.applyPattern("0.000#");
            priceS = pFormat.format(p);
        }
        return isNullOrEmptyString(priceS) ? "0" : priceS;
    }

    public static String formatTimestamp(int offset, Date date) {
        // The time is included to the millisecond; an absent date gives an empty string rather
        // than null.
        if (!isNull(date)) {
            return NumberParser.formatDate(offset, "yyyy-MM-dd HH:mm:ss.SSS", date);
        }
        return "";
    }

    public static String formatDateParam(Date date, int offset, boolean includeTime) {
        // The time part is added only on request; an absent date or an empty formatted result
        // gives an empty string, so callers can put the value straight into a record.
        final String format = includeTime ? "yyyyMMdd-HHmmss" : "yyyyMMdd";
        String s = isNull(date) ? null : NumberParser.formatDate(offset, format, date);
        return isNullOrEmptyString(s) ? "" : s;
    }

    public static ResponseMessage buildQueryOtpRequest(String clientId) {
        // Only a client id is sent; null or empty returns null.
        if (isNullOrEmptyString(clientId)) return null;
        final G2Record rec = new G2Record();
        rec.setString(FieldKey.CLIENT_ID, clientId);
        final G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(rec, false);
        final ResponseMessage request = new ResponseMessage(ActionKind.QueryOTP);
        request.addRecordList(table);
        return request;
    }

    public static ResponseMessage buildCashHoldingQuery(String regionId, Market defaultMarket) {
        // Same shape as the buying-power query, under the CashHolding action: regionId becomes
        // CLIENT_ID and the country comes from the default market.
        if (isNullOrEmptyString(regionId)) return null;
        G2Record rec = new G2Record();
        rec.setString(FieldKey.COUNTRY, countryCodeOf(defaultMarket));
        rec.setString(FieldKey.CLIENT_ID, regionId);

        G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(rec, false);
        ResponseMessage request = new ResponseMessage(ActionKind.CashHolding);
        request.addRecordList(table);
        return request;
    }

    public static ResponseMessage buildCancelOrderRequest(String sAcID,
                                                          String idNo1, OrderLocation location) {
        // The order reference goes under REF_SEQ_NUM; both it and the account id are required.
        if (isNullOrEmptyString(sAcID) || isNullOrEmptyString(idNo1)) return null;
        G2Record rec = new G2Record();
        rec.setString(FieldKey.REF_SEQ_NUM, idNo1);
        rec.setString(FieldKey.CLIENT_ID, sAcID);
        G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(rec, false);
        String otherHKLabel = null;
        // Uses the same location mapping as buildStockHoldingQuery, but with no market fallback:
        // ordinals 12 to 14 or unmapped ones send an empty label with the message.
        switch (location.ordinal()) {
            case 1:
            case 10:
            case 11:
                otherHKLabel = "HK";
                break;
            case 2:
            case 3:
                otherHKLabel = "CN";
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                otherHKLabel = "US";
                break;
            case 9:
                otherHKLabel = "JP";
                break;
        }
        if (otherHKLabel == null) {
            otherHKLabel = "";
        }

        ResponseMessage request = new ResponseMessage(ActionKind.CancelOrder, otherHKLabel);
        request.addRecordList(table);
        return request;
    }

    public static ResponseMessage buildAmendOrderRequest(
            String sAcID, String idNo, double price, long volume) {
        // at least this are required.
        if (isNullOrEmptyString(sAcID) || isNullOrEmptyString(idNo)) return null;
        G2Record rec = new G2Record();
        rec.setString(FieldKey.REF_SEQ_NUM, idNo);
        rec.setString(FieldKey.CLIENT_ID, sAcID);
        rec.setString(FieldKey.PRICE, formatPrice(price));
        rec.setLong(FieldKey.ORDER_QTY, volume);

        G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(rec, false);

        ResponseMessage request = new ResponseMessage(ActionKind.AmendOrder);
        request.addRecordList(table);
        return request;
    }

    public static ResponseMessage buildOrderInstructionQuery(String idNo) {
        // Only the order reference is sent; the execution-detail query below builds the identical
        // record under a different action.
        if (isNullOrEmptyString(idNo)) return null;
        G2Record record = new G2Record();
        record.setString(FieldKey.REF_SEQ_NUM, idNo);
        G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(record, false);
        ResponseMessage request = new ResponseMessage(ActionKind.OrderInstruction);
        request.addRecordList(table);
        return request;
    }

    public static ResponseMessage buildOrderExecutionDetailQuery(String idNo) {
        if (isNullOrEmptyString(idNo)) return null;
        G2Record record = new G2Record();
        record.setString(FieldKey.REF_SEQ_NUM, idNo);
        G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(record, false);
        ResponseMessage request = new ResponseMessage(ActionKind.OrderExecutionDetail);
        request.addRecordList(table);
        return request;
    }

    public static ResponseMessage buildRefreshOrderQuery(RefreshOrderRequest refreshOrderData) {

        // Both ends of the range are formatted with their time using the request's offset, and a
        // missing date becomes an empty field. The request must be non-null since its fields are
        // read directly.
        String sBeginDate = formatDateParam(refreshOrderData.beginDate, refreshOrderData.timeZoneOffset, true);
        String sEndDate = formatDateParam(refreshOrderData.endDate, refreshOrderData.timeZoneOffset, true);
        String clientId = (String) refreshOrderData.clientId;

        G2Record rec = new G2Record();
        rec.setString(FieldKey.CLIENT_ID, clientId == null ? "" : clientId);
        rec.setString(FieldKey.BEGIN_DATE, sBeginDate);
        rec.setString(FieldKey.END_DATE, sEndDate);
        // START_NUM 1 and END_NUM -1 are fixed, so callers cannot page the result here.
        rec.setInt(FieldKey.START_NUM, 1);
        rec.setInt(FieldKey.END_NUM, -1);
        // An empty or null stock code is sent as an empty STOCK_CODE field.
        rec.setString(FieldKey.STOCK_CODE, isNullOrEmptyString(refreshOrderData.stockCode) ? "" : refreshOrderData.stockCode);
        rec.setBoolean(FieldKey.SBL_REPORT_LENDER_FLAG, false);

        G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(rec, false);
        ResponseMessage request = new ResponseMessage(ActionKind.RefreshOrder);
        request.addRecordList(table);
        return request;
    }


    // ---- the stock transfer ----

    /** The client's session details (UQ09): its own and its group's client ids come back. */
    public static ResponseMessage buildVerifySessionQuery(String clientId) {
        // No client id check is made here; clientQuery writes whatever value is passed.
        return clientQuery(ActionKind.VerifySession, clientId, null);
    }

    /** The client's holdings of the stock that can be transferred (UQ277). */
    public static ResponseMessage buildHoldingForTransferQuery(String clientId, String stockCode) {
        return clientQuery(ActionKind.QueryHoldingStockTransfer, clientId, stockCode);
    }

    /** Moves qty shares of the holding to the client's other account, sent as SUB_ACCOUNT (UQ278). */
    public static ResponseMessage buildStockTransferRequest(String clientId, String toClientId, String stockCode, String marketId, String settleLocationId, long qty) {
        // The transfer extends the record that clientQuery placed in the DEFAULT list. It adds the
        // target client as SUB_ACCOUNT along with the market, the settle location and the
        // quantity, none of which are checked.
        ResponseMessage request = clientQuery(ActionKind.StockTransfer, clientId, stockCode);
        G2Record rec = request.getRecord(RecordType.DEFAULT);
        rec.setString(FieldKey.SUB_ACCOUNT, toClientId);
        rec.setString(FieldKey.MARKET_ID, marketId);
        rec.setString(FieldKey.SETTLE_LOCATION_ID, settleLocationId);
        rec.setLong(FieldKey.QUANTITY, qty);
        return request;
    }

    /** The client's auto portfolio (UQ253): its holdings valued, and their summary. */
    public static ResponseMessage buildAutoPortfolioQuery(String clientId) {
        return clientQuery(ActionKind.AutoPortfolio, clientId, null);
    }

    // ---- the cash statement and pending transactions ----

    /** The client's cash statement of a category code, all categories for an empty one. */
    public static ResponseMessage buildCashStatementQuery(String clientId, String category) {
        // The field key is picked by its position in FieldKey.values(), so inserting or reordering
        // FieldKey constants silently changes which field carries the category. An empty or null
        // category leaves the field out.
        return clientRequest(ActionKind.CashStatement, clientId, FieldKey.values()[463], category);
    }

    /** The client's pending transactions of a transaction code, all of them for "ALL". */
    public static ResponseMessage buildPendingTransQuery(String clientId, String code) {
        // "ALL" is sent as no code at all, since clientRequest skips null. The match is
        // case-sensitive, so "all" is sent as given. The key is also chosen by position in
        // FieldKey.values().
        return clientRequest(ActionKind.PendingTrans, clientId, FieldKey.values()[415], "ALL".equals(code) ? null : code);
    }

    /** Cancels the client's pending transaction of the reference number. */
    public static ResponseMessage buildPendingTransCancelRequest(String clientId, String refNum) {
        // An empty or null reference leaves REF_NUM out, so the message carries only the client
        // id.
        return clientRequest(ActionKind.PendingTransCancel, clientId, FieldKey.REF_NUM, refNum);
    }

    /** Subscribes qty shares of the client's entitlement (UQ258). */
    public static ResponseMessage buildRightSubRequest(String clientId, String entitlementId, long qty) {
        // The entitlement is omitted when empty, but QUANTITY is always added to the same DEFAULT
        // record afterwards.
        ResponseMessage request = clientRequest(ActionKind.RightSub, clientId, FieldKey.ENTITLEMENT_ID, entitlementId);
        request.getRecord(RecordType.DEFAULT).setLong(FieldKey.QUANTITY, qty);
        return request;
    }

    /**
     * Adds one optional string field to the client-id record. A null or empty value leaves the
     * record with CLIENT_ID alone.
     */
    private static ResponseMessage clientRequest(ActionKind kind, String clientId, FieldKey key, String value) {
        ResponseMessage request = clientQuery(kind, clientId, null);
        if (value != null && !value.isEmpty()) request.getRecord(RecordType.DEFAULT).setString(key, value);
        return request;
    }

    /**
     * Each call builds a fresh record and list, so builders that modify the record through
     * getRecord never share state. The stock code is added whenever it is non-null, even if empty.
     */
    private static ResponseMessage clientQuery(ActionKind kind, String clientId, String stockCode) {
        G2Record rec = new G2Record();
        rec.setString(FieldKey.CLIENT_ID, clientId);
        if (stockCode != null) rec.setString(FieldKey.STOCK_CODE, stockCode);
        G2RecordList table = new G2RecordList(RecordType.DEFAULT);
        table.addRecord(rec, false);
        ResponseMessage request = new ResponseMessage(kind);
        request.addRecordList(table);
        return request;
    }
}
