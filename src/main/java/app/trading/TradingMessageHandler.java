package app.trading;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import app.model.QuoteData2;
import app.model.RowData;

import app.message.AccountMessage;
import app.message.HoldingMessage;

import app.client.AuthPerson;
import app.client.ClientInfo;
import r.Codes;
import types.QuoteField;
import app.common.SpreadTable;
import app.core.AppContext;
import app.dict.SecurityNameEntry;
import app.event.AccountEvent;
import app.event.FillEvent;
import lang.Language;
import app.log.Logger;
import protocol.FieldKey;
import app.protocol.G2Record;
import app.protocol.G2RecordList;
import protocol.RecordType;
import app.protocol.ResponseMessage;
import app.settings.SettingsProvider;
import app.text.NumberParser;
import util.StringUtils;

import app.ui4.PriceCalculator;

/**
 * Applies trade-channel responses to the shared settings, quote and client models.
 */
public final class TradingMessageHandler extends BaseMessageHandler {

    public final int mode;
    public final AppContext context = (AppContext) AppContext.instance;
    // Spread table used to step prices; cast to PriceCalculator where used
    public final Object spreadTable = SpreadTable.Equity;

    /**
     * Replace the localized security names with the given dictionary entries.
     *
     * Each entry holds a security code, its English name and its Traditional Chinese name;
     * the Simplified Chinese name is derived from the Traditional Chinese one.
     *
     * Each (code, language) pair is added to the SettingsProvider.
     */
    public final void onSecurityNameDict(ArrayList nameEntries) {
        SettingsProvider provider = settings;

        // Clear stale data before populating with new dictionary
        synchronized (provider.securityNames) {
            // The lock covers only the clearing; the new entries are added afterwards through
            // putSecurityName.
            if (provider.securityNames.size() > 0) {
                provider.securityNames.clear();
            }
        }

        if (nameEntries != null && nameEntries.size() > 0) {
            for (SecurityNameEntry e1 : (ArrayList<SecurityNameEntry>) nameEntries) {

                // Entries without a code are skipped, but empty names on a kept entry are still
                // stored.
                if (StringUtils.isEmpty(e1.code))
                    continue;

                String tc = e1.chineseName; // Traditional Chinese

                // The Simplified name is always derived from the Traditional one, so both change
                // together.
                String sc = NumberParser.toSimplifiedChinese(tc);

                settings.putSecurityName(e1.code, e1.englishName, Language.English);
                settings.putSecurityName(e1.code, tc, Language.TraditionalChinese);
                settings.putSecurityName(e1.code, sc, Language.SimplifiedChinese);
            }
        }
    }

    /**
     * Apply the spread table's price steps to a QuoteData2.
     *
     * @param bOffer true = step from the bid price, false = step from the ask price
     */
    public final void applyPriceSteps(QuoteData2 q, boolean bOffer) {
        // Ensure a spread code exists
        int val = q.spreadCode;
        // A negative code, including the MIN_VALUE sentinel, means there is no spread code, and no
        // steps are written.
        if (val == Integer.MIN_VALUE || val < 0)
            return;

        String tick = String.valueOf(val);

        // Use the price based on the side before applying adjustments
        double p = bOffer ? q.bidPrice : q.askPrice;
        // The negated comparison also rejects NaN along with zero and negative prices.
        if (!(p > 0))
            return;

        // Store nine consecutive price steps
        for (int i = 1; i < 10; i++) {
            PriceCalculator calc = (PriceCalculator) this.spreadTable;
            if (bOffer) {
                p = calc.stepUp(tick, p);
            } else {
                p = calc.stepDown(tick, p);
            }

            q.setPriceStep(p, i, bOffer);
        }
    }

