package app.trading;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import app.AppContext;

import data.ClientDataStore;

import event.OrderUpdateEvent;

import lang.Language;

import model.AccountInfo;
import model.BankAccount;
import model.CashStatement;
import model.ClientInfo;
import model.CustomerInfo;

import protocol.FieldKey;
import protocol.G2Record;
import protocol.G2RecordList;
import protocol.RecordType;
import protocol.ResponseMessage;

import request.AccountEvent;

import text.ChineseConverter;

import types.AccountType;
import model.ItemId;
import types.QuoteField;

import util.StringUtils;

/**
 * Applies trade server responses to the shared ClientDataStore and posts an OrderUpdateEvent on
 * the app event bus so callers learn how each request ended.
 */
public final class TradeSyncHandler extends BaseHandler {

    public final int index;

    public final AppContext appContext = (AppContext) AppContext.instance;

    public final Object accountType = AccountType.Equity;

    /**
     * 处理现金结单响应讯息。<br>
     *
     * @param responseMessage 响应讯息
     * @param accountEvent    账户事件
     */
    public final void handleCashStatements(ResponseMessage responseMessage, AccountEvent accountEvent) {
        // A null response or null account event returns without posting any event, because
        // instanceof is false for null.
        if (responseMessage == null || !(accountEvent instanceof AccountEvent)) return;
        ArrayList<CashStatement> arrayList = new ArrayList<>();
        if (responseMessage.success) {
            G2RecordList g2RecordList = responseMessage.getRecordList(RecordType.CASH_STATEMENT);
            boolean needRefreshCashStatements = false;
            if (g2RecordList != null && g2RecordList.hasRecords()) {
                Iterator<G2Record> iterator = g2RecordList.records.iterator();
                while (iterator.hasNext()) {
                    G2Record g2Record = iterator.next();
                    String refId = g2Record.getString(FieldKey.REF_ID);
                    // Long.MIN_VALUE marks a record that carries no sequence id.
                    long seqId = g2Record.getLong(FieldKey.SEQ_ID, Long.MIN_VALUE);
                    // A record without a reference id is dropped entirely and never reaches the
                    // store.
                    if (StringUtils.isEmpty(refId)) continue;  // reference ID is required
                    CashStatement cashStatement = new CashStatement(refId, seqId);
                    Set<FieldKey> fieldKeys = g2Record.fields.keySet();
                    Iterator<FieldKey> iterator2 = fieldKeys.iterator();
                    while (iterator2.hasNext()) {
                        FieldKey fieldKey = iterator2.next();
                        if (fieldKey == FieldKey.None) continue;
                        // The cases match FieldKey ordinals, so they depend on the enum's
                        // declaration order; reordering or inserting FieldKey constants silently
                        // remaps these branches.
                        switch (fieldKey.ordinal()) {
                            case 5:
                                String currency = g2Record.getString(fieldKey);
                                // A null on either side counts as a change, so the field is
                                // assigned and a notice is sent whenever the old or new value is
                                // null.
                                if (cashStatement.currency == null || currency == null || !cashStatement.currency.equals(currency)) {
                                    cashStatement.currency = currency;
                                    cashStatement.notifyChanged(QuoteField.Currency);
                                }
                                break;
                            case 47:
                                cashStatement.setBankRef(g2Record.getString(fieldKey));
                                break;
                            case 91:
                                // Dates are parsed with the pattern yyyyMMdd-HHmmss in the
                                // configured time zone, not the device's default zone.
                                cashStatement.setTransactionDate(g2Record.getDate(fieldKey, "yyyyMMdd-HHmmss", settings.timeZone));
                                break;
                            case 170:
                                double cashDeposit = g2Record.getDouble(fieldKey);
                                // Doubles are compared exactly, so any difference in the received
                                // amount raises a Deposit notice.
                                if (cashStatement.deposit != cashDeposit) {
                                    cashStatement.deposit = cashDeposit;
                                    cashStatement.notifyChanged(QuoteField.Deposit);
                                }
                                break;
                            case 171:
                                double cashWithdraw = g2Record.getDouble(fieldKey);
                                if (cashStatement.withdraw != cashWithdraw) {
                                    cashStatement.withdraw = cashWithdraw;
                                    cashStatement.notifyChanged(QuoteField.Withdraw);
                                }
                                break;
                            case 187:
                                cashStatement.setValueDate(g2Record.getDate(fieldKey, "yyyyMMdd-HHmmss", settings.timeZone));
                                break;
                            case 321:
                                cashStatement.setDescription(Language.English, g2Record.getText(fieldKey));
                                break;
                            case 415:
                                int productCode = mapProductCode(g2Record.getString(fieldKey));
                                if (cashStatement.trType != productCode) {
                                    cashStatement.trType = productCode;
                                    cashStatement.notifyChanged(QuoteField.TrType);
                                }
                                break;
                            case 462:
                                String signUp = g2Record.getText(fieldKey);
                                cashStatement.setDescription(Language.TraditionalChinese, signUp);
                                // The Simplified Chinese text is always derived from the
                                // Traditional text by conversion and is never read from the
                                // record.
                                cashStatement.setDescription(Language.SimplifiedChinese, ChineseConverter.toSimplified(signUp));
                                break;
                            case 463:
                                ItemId securityType = parseSecurityType(g2Record.getString(fieldKey));
                                if (cashStatement.lkType != securityType) {
                                    cashStatement.lkType = securityType;
                                    cashStatement.notifyChanged(QuoteField.LkType);
                                }
                                break;
                        }
                    }
                    // A statement is kept even if it had no fields beyond its reference id; the
                    // status filter below decides whether it is stored.
                    arrayList.add(cashStatement);
                }
                // 标记同批记录中能找到对应参考编号的记录
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).linked) {
                        // The probe carries only the reference id and a sequence of 0, so whether
                        // it matches depends on how CashStatement equality treats those two
                        // values.
                        int t = arrayList.indexOf(new CashStatement(arrayList.get(i).refId, 0L));
                        if (t > -1 && t < arrayList.size()) {
                            arrayList.get(i).linkFound = true;
                        }
                    }
                }
            }
            ClientDataStore clientDataStore = dataStore;
            // Holding the list's own lock keeps the clear and refill atomic for readers that also
            // lock it.
            synchronized (clientDataStore.cashStatements) {
                if (clientDataStore.cashStatements.size() > 0) {
                    // Every successful response replaces the whole list. A missing or empty record
                    // list therefore leaves the store empty, and the clear alone is enough to
                    // trigger a refresh.
                    clientDataStore.cashStatements.clear();
                    needRefreshCashStatements = true;
                }
                if (arrayList.size() > 0) {
                    Iterator<CashStatement> iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        CashStatement cashStatement = iterator.next();
                        // Statements with a null or invalid status are dropped here, after
                        // linking, so they can still count as link targets above.
                        if (cashStatement == null || cashStatement.status == null || !cashStatement.status.isValid())
                            continue;
                        // The list was just cleared, so a match here can only be an earlier
                        // duplicate from this same batch. That entry is updated in place and the
                        // duplicate is not added.
                        int t = clientDataStore.cashStatements.indexOf(cashStatement);
                        if (t > -1 && t < clientDataStore.cashStatements.size()) {
                            clientDataStore.cashStatements.get(t).update(cashStatement);
                        } else {
                            clientDataStore.cashStatements.add(cashStatement);
                            needRefreshCashStatements = true;
                        }
                    }
                }
            }
            // The change notice is sent after the lock is released, so listeners that read the
            // list do not run while it is held.
            if (needRefreshCashStatements) {
                clientDataStore.notifyChanged(QuoteField.CashStatements);
            }
        }
        // The event is posted for failed responses too, so the caller is always told the outcome
        // once the null checks pass.
        OrderUpdateEvent event = new OrderUpdateEvent(accountEvent.requestCode, responseMessage.code, responseMessage.success);
        event.accountId = accountEvent.accountId;
        event.clientId = accountEvent.clientId;
        event.sessionId = accountEvent.sessionId;
        event.clientRefId = responseMessage.clientRefId;
        event.subClientRefId = responseMessage.subClientRefId;
        event.status = responseMessage.getStatus();
        // On success the server timestamp is used; on failure the local current time is used
        // instead.
        event.timestamp = responseMessage.success ? responseMessage.getTimestamp(settings.timeZone) : StringUtils.currentTimestamp();
        event.userData = accountEvent.userData;
        appContext.eventBus.post(event);
    }

    /**
     * 处理客户资料、客户银行账号及客户个人资料信息。<br>
     *
     * @param responseMessage 响应讯息
     * @param accountEvent    账户事件
     */
    public final void handleClientInfo(ResponseMessage responseMessage, AccountEvent accountEvent) {
        // Only a null response returns early. A null account event still lets the store be
        // updated, but no event is posted.
        if (responseMessage == null) return;
        if (responseMessage.success) {
            G2Record g2record_client = responseMessage.getRecord(RecordType.CLIENT_INFO);
            G2Record g2record_trade = responseMessage.getRecord(RecordType.TRADE_ACCOUNT);
            G2RecordList g2RecordList = responseMessage.getRecordList(RecordType.BANK_ACCOUNT);
            {  // 客户资料与银行账号
                boolean needRefreshBankAccounts = false;  // 是否刷新银行账号
                if (g2record_client != null && g2record_client.containsKey(FieldKey.CLIENT_ID)) {
                    String clientId = g2record_client.getString(FieldKey.CLIENT_ID);
                    boolean bankGatewayIndicator = g2record_client.getBoolean(FieldKey.BANK_GATEWAY_INDICATOR, false);  // 银行指标
                    // The offline flag defaults to true, so a gateway client whose record lacks
                    // the flag is treated as offline (type 2).
                    boolean offlineIndicator = g2record_client.getBoolean(FieldKey.BANK_GATEWAY_OFFLINE_FLAG, true);  // 离线指标
                    String clientAccountType = null;   // 账户类别
                    if (g2record_trade != null) {
                        clientAccountType = g2record_trade.getString(FieldKey.CLIENT_ACCOUNT_TYPE);
                    }
                    if (!StringUtils.isEmpty(clientId)) {
                        ClientInfo clientInfo = dataStore.getClientInfo(clientId, true);
                        {
                            // 2：银行网关离线，3：银行网关在线
                            int bankGwType;
                            // The type codes are 1 for a non-gateway client, 2 for a gateway that
                            // is offline and 3 for one that is online.
                            if (bankGatewayIndicator) {
                                if (offlineIndicator) bankGwType = 2;
                                else bankGwType = 3;
                            } else bankGwType = 1;  // 非银行网关客户
                            if (clientInfo.bankGwType != bankGwType) {
                                clientInfo.bankGwType = bankGwType;
                                clientInfo.notifyChanged(QuoteField.BankGWType);
                            }
                            {
                                // This runs even when there is no trade account record, in which
                                // case mapOrderCode receives null.
                                clientInfo.setAccountType(mapOrderCode(clientAccountType)); // 账户分类
                            }
                            {
                                Set<FieldKey> fieldKeys = g2record_client.fields.keySet();
                                Iterator<FieldKey> it = fieldKeys.iterator();
                                while (it.hasNext()) {
                                    FieldKey key = it.next();
                                    if (key == FieldKey.None) continue;
                                    // These case values are FieldKey ordinals and shift if the
                                    // enum order changes.
                                    switch (key.ordinal()) {
                                        case 186:
                                            clientInfo.setAlias(g2record_client.getString(key));
                                            break;
                                        case 291:
                                            clientInfo.setName(Language.English, g2record_client.getText(key));
                                            break;
                                        case 293:
                                            clientInfo.setName(Language.Vietnam, g2record_client.getText(key));
                                            break;
                                        case 303:
                                            clientInfo.setRiskType(g2record_client.getString(key));
                                            break;
                                        case 320:
                                            clientInfo.setIssueRefNo(g2record_client.getString(key));
                                            break;
                                        case 333:
                                            clientInfo.setAgentCode(g2record_client.getString(key));
                                            break;
                                        case 405:
                                            String certificateId = g2record_client.getString(key);
                                            if (clientInfo.customerId == null || certificateId == null || !clientInfo.customerId.equals(certificateId)) {
                                                clientInfo.customerId = certificateId;
                                                clientInfo.notifyChanged(QuoteField.CustomerID);
                                            }
                                            break;
                                        case 305:
                                            clientInfo.setIdNumber(g2record_client.getString(key));
                                            break;
                                        case 306:
                                            clientInfo.setIdIssuePlace(g2record_client.getString(key));
                                            break;
                                        case 307:
                                            clientInfo.setAddress1(g2record_client.getText(key));
                                            break;
                                        case 308:
                                            clientInfo.setAddress2(g2record_client.getText(key));
                                            break;
                                        case 309:
                                            clientInfo.setAddress3(g2record_client.getText(key));
                                            break;
                                        case 310:
                                            clientInfo.setAddress4(g2record_client.getText(key));
                                            break;
                                        case 314:
                                            String line1 = g2record_client.getText(key);
                                            if (clientInfo.officeAddress1 == null || line1 == null || !clientInfo.officeAddress1.equals(line1)) {
                                                clientInfo.officeAddress1 = line1;
                                                // The combined office address is recomputed before
                                                // the change notice, so listeners are notified only
                                                // after the recompute.
                                                clientInfo.updateOfficeAddress();
                                                clientInfo.notifyChanged(QuoteField.OfficeAddress1);
                                            }
                                            break;
                                        case 315:
                                            String line2 = g2record_client.getText(key);
                                            if (clientInfo.officeAddress2 == null || line2 == null || !clientInfo.officeAddress2.equals(line2)) {
                                                clientInfo.officeAddress2 = line2;
                                                clientInfo.updateOfficeAddress();
                                                clientInfo.notifyChanged(QuoteField.OfficeAddress2);
                                            }
                                            break;
                                        case 316:
                                            String line3 = g2record_client.getText(key);
                                            if (clientInfo.officeAddress3 == null || line3 == null || !clientInfo.officeAddress3.equals(line3)) {
                                                clientInfo.officeAddress3 = line3;
                                                clientInfo.updateOfficeAddress();
                                                clientInfo.notifyChanged(QuoteField.OfficeAddress3);
                                            }
                                            break;
                                        case 317:
                                            String line4 = g2record_client.getText(key);
                                            if (clientInfo.officeAddress4 == null || line4 == null || !clientInfo.officeAddress4.equals(line4)) {
                                                clientInfo.officeAddress4 = line4;
                                                clientInfo.updateOfficeAddress();
                                                clientInfo.notifyChanged(QuoteField.OfficeAddress4);
                                            }
                                            break;
                                    }
                                }
                            }
                            {
                                // Account fields from the client record always go to the Equity
                                // account, whatever the account type in the trade record.
                                AccountInfo accountInfo = dataStore.getAccountInfo(AccountType.Equity, clientId, true);
                                Set<FieldKey> fieldKeys = g2record_client.fields.keySet();
                                Iterator<FieldKey> it = fieldKeys.iterator();
                                while (it.hasNext()) {
                                    // Unlike the other loops, this one does not skip
                                    // FieldKey.None; applyAccountField receives every key.
                                    applyAccountField(g2record_client, it.next(), accountInfo);
                                }
                            }
                            {  // 银行账号
                                ArrayList<BankAccount> arrayList = new ArrayList<>();  // 记录与对比所用
                                if (g2RecordList != null && g2RecordList.hasRecords()) {
                                    int index = 0;
                                    for (G2Record g2record_bank : g2RecordList.records) {
                                        // Bank ids are positional, numbered from 1 in record
                                        // order. For example, the third record becomes G2BANKID_3,
                                        // so the same account sent at a different position gets a
                                        // different id.
                                        BankAccount bankAccount = new BankAccount(clientId, String.format(Locale.US, "G2BANKID_%d", ++index));
                                        // Only server-sourced accounts take part in the
                                        // stale-account removal below; accounts added locally are
                                        // left alone.
                                        bankAccount.fromServer = true;
                                        Set<FieldKey> fieldKeys = g2record_bank.fields.keySet();
                                        Iterator<FieldKey> it = fieldKeys.iterator();
                                        while (it.hasNext()) {
                                            FieldKey key = it.next();
                                            if (key == FieldKey.None) continue;
                                            switch (key.ordinal()) {
                                                case 232:
                                                    bankAccount.setBankId(g2record_bank.getString(key));
                                                    break;
                                                case 235:
                                                    bankAccount.setAccountNo(g2record_bank.getString(key));
                                                    break;
                                            }
                                        }
                                        arrayList.add(bankAccount);
                                    }
                                }
                                {
                                    ClientDataStore clientDataStore = dataStore;
                                    if (!StringUtils.isEmpty(clientId)) {
                                        synchronized (clientDataStore.bankAccounts) {
                                            if (clientDataStore.bankAccounts.size() > 0) {
                                                // Stale entries are collected first and removed
                                                // afterwards, because removing them while iterating
                                                // would break the iterator.
                                                ArrayList<BankAccount> triggered = new ArrayList<>();
                                                Iterator<BankAccount> iterator = clientDataStore.bankAccounts.iterator();
                                                while (iterator.hasNext()) {
                                                    BankAccount bankAccount = iterator.next();
                                                    // Only this client's server-sourced accounts that
                                                    // are absent from the new list are removed. If the
                                                    // response has no bank records, all of this client's
                                                    // server accounts go.
                                                    if (!bankAccount.clientId.equals(clientId) || !bankAccount.fromServer ||
                                                            arrayList.contains(bankAccount))
                                                        continue;
                                                    triggered.add(bankAccount);
                                                }
                                                if (triggered.size() > 0) {
                                                    clientDataStore.bankAccounts.removeAll(triggered);
                                                    needRefreshBankAccounts = true;
                                                }
                                            }
                                            if (arrayList.size() > 0) {
                                                Iterator<BankAccount> iterator = arrayList.iterator();
                                                while (iterator.hasNext()) {
                                                    BankAccount bankAccount = iterator.next();
                                                    // Invalid accounts are neither added nor updated,
                                                    // and they were also not treated as stale above.
                                                    if (bankAccount == null || !bankAccount.isValid())
                                                        continue;
                                                    int t = clientDataStore.bankAccounts.indexOf(bankAccount);
                                                    // An in-place update does not set the refresh flag;
                                                    // only additions and removals cause a BankAccounts
                                                    // notice.
                                                    if (t > -1 && t < clientDataStore.bankAccounts.size()) {
                                                        clientDataStore.bankAccounts.get(t).update(bankAccount);
                                                    } else {
                                                        clientDataStore.bankAccounts.add(bankAccount);
                                                        needRefreshBankAccounts = true;
                                                    }
                                                }
                                            }
                                        }
                                        // The notice is sent after the lock is released.
                                        if (needRefreshBankAccounts) {
                                            clientDataStore.notifyChanged(QuoteField.BankAccounts);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            {  // 客户个人资料
                // The customer section does not depend on the client record, so it runs even when
                // the client record is missing or has no id.
                G2Record g2record_customer = responseMessage.getRecord(RecordType.CUSTOMER_INFO);
                if (g2record_customer != null && g2record_customer.containsKey(FieldKey.CUSTOMER_ID)) {
                    String customerId = g2record_customer.getString(FieldKey.CUSTOMER_ID);
                    if (!StringUtils.isEmpty(customerId)) {
                        CustomerInfo customerInfo = dataStore.getCustomerInfo(customerId);  // initialize customer object
                        Set<FieldKey> fieldKeys = g2record_customer.fields.keySet();
                        Iterator<FieldKey> it = fieldKeys.iterator();
                        while (it.hasNext()) {
                            FieldKey key = it.next();
                            // If the store returns no customer object, every key is skipped and
                            // nothing is applied.
                            if (customerInfo == null || key == FieldKey.None) {
                                continue;
                            }
                            switch (key.ordinal()) {
                                case 186:
                                    customerInfo.setAlias(g2record_customer.getString(key));
                                    break;
                                case 288:
                                    String phoneCode = g2record_customer.getString(key);
                                    if (customerInfo.phoneCode == null || phoneCode == null || !customerInfo.phoneCode.equals(phoneCode)) {
                                        customerInfo.phoneCode = phoneCode;  // phone code
                                        customerInfo.notifyChanged(QuoteField.PhoneCode);
                                    }
                                    break;
                                case 291:
                                    customerInfo.setName(Language.English, g2record_customer.getText(key));
                                    break;
                                case 293:
                                    customerInfo.setName(Language.TraditionalChinese, g2record_customer.getText(key));
                                    break;
                                case 303:
                                    customerInfo.setRiskType(g2record_customer.getString(key));
                                    break;
                                case 318:
                                    String nationality = g2record_customer.getString(key);  // 国籍
                                    if (customerInfo.nationality == null || nationality == null || !customerInfo.nationality.equals(nationality)) {
                                        customerInfo.nationality = nationality;
                                        customerInfo.notifyChanged(QuoteField.Nationality);
                                    }
                                    break;
                                case 321:
                                    String remark = g2record_customer.getText(key);
                                    if (customerInfo.remark == null || remark == null || !customerInfo.remark.equals(remark)) {
                                        customerInfo.remark = remark;
                                        customerInfo.notifyChanged(QuoteField.Remark);
                                    }
                                    break;
                                case 294:
                                    customerInfo.setZipCode(g2record_customer.getText(key));
                                    break;
                                case 295:
                                    customerInfo.setBirthday(g2record_customer.getDate(key, "yyyyMMdd-HHmmss", settings.timeZone));
                                    break;
                                case 305:
                                    customerInfo.setIdNumber(g2record_customer.getString(key));
                                    break;
                                case 306:
                                    customerInfo.setIdIssuePlace(g2record_customer.getString(key));
                                    break;
                                case 307:
                                    customerInfo.setAddress1(g2record_customer.getText(key));
                                    break;
                                case 308:
                                    customerInfo.setAddress2(g2record_customer.getText(key));
                                    break;
                                case 309:
                                    customerInfo.setAddress3(g2record_customer.getText(key));
                                    break;
                                case 310:
                                    customerInfo.setAddress4(g2record_customer.getText(key));
                                    break;
                                case 311:
                                    customerInfo.setIdExpiryDate(g2record_customer.getDate(key, "yyyyMMdd-HHmmss", settings.timeZone));
                                    break;
                                case 312:
                                    // 1：未知，2：男，3：女
                                    int customerSex = 1;
                                    String sexAcronym = g2record_customer.getString(key);
                                    if (!StringUtils.isEmpty(sexAcronym)) {
                                        // The match is case-sensitive, so anything other than
                                        // exactly "M" or "F", lowercase included, maps to 1.
                                        switch (sexAcronym) {
                                            case "M":
                                                customerSex = 2;
                                                break;
                                            case "F":
                                                customerSex = 3;
                                                break;
                                        }
                                    }
                                    customerInfo.setSex(customerSex);
                                    break;
                                case 313:
                                    String occupation = g2record_customer.getString(key);
                                    if (customerInfo.occupation == null || occupation == null || !customerInfo.occupation.equals(occupation)) {
                                        customerInfo.occupation = occupation;
                                        customerInfo.notifyChanged(QuoteField.Occupation);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Data from a successful response is already applied at this point; a null account event
        // only suppresses the event.
        if (accountEvent instanceof AccountEvent) {  // 避免空对象
            OrderUpdateEvent event = new OrderUpdateEvent(accountEvent.requestCode, responseMessage.code, responseMessage.success);
            event.userData = accountEvent.userData;
            event.accountId = accountEvent.accountId;
            event.clientId = accountEvent.clientId;
            event.sessionId = accountEvent.sessionId;
            event.clientRefId = responseMessage.clientRefId;
            event.subClientRefId = responseMessage.subClientRefId;
            event.status = responseMessage.getStatus();
            // On success the server timestamp is used; on failure the local current time is used.
            event.timestamp = responseMessage.success ? responseMessage.getTimestamp(settings.timeZone) : StringUtils.currentTimestamp();
            this.appContext.eventBus.post(event);
        }
    }

    /**
     * 处理 OTP 更改密码标志的响应讯息。
     *
     * @param responseMessage 响应讯息
     * @param accountEvent    账户事件
     */
    public final void handleOtpChangePasswordFlag(ResponseMessage responseMessage, AccountEvent accountEvent) {
        // Nothing is applied and no event is posted unless both arguments are non-null.
        if (responseMessage != null && accountEvent instanceof AccountEvent) {
            // The OTP field is applied whether or not the response succeeded.
            G2Record g2record_trade = responseMessage.getRecord(RecordType.DEFAULT);
            if (g2record_trade != null && g2record_trade.hasFields()) {
                Set<FieldKey> item_fieldkeys = g2record_trade.fields.keySet();
                Iterator<FieldKey> item_it = item_fieldkeys.iterator();
                while (item_it.hasNext()) {
                    FieldKey item_key = item_it.next();
                    // Only the OTP change-password flag is applied, and the loop stops at its
                    // first occurrence.
                    if (item_key == FieldKey.OTP_CHG_PWD_FLAG) {
                        this.applyOtpField(g2record_trade, item_key);
                        break;
                    }
                }
            }
            // Unlike the other handlers, this event gets no timestamp and no user data.
            OrderUpdateEvent event = new OrderUpdateEvent(accountEvent.requestCode, responseMessage.code, responseMessage.success);
            event.accountId = accountEvent.accountId;
            event.clientId = accountEvent.clientId;
            event.sessionId = accountEvent.sessionId;
            event.clientRefId = responseMessage.clientRefId;
            event.subClientRefId = responseMessage.subClientRefId;
            event.status = responseMessage.getStatus();
            appContext.eventBus.post(event);
        }
    }
}