    /**
     * Extract the server send time from a response and store it on the SI_G2Trade channel.
     */
    public final void updateSendTime(ResponseMessage m) {

        if (m == null)
            return;

        G2Record m_ = m.getRecord(RecordType.DEFAULT);

        if (m_ == null)
            return;

        String t_ = m_.getString(FieldKey.SEND_TIME);

        if (StringUtils.isEmpty(t_))
            return;

        // Normalize the seconds part to two digits.
        String[] parts = t_.split(":");

        // Seconds are padded only when the time has exactly two colons, so a trailing "7" becomes
        // "07".
        if (parts.length == 3) {
            int sec = NumberParser.parseInt(0, parts[2], false);
            t_ = String.format(Locale.US, "%s:%s:%02d", parts[0], parts[1], sec);
        }

        Logger.debug("G2DataMgr", String.format(Locale.US, "SU99 >>>>> %s", t_));

        // The text must also carry the month, day and year in front; if it fails to parse, the
        // channel's server time is left unchanged.
        Date ts = NumberParser.parseDate(settings.timeZone, t_, "MM/dd/yyyy HH:mm:ss");

        if (StringUtils.isNull(ts))
            return;

        settings.getChannel("SI_G2Trade").setServerTime(ts);
    }

    /**
     * Push the previous close and nominal price of an underlying to its related quotes.
     */
    public final void syncUnderlyingPrices(QuoteData2 qd2) {
        if (qd2 == null)
            return;

        // Only plain underlyings push prices; derivatives and indexes return without touching any
        // quote.
        if (qd2.isDerivative() || qd2.isIndex())
            return;

        // The derivatives list is locked for the whole pass; codes not found in the registry are
        // skipped.
        synchronized (qd2.derivatives) {

            for (RowData rd_ : (ArrayList<RowData>) qd2.derivatives) {

                QuoteData2 rq2 = quoteRegistry.getQuote(rd_.text, false);

                if (rq2 == null)
                    continue;

                // Check if underlying price changed.
                if (rq2.udrlyPrevClose != qd2.prevClose) {
                    rq2.udrlyPrevClose = qd2.prevClose;
                    rq2.invalidate();
                    rq2.recalc();

                    double p_ = rq2.adjustPrice(rq2.udrlyPrevClose);

                    if (rq2.udrlyPrevCloseAdj != p_) {
                        rq2.udrlyPrevCloseAdj = p_;
                        rq2.notifyChanged(QuoteField.UdrlyPrevClose);
                    }
                }

                // Check if nominal price changed.
                if (rq2.udrlyNominal != qd2.nominal) {
                    rq2.udrlyNominal = qd2.nominal;
                    rq2.invalidate();
                    rq2.recalc();

                    double nom_ = rq2.adjustPrice(rq2.udrlyNominal);

                    if (rq2.udrlyNominalAdj != nom_) {
                        rq2.udrlyNominalAdj = nom_;
                        rq2.notifyChanged(QuoteField.UdrlyNominal);
                    }
                }
            }
        }
    }

    /**
     * Publish a holding message built from a fill event and its response.
     */
    public final void sendTradeUpdate(ResponseMessage m_, AccountEvent ae) {

        // Only fill events produce a holding message; any other event type is ignored.
        if (m_ == null || !(ae instanceof FillEvent))
            return;

        FillEvent fe_ = (FillEvent) ae;
        HoldingMessage hm_ = new HoldingMessage(
                fe_.accountNo,
                m_.messageId,
                m_.success);
        hm_.userId = fe_.userId;
        hm_.sessionId = fe_.sessionId;
        hm_.channel = fe_.channel;
        hm_.errorCode = m_.errorCode;
        hm_.errorText = m_.errorText;
        hm_.status = m_.getStatus();
        hm_.requestId = fe_.requestId;
        hm_.responseStatus = fe_.responseStatus;
        hm_.orderStatus = fe_.orderStatus;

        if (m_.success) {

            G2Record m2_ = m_.getRecord(RecordType.DEFAULT);

            if (m2_ != null) {

                // On success, status fields in the record override the fill event's values copied
                // above; on failure the event's values stay.
                for (FieldKey fk : (Set<FieldKey>) m2_.fields.keySet()) {

                    if (fk == FieldKey.None)
                        continue;

                    // Matches on the enum's ordinal, so reordering FieldKey changes which fields
                    // land here; 12 fills orderStatus and 3 fills responseStatus.
                    switch (fk.ordinal()) {
                        case 12:
                            hm_.orderStatus = m2_.getString(fk);
                            break;
                        case 3:
                            hm_.responseStatus = m2_.getString(fk);
                            break;
                        default:
                            break;
                    }

                }
            }
        }

        hm_.timestamp = m_.getTradeTimestamp(settings.timeZone);

        context.messageBus.publish(hm_);
    }

    /**
     * Bind the authorized persons of a response to their clients and publish an account message.
     */
    public final void sendAuthPersonUpdate(ResponseMessage m_, AccountEvent ae) {

        if (m_ == null)
            return;

        if (m_.success) {
            // Process mapping of clients to their associated authorized persons
            ArrayList<String> q_ = new ArrayList<>();

            // Records from every AUTH_PERSON_INFO list are merged into one pass, so q_ spans all
            // the lists.
            for (Iterator i = m_.getRecordLists(RecordType.AUTH_PERSON_INFO).iterator(); i.hasNext();) {

                G2RecordList l1_ = (G2RecordList) i.next();

                for (G2Record m3_ : (ArrayList<G2Record>) l1_.records) {

                    if (m3_ == null
                            || !m3_.has(FieldKey.CLIENT_ID)
                            || !m3_.has(FieldKey.AUTH_PERSON_ID))
                        continue;

                    String cid_ = m3_.getString(FieldKey.CLIENT_ID);
                    String apid_ = m3_.getString(FieldKey.AUTH_PERSON_ID);

                    // A record with an empty client or person ID is skipped before any client is
                    // cleared.
                    if (StringUtils.isEmpty(cid_) || StringUtils.isEmpty(apid_))
                        continue;

                    // Retrieve client data from the data manager
                    ClientInfo ci_ = clientRegistry.findClient(cid_, false);

                    if (ci_ == null)
                        continue;

                    // b1_ is true only for the client's first record in this response, since q_
                    // collects every client ID already seen in the batch.
                    boolean b1_ = !q_.contains(cid_), b2_ = false;

                    if (b1_) { // New CID, add to list to prevent repeated clearing in this batch
                        q_.add(cid_);
                    }

                    synchronized (ci_.authPersonIds) {

                        // On the client's first record in this batch, drop its previous authorized persons.
                        if (b1_ && ci_.authPersonIds.size() > 0) {
                            ci_.authPersonIds.clear();
                            ci_.authPersonId = null;
                            b2_ = true;
                            ci_.notifyChanged(QuoteField.AuthPersonID);
                        }

                        // If the person ID has not already been added to the client, add it now.
                        if (!StringUtils.isEmpty(apid_) && !ci_.authPersonIds.contains(apid_)) {
                            ci_.authPersonIds.add(apid_);
                            b2_ = true;

                            // Make it the current person when none is set
                            if (StringUtils.isEmpty(ci_.authPersonId)
                                    && (ci_.authPersonId == null
                                            || apid_ == null
                                            || !ci_.authPersonId.equals(apid_))) {
                                ci_.authPersonId = apid_;
                                ci_.notifyChanged(QuoteField.AuthPersonID);
                            }
                        }

                    }

                    // AuthPersons is sent at most once per record, and only when the list was
                    // cleared or gained an ID.
                    if (b2_)
                        ci_.notifyChanged(QuoteField.AuthPersons);

                    // A new AuthPerson is built for every record, and its field notifications fire
                    // before it is handed to the registry.
                    AuthPerson ap_ = new AuthPerson(cid_, apid_);

                    for (FieldKey fk1 : (Set<FieldKey>) m3_.fields.keySet()) {

                        if (fk1 == FieldKey.None)
                            continue;

                        String tmp_;
                        int code_;

                        // Dispatches on FieldKey ordinals, so the cases depend on the enum's
                        // declaration order; keys with no case are ignored.
                        switch (fk1.ordinal()) {
                            case 98:
                                tmp_ = m3_.getString(fk1);

                                // ap_ starts with cid_ as its client ID, so this field can replace
                                // it and notifies only when the value differs or either side is
                                // null.
                                if (ap_.clientId == null
                                        || tmp_ == null
                                        || !ap_.clientId.equals(tmp_)) {
                                    ap_.clientId = tmp_;
                                    ap_.notifyChanged(QuoteField.APClientID);
                                }

                                // Inside this loop, continue and break both move to the next
                                // field, since nothing follows the switch.
                                continue;

                            case 283:
                                ap_.setIdNo(m3_.getString(fk1));
                                break;

                            case 281:
                                ap_.setName(Language.English, m3_.getText(fk1));
                                break;

                            case 289:
                                ap_.setName(Language.TraditionalChinese, m3_.getText(fk1));
                                break;

                            case 284:
                                ap_.setIdIssuePlace(m3_.getText(fk1));
                                break;

                            case 285:
                                ap_.setIdExpiryDate(m3_.getDate(fk1, "yyyyMMdd-HHmmss", settings.timeZone));
                                break;

                            case 287:
                                ap_.setNationality(m3_.getString(fk1));
                                break;

                            case 307:
                                ap_.setAddress1(m3_.getText(fk1));
                                break;

                            case 308:
                                ap_.setAddress2(m3_.getText(fk1));
                                break;

                            case 309:
                                ap_.setAddress3(m3_.getText(fk1));
                                break;

                            case 310:
                                ap_.setAddress4(m3_.getText(fk1));
                                break;

                            case 282:
                                tmp_ = m3_.getString(fk1);

                                // Empty or unrecognized values give 1; "1" to "5" shift up by one,
                                // so "3" gives 4.
                                if (StringUtils.isEmpty(tmp_)) {
                                    code_ = 1;
                                } else {
                                    switch (tmp_) {
                                        case "1":
                                            code_ = 2;
                                            break;

                                        case "2":
                                            code_ = 3;
                                            break;

                                        case "3":
                                            code_ = 4;
                                            break;

                                        case "4":
                                            code_ = 5;
                                            break;

                                        case "5":
                                            code_ = 6;
                                            break;

                                        default:
                                            code_ = 1;
                                            break;
                                    }
                                }

                                // An unchanged document type sends no DocType notification.
                                if (ap_.docType == code_)
                                    continue;

                                ap_.docType = code_;
                                ap_.notifyChanged(QuoteField.DocType);

                                continue;

                            case 286:
                                tmp_ = m3_.getString(fk1);

                                // Empty or unrecognized values give 1; "1" to "3" give 2 to 4 and
                                // "S" gives 5.
                                if (StringUtils.isEmpty(tmp_)) {
                                    code_ = 1;
                                } else {
                                    switch (tmp_) {

                                        case "1":
                                            code_ = 2;
                                            break;

                                        case "2":
                                            code_ = 3;
                                            break;

                                        case "3":
                                            code_ = 4;
                                            break;

                                        case "S":
                                            code_ = 5;
                                            break;

                                        default:
                                            code_ = 1;
                                            break;
                                    }
                                }

                                if (Codes.equal(code_, ap_.accountType))
                                    continue;

                                ap_.accountType = code_;
                                ap_.notifyChanged(QuoteField.AType);

                                continue;

                            default:
                                continue;
                        }
                    }

                    // Finally, bind the person to the client!
                    clientRegistry.addAuthPerson(ap_, b1_);
                }
            }
        }

        // Notification (regardless of success or failure)
        if (ae instanceof AccountEvent) {

            AccountMessage am_ = new AccountMessage(
                    ae.accountNo,
                    m_.messageId,
                    m_.success);

            am_.requestId = ae.requestId;
            am_.userId = ae.userId;
            am_.sessionId = ae.sessionId;
            am_.channel = ae.channel;
            am_.errorCode = m_.errorCode;
            am_.errorText = m_.errorText;
            am_.status = m_.getStatus();
            // A failed response uses the current time instead of the response's timestamp.
            am_.timestamp = m_.success ? m_.getTimestamp(settings.timeZone) : StringUtils.now();
            context.messageBus.publish(am_);
        }
    }
}
