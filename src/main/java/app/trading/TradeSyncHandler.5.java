package app.trading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import account.AccountInfo;
import account.BankAccount;
import account.PendingTransaction;
import app.AppContext;
import app.StringRes;
import app.ui4.AccountStore;
import data.AppConfig;
import data.ClientDataStore;
import enums.AccountMode;
import types.AccountType;
import enums.FunctionMode;
import enums.FunctionType;
import enums.OrderFieldId;
import log.Logger;
import market.SecurityInfo;
import message.AccountMessage;
import message.TransferMessage;
import model.ObservableModel;
import params.ParamEntry;
import parse.NumberParser;
import protocol.ActionKind;
import protocol.FieldKey;
import protocol.G2Record;
import protocol.G2RecordList;
import protocol.RecordType;
import protocol.ResponseMessage;
import request.AccountEvent;
import request.AuthEvent;
import request.UserEvent;
import service.LoginStore;
import service.Notifier;
import service.WatchlistManager;
import app.format.UiUtils;
import util.StringUtils;
import app.view.utils.ViewUtils;
import app.model.QuoteSubscription;

/**
 * Applies trading-server responses to client, account and feature state, and posts a reply message
 * for the request that caused each one.
 */
public final class TradeSyncHandler extends BaseHandler {
    public final int index;

    /**
     * The shared AppContext instance is read once, when the handler is created.
     */
    public final AppContext appContext = (AppContext) AppContext.instance;

    /**
     * Held as Object and cast to WatchlistManager only where a watchlist reply is applied.
     */
    public Object watchlistManager = null;

    // Dispatches a response by its action kind, then logs the request latency and drops the pending request.
    public final void handleResponse(ResponseMessage response) {
        // A null response returns before the pending-request cleanup at the end of this method.
        if (response == null) {
            return;
        }

        // The request stays registered until the end of this method, so every handler below can
        // still look it up. A pending request that is not an AccountEvent fails this cast with
        // ClassCastException; null is allowed.
        AccountEvent request = (AccountEvent) clientStore.getPendingRequest(response.senderId);
        // An Unknown kind takes the request's kind, so the switch routes by what was asked.
        // Without a pending request it stays Unknown and reaches no case.
        if (request != null && response.actionKind.equals(ActionKind.Unknown)) {
            response.actionKind = request.actionKind;
        }

        // This runs before dispatch and for every action kind, so the cached trade PIN is cleared
        // even when the response is otherwise ignored. The code is compared ignoring case.
        if (!StringUtils.isEmpty(response.errorCode) && response.errorCode.equalsIgnoreCase("ORE668")) {
            clientStore.tradePin = null;
        }

        // Routing is by ActionKind ordinal, so reordering or inserting ActionKind constants
        // silently changes which case runs for every response.
        switch (response.actionKind.ordinal()) {
            case 2:
                handleOrderResponse(response, request);
                break;
            case 4:
                this.sendTradeUpdate(response, request);
                break;
            case 5:
                this.sendSecurityInfo(response, request);
                break;
            case 6:
                handleBatch(response, request);
                break;
            case 7:
                this.sendOrders(response, request);
                break;
            case 8:
                this.handleFill(response, request);
                break;
            case 11:
                this.refreshAll(response);
                break;
            case 12:
                this.applyUpdate(response);
                break;
            case 14: {
                // Without an AuthEvent request there is no one to reply to, so nothing is stored
                // or posted.
                if (!(request instanceof AuthEvent)) {
                    break;
                }
                AuthEvent authEvent = (AuthEvent) request;
                // Credentials change only on success and only for the logged-in user's own login
                // id. The reply below is posted either way.
                if (response.success && !StringUtils.isEmpty(authEvent.loginId)) {
                    String loginId = authEvent.loginId;
                    ClientDataStore store = clientStore;
                    if (loginId.equals(store.loginId)) {
                        // The password and the current password both take the new value.
                        store.password = store.currentPassword = authEvent.password;
                        // The notification fires only on the first change from false to true.
                        if (!store.isSetPassword) {
                            store.isSetPassword = true;
                            store.notifyChange(OrderFieldId.IsSetPassword);
                        }
                        // The remembered password is updated only for login type 2, and only when
                        // the saved login id is this user's.
                        if (sessionInfo.loginType == 2 && authEvent.loginId.equals(store.savedLoginId)) {
                            store.savedPassword = authEvent.password;
                        }
                        // Saved after the in-memory fields change, so the stored state includes
                        // them.
                        LoginStore.save();
                    }
                }
                AccountMessage msg = new AccountMessage(authEvent.requestId, response.actionKind, response.success);
                msg.sender = authEvent.sender;
                msg.receiver = authEvent.receiver;
                msg.reference = authEvent.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                appContext.eventBus.post(msg);
                break;
            }
            case 15: {
                if (!(request instanceof AuthEvent)) {
                    break;
                }
                // Only routing and error fields are copied to the reply; nothing is stored for
                // this kind.
                UserEvent userEvent = (AuthEvent) request;
                AccountMessage msg = new AccountMessage(userEvent.requestId, response.actionKind, response.success);
                msg.sender = userEvent.sender;
                msg.receiver = userEvent.receiver;
                msg.reference = userEvent.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                appContext.eventBus.post(msg);
                break;
            }
            case 16: {
                if (!(request instanceof AuthEvent)) {
                    break;
                }
                AuthEvent authEvent = (AuthEvent) request;
                if (response.success && !StringUtils.isEmpty(authEvent.loginId)) {
                    String loginId = authEvent.loginId;
                    ClientDataStore store = clientStore;
                    if (loginId.equals(store.loginId)) {
                        // The new trade PIN replaces the cached one. The flag is raised, and
                        // listeners notified, only once.
                        store.tradePin = authEvent.password;
                        if (!store.isSetTradePin) {
                            store.isSetTradePin = true;
                            store.notifyChange(OrderFieldId.IsSetTradePIN);
                        }
                    }
                }
                AccountMessage msg = new AccountMessage(authEvent.requestId, response.actionKind, response.success);
                msg.sender = authEvent.sender;
                msg.receiver = authEvent.receiver;
                msg.reference = authEvent.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                appContext.eventBus.post(msg);
                break;
            }
            case 20: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                // Each field goes through applyOtpField before the reply is posted, so listeners
                // see the updated state.
                G2Record record = response.getRecord(RecordType.DEFAULT);
                if (record != null && record.hasFields()) {
                    for (FieldKey key : (Set<FieldKey>) record.fields.keySet()) {
                        applyOtpField(record, key);
                    }
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                appContext.eventBus.post(msg);
                break;
            }
            case 21: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                // This uses the same field handling as the previous case.
                G2Record record = response.getRecord(RecordType.DEFAULT);
                if (record != null && record.hasFields()) {
                    for (FieldKey key : (Set<FieldKey>) record.fields.keySet()) {
                        applyOtpField(record, key);
                    }
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                appContext.eventBus.post(msg);
                break;
            }
            case 23:
                this.handleOrderAck(response, request);
                break;
            case 24:
                this.handleInstruments(response);
                break;
            case 25:
                this.syncOrderRebuilds(response);
                break;
            case 26:
                Logger.debug("G2DataMgr", "process_SM_ORDER_BOOK_COMPLETE");
                break;
            case 27:
                this.syncOrders(response);
                break;
            case 28:
                this.syncOrderDetails(response);
                break;
            case 29:
                this.handleOrderQuery(response, request);
                break;
            case 30:
                this.handleOrderDetail(response, request);
                break;
            case 31:
                this.sendOrderInstructions(response, request);
                break;
            case 32:
                this.updateClientInfo(response, request);
                break;
            case 33:
                this.updateDefaultSection(response, request);
                break;
            case 34:
                this.sendAuthPersonUpdate(response, request);
                break;
            case 35:
                this.handleSessionResponse(response, request);
                break;
            case 36:
            case 37:
                this.sendStockHoldings(response, request);
                break;
            case 38:
                this.sendMarginInfo(response, request);
                break;
            case 39:
                syncStockHoldings(response);
                break;
            case 40: {
                // Any request type is accepted here, but a request is still required.
                if (request == null) {
                    break;
                }
                G2Record recordList = response.getRecord(RecordType.DEFAULT);
                if (recordList != null) {
                    FieldKey infoTypeKey = FieldKey.INFO_TYPE;
                    if (recordList.has(infoTypeKey)) {
                        String resultStr = recordList.getString(infoTypeKey);
                        // Only a successful WATCHLIST reply goes on. A record without INFO_TYPE,
                        // or any other info type, leaves the watchlist untouched.
                        if (!resultStr.equals("WATCHLIST") || !response.success) {
                            break;
                        }
                        G2Record watchlistRecord = response.getRecord(RecordType.CLIENT_WATCHLIST);
                        if (watchlistRecord != null && watchlistRecord.hasFields()) {
                            // The subscription only collects symbols; its symbol list is the only
                            // part used afterwards.
                            QuoteSubscription subscription = new QuoteSubscription("TEMP", 4);
                            for (FieldKey key : (Set<FieldKey>) watchlistRecord.fields.keySet()) {
                                // Only the field with ordinal 414 is read: "~"-separated "code^symbol" pairs.
                                if (key == FieldKey.None || key.ordinal() != 414) {
                                    continue;
                                }
                                String[] entries = watchlistRecord.getString(key).split("~");
                                if (entries != null && entries.length > 0) {
                                    for (String s1 : entries) {
                                        String[] pair = s1.split(Pattern.quote("^"));
                                        // An entry must split into exactly two parts. For example,
                                        // "12^ABC" adds ABC, but "ABC", "1^2^3" and "12^" are
                                        // skipped, because split drops the trailing empty part.
                                        if (pair != null && pair.length == 2) {
                                            NumberParser.toInt(0, pair[0], false);
                                            subscription.addSymbol(pair[1]);
                                        }
                                    }
                                }
                            }
                            ((WatchlistManager) watchlistManager).getGroup("1", 4, true).setSymbols(subscription.symbols, false);
                        }
                    }
                }
                break;
            }
            case 41: {
                boolean isAccountEvent = request instanceof AccountEvent;
                if (!isAccountEvent || response.getRecord(RecordType.DEFAULT) == null) {
                    break;
                }
                String infoType;
                // A null or empty infoType becomes "", so the comparison below cannot throw.
                if (StringUtils.isEmpty(request.infoType)) {
                    infoType = "";
                } else {
                    infoType = request.infoType;
                }
                if (!infoType.equals("WATCHLIST") || !isAccountEvent) {
                    break;
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                appContext.eventBus.post(msg);
                break;
            }
            case 43:
                onAccountUpdate(response, request);
                break;
            case 44:
                this.updateCashStatements(response, request);
                break;
            case 45:
                this.updateStockStatements(response, request);
                break;
            case 47:
                this.sendRightsForSub(response, request);
                break;
            case 48:
                this.sendDefaultInfo(response, request);
                break;
            case 49:
                this.sendPendingTransactions(response, request);
                break;
            case 50: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                appContext.eventBus.post(msg);
                break;
            }
            case 56: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.accountNo = request.accountNo;
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.detail = request.detail;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                // On success the time comes from the response, formatted in the client's time
                // zone. On failure the local current time is used.
                msg.time = response.success ? response.formatTime(clientStore.timeZone) : StringUtils.currentTime();

                if (response.success) {
                    G2Record record = response.getRecord(RecordType.DEFAULT);
                    // Fields are applied only when the request names an account, and always to the
                    // Equity account with that number.
                    if (record != null && !StringUtils.isEmpty(request.accountNo)) {
                        String accountNo = request.accountNo;
                        AccountType accountType = AccountType.Equity;
                        AccountInfo ai = accountStore.getAccount(accountType, accountNo, true);
                        for (FieldKey key : (Set<FieldKey>) record.fields.keySet()) {
                            applyAccountField(record, key, ai);
                        }
                    }
                }
                appContext.eventBus.post(msg);
                break;
            }
            case 57: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.accountNo = request.accountNo;
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.time = response.success ? response.formatTime(clientStore.timeZone) : StringUtils.currentTime();

                // The list is built fresh, and on success it replaces the stored bank accounts
                // even when empty, so an empty result clears them. A failed response leaves the
                // store untouched.
                ArrayList<BankAccount> accounts = new ArrayList<>();
                if (response.success) {
                    G2RecordList recordList = response.getRecordList(RecordType.BANK_ACCOUNT_CT);
                    if (recordList != null && recordList.hasRecords()) {
                        for (G2Record record2 : (ArrayList<G2Record>) recordList.records) {
                            String clientId = record2.getString(FieldKey.CLIENT_ID);
                            String bankInterfaceId = record2.getString(FieldKey.BANK_INTERFACE_ID);
                            // Client id and bank interface id both go into the BankAccount
                            // constructor, so a record missing either is dropped.
                            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(bankInterfaceId)) {
                                continue;
                            }
                            BankAccount bankAccount = new BankAccount(clientId, bankInterfaceId);

                            for (FieldKey key : (Set<FieldKey>) record2.fields.keySet()) {
                                if (key == FieldKey.None) {
                                    continue;
                                }
                                // Fields are chosen by FieldKey ordinal, so the FieldKey order
                                // must not change. The account number is read as a string; the
                                // other three fields are read as raw values.
                                switch (key.ordinal()) {
                                    case 232:
                                        bankAccount.setBankName(record2.getValue(key));
                                        break;
                                    case 234:
                                        bankAccount.setBankCode(record2.getValue(key));
                                        break;
                                    case 423:
                                        bankAccount.setBranchId(record2.getValue(key));
                                        break;
                                    case 427:
                                        bankAccount.setAccountNumber(record2.getString(key));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            accounts.add(bankAccount);
                        }
                    }
                    accountStore.setBankAccounts(accounts);
                }
                appContext.eventBus.post(msg);
                break;
            }
            case 58: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                TransferMessage msg = new TransferMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;

                if (response.success) {
                    G2Record record = response.getRecord(RecordType.DEFAULT);
                    if (record != null) {
                        for (FieldKey key : (Set<FieldKey>) record.fields.keySet()) {
                            // The create time is parsed with the pattern yyyy-MM-dd HH:mm:ss.SSS
                            // in the client's time zone. A record with no fields leaves movementId
                            // and time unset.
                            msg.movementId = record.getString(FieldKey.MOVEMENT_ID);
                            msg.time = record.getTime(FieldKey.CREATE_TIME, "yyyy-MM-dd HH:mm:ss.SSS", clientStore.timeZone);
                        }
                    }
                }
                appContext.eventBus.post(msg);
                break;
            }
            case 60: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                // The list is stored for the account even when the response failed. A failed query
                // therefore replaces earlier pending transactions with an empty list.
                ArrayList<PendingTransaction> pndTrans = new ArrayList<>();

                if (response.success) {
                    G2RecordList recordList = response.getRecordList(RecordType.STOCK_PEND_TRAN);
                    if (recordList != null && recordList.hasRecords()) {
                        for (G2Record record2 : (ArrayList<G2Record>) recordList.records) {
                            String refNum = record2.getString(FieldKey.REF_NUM);
                            String clientId = record2.getString(FieldKey.CLIENT_ID);

                            // A transaction needs both a reference number and a client id; records
                            // without them are skipped.
                            if (!StringUtils.isEmpty(refNum) && !StringUtils.isEmpty(clientId)) {
                                PendingTransaction trxn = new PendingTransaction(refNum, clientId);
                                for (FieldKey key : (Set<FieldKey>) record2.fields.keySet()) {
                                    applyOrderField(record2, key, trxn);
                                }
                                pndTrans.add(trxn);
                            }
                        }
                    }
                }
                String accountNo = request.accountNo;
                accountStore.setPendingTransactions(accountNo, pndTrans);

                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                msg.time = response.success ? response.formatTime(clientStore.timeZone) : StringUtils.currentTime();
                appContext.eventBus.post(msg);
                break;
            }
            case 61:
                sendStockHoldingForTran(response, request);
                break;
            case 62: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                TransferMessage msg = new TransferMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;

                if (response.success) {
                    G2Record record = response.getRecord(RecordType.DEFAULT);
                    if (record != null) {
                        for (FieldKey key : (Set<FieldKey>) record.fields.keySet()) {
                            // This uses the same movement id and create time handling as the
                            // transfer case above.
                            msg.movementId = record.getString(FieldKey.MOVEMENT_ID);
                            msg.time = record.getTime(FieldKey.CREATE_TIME, "yyyy-MM-dd HH:mm:ss.SSS", clientStore.timeZone);
                        }
                    }
                }
                appContext.eventBus.post(msg);
                break;
            }
            case 63: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                appContext.eventBus.post(msg);
                break;
            }
            case 65: {
                // First pass parses each system parameter value, second pass applies it.
                ArrayList<ParamEntry> paramChanges;

                if (response.success) {
                    paramChanges = new ArrayList<>();

                    G2RecordList recordList = response.getRecordList(RecordType.PARAM_CODE);
                    if (recordList != null) {
                        for (G2Record rec : (ArrayList<G2Record>) recordList.records) {
                            String paraCode = rec.getString(FieldKey.PARA_CODE);
                            String paraVal = rec.getString(FieldKey.PARA_VALUE);
                            // Entries with an empty code or value never reach the second pass.
                            if (StringUtils.isEmpty(paraCode) || StringUtils.isEmpty(paraVal)) {
                                continue;
                            }

                            ParamEntry param = new ParamEntry(paraCode, paraVal);
                            String value = param.value;
                            Serializable obj = value;
                            String str = param.code;
                            if (StringUtils.isEmpty(str) || StringUtils.isEmpty(value)) {
                                obj = null;
                            } else {
                                // Flag codes become Boolean and list codes become ArrayList. Any
                                // code not listed keeps its raw String as parsedValue.
                                switch (str) {
                                    case "ENABLE_MWA":
                                    case "ENABLE_HOSE_ODD_LOT":
                                    case "ENABLE_FW_LOAN_MODULE":
                                    case "ENABLE_CASH_TRAN_INTERNAL":
                                    case "ENABLE_LOAN_MODULE":
                                        // Only "T" in either case means true. For example, "t"
                                        // gives true and "Y" gives false.
                                        obj = value.equalsIgnoreCase("T");
                                        break;
                                    case "SPEC_FUNC_DEF_IA":
                                    case "SPEC_FUNC_DEF_IH":
                                    case "CHECK_TRADE_PWD_CHANNEL": {
                                        ArrayList<String> items = new ArrayList<>();
                                        // String.split drops trailing empty strings and does not
                                        // trim. For example, "11001,12001," gives ["11001",
                                        // "12001"], and " 12001" keeps its space.
                                        String[] split = value.split(",");
                                        for (int i1 = 0; i1 < split.length; i1++) {
                                            items.add(split[i1]);
                                        }
                                        obj = items;
                                        break;
                                    }
                                    case "HOALT_SHAREHOLDER_THRESHOLD":
                                    case "HOALT_TOP_THRESHOLD":
                                        // Both thresholds parse to null, so the second pass skips
                                        // them.
                                        obj = null;
                                        break;
                                    case "ENABLE_SETTLE_TYPE_T2":
                                        // Unlike the other flags, this one accepts "Y" as well as
                                        // "T", in either case.
                                        obj = value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("T");
                                        break;
                                    case "VERIFY_OTP": {
                                        // Codes that give None or Unknown are dropped, and a code
                                        // repeated in the list yields a single entry.
                                        ArrayList<ActionKind> otpTokens = new ArrayList<>();
                                        String[] split = value.split(",");
                                        for (int i1 = 0; i1 < split.length; i1++) {
                                            ActionKind otp = ViewUtils.toActionKind(split[i1]);
                                            if (otp != ActionKind.None && otp != ActionKind.Unknown
                                                    && !otpTokens.contains(otp)) {
                                                otpTokens.add(otp);
                                            }
                                        }
                                        obj = otpTokens;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            param.parsedValue = obj;
                            paramChanges.add(param);
                        }
                    }
                } else {
                    paramChanges = null;
                }

                // A failed response or an empty list applies nothing, and current settings stay as
                // they are.
                if (paramChanges == null || paramChanges.size() <= 0) {
                    break;
                }

                for (ParamEntry entry : paramChanges) {
                    // A null parsed value skips the entry; this covers the two threshold codes.
                    if (StringUtils.isEmpty(entry.code) || entry.parsedValue == null) {
                        continue;
                    }

                    String str = entry.code;
                    switch (str) {
                        case "ENABLE_MWA": {
                            // This cast holds only because the first pass produces a Boolean for
                            // this code. A code added to one switch must get the matching parsed
                            // type in the other, or this throws ClassCastException.
                            boolean isDiff = (Boolean) entry.parsedValue;
                            FeatureSettings settings = this.featureSettings;
                            // For site HSC, MWA is forced off whatever the server sends.
                            if (clientStore.siteId == AccountMode.HSC) {
                                isDiff = false;
                            }
                            // Listeners are notified only when the value actually changes; the
                            // flags below follow the same rule.
                            if (settings.mwaEnabled != isDiff) {
                                settings.mwaEnabled = isDiff;
                                settings.notifyChange(OrderFieldId.IsEnableMWA);
                            }
                            break;
                        }
                        case "ENABLE_HOSE_ODD_LOT": {
                            boolean isEnableOddLot = (Boolean) entry.parsedValue;
                            // Only the exchange with id 1 is updated. If it is not loaded, the
                            // flag is ignored.
                            SecurityInfo exchange = clientStore.getExchange((short) 1);
                            if (exchange != null && exchange.allowOddLot != isEnableOddLot) {
                                exchange.allowOddLot = isEnableOddLot;
                                exchange.notifyChange(OrderFieldId.IsAllowOddLotTrade);
                            }
                            break;
                        }
                        case "SPEC_FUNC_DEF_IA":
                        case "SPEC_FUNC_DEF_IH": {
                            Serializable parsed = entry.parsedValue;
                            ArrayList features;
                            if (parsed instanceof ArrayList) {
                                features = (ArrayList) parsed;
                            } else {
                                features = null;
                            }
                            // Unrecognised codes are ignored. These features are only switched on
                            // here, never off, so removing a code from the list leaves them
                            // enabled.
                            if (features != null && features.size() != 0) {
                                for (String idMarketType : (ArrayList<String>) features) {
                                    int feature = NumberParser.toInt(0, idMarketType, false);
                                    if (feature == 11001) {
                                        SecurityInfo market = clientStore.getMarketByIndex("HNXIDX");
                                        if (market != null) {
                                            market.setBoardCode("09");
                                        }
                                    } else if (feature == 11002) {
                                        FeatureSettings settings = this.featureSettings;
                                        if (!settings.dayTradeEnabled) {
                                            settings.dayTradeEnabled = true;
                                            settings.notifyChange(OrderFieldId.IsEnableDayTrade);
                                        }
                                    } else if (feature == 12001) {
                                        FeatureSettings settings = this.featureSettings;
                                        if (!settings.stockTransferEnabled) {
                                            settings.stockTransferEnabled = true;
                                            settings.notifyChange(OrderFieldId.IsEnableStockTransfer);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case "ENABLE_FW_LOAN_MODULE": {
                            boolean isDiff = (Boolean) entry.parsedValue;
                            FeatureSettings settings = this.featureSettings;
                            if (settings.fwLoanEnabled != isDiff) {
                                settings.fwLoanEnabled = isDiff;
                                // Both loan flags call onLoanModuleChanged instead of notifying a
                                // field id.
                                settings.onLoanModuleChanged();
                            }
                            break;
                        }
                        case "OTP_CHECK_ORDER_CHANNEL": {
                            // OTP_CHECK_ORDER_CHANNEL has no case in the first pass, so
                            // parsedValue is the raw String and this cast holds. Whatever the list
                            // contains, needOtpOrders ends false, and a notification is sent only
                            // when it was true.
                            List list = Arrays.asList(((String) entry.parsedValue).split(","));
                            new ArrayList<>(list);
                            FeatureSettings settings = this.featureSettings;
                            if (settings.needOtpOrders) {
                                settings.needOtpOrders = false;
                                settings.notifyChange(OrderFieldId.IsNeedOTPOrders);
                            }
                            break;
                        }
                        case "ENABLE_SETTLE_TYPE_T2": {
                            boolean isDiff = (Boolean) entry.parsedValue;
                            FeatureSettings settings = this.featureSettings;
                            if (settings.hideSettlementT2 != isDiff) {
                                settings.hideSettlementT2 = isDiff;
                                settings.notifyChange(OrderFieldId.IsHideSettlementT2);
                            }
                            break;
                        }
                        case "VERIFY_OTP": {
                            Serializable parsed = entry.parsedValue;
                            ArrayList featureIds;
                            if (parsed instanceof ArrayList) {
                                featureIds = (ArrayList) parsed;
                            } else {
                                featureIds = null;
                            }
                            ObservableModel settings = this.featureSettings;
                            boolean changed = false;
                            // The static otpFunctions list is shared, so additions happen under
                            // its lock. The notification is sent after the lock is released.
                            // Entries are only added here, never removed, and duplicates are
                            // skipped.
                            synchronized (FeatureSettings.otpFunctions) {
                                if (featureIds != null && featureIds.size() > 0) {
                                    for (ActionKind kind : (ArrayList<ActionKind>) featureIds) {
                                        int ordinal = kind.ordinal();
                                        String functionKey;
                                        // The mapping is by ActionKind ordinal: 48, 58 and 62 give
                                        // the RightSubTicket, CashTransfer and StockTransfer keys.
                                        // Any other kind adds nothing.
                                        if (ordinal == 48) {
                                            functionKey = FeatureSettings.functionKey(FunctionType.RightSubTicket, FunctionMode.None);
                                        } else if (ordinal == 58) {
                                            functionKey = FeatureSettings.functionKey(FunctionType.CashTransfer, FunctionMode.None);
                                        } else if (ordinal == 62) {
                                            functionKey = FeatureSettings.functionKey(FunctionType.StockTransfer, FunctionMode.None);
                                        } else {
                                            functionKey = null;
                                        }
                                        if (!StringUtils.isEmpty(functionKey)) {
                                            ArrayList otpFunctions = FeatureSettings.otpFunctions;
                                            if (!otpFunctions.contains(functionKey)) {
                                                otpFunctions.add(functionKey);
                                                changed = true;
                                            }
                                        }
                                    }
                                }
                            }
                            if (changed) {
                                settings.notifyChange(OrderFieldId.NeedOTPList);
                            }
                            break;
                        }
                        case "ENABLE_CASH_TRAN_INTERNAL": {
                            boolean isDiff = (Boolean) entry.parsedValue;
                            FeatureSettings settings = this.featureSettings;
                            if (settings.cashTranInternalEnabled != isDiff) {
                                settings.cashTranInternalEnabled = isDiff;
                                settings.notifyChange(OrderFieldId.IsEnableCashTranInternal);
                            }
                            break;
                        }
                        case "COMPANY_ID": {
                            Serializable parsed = entry.parsedValue;
                            // COMPANY_ID also keeps its raw String from the first pass. Any other
                            // type leaves siteCode null.
                            String siteCode = parsed instanceof String ? (String) parsed : null;
                            // A code that does not map to an AccountMode gives AccountMode.None,
                            // which is passed as the fallback.
                            AccountMode siteId = (AccountMode) NumberParser.toEnum(AccountMode.class, siteCode, AccountMode.None);
                            AccountMode currentSiteId = clientStore.siteId;
                            // Entries are applied in list order. ENABLE_MWA reads
                            // clientStore.siteId, so if COMPANY_ID comes later in the same list,
                            // the MWA check used the previous site.
                            if (siteId != currentSiteId) {
                                String formstr = String.format(Locale.US, "Diff. SiteID [ %s > %s ]",
                                        currentSiteId.toString(), siteId.toString());
                                AppConfig config = Notifier.config;
                                if (!StringUtils.isEmpty(formstr)) {
                                    Notifier.showMessage(UiUtils.getString(StringRes.LBL_SYSTEM_INFO), formstr);
                                }
                            }
                            // The site is assigned even when it differs, so the message above is
                            // the only sign of the change.
                            clientStore.siteId = siteId;
                            break;
                        }
                        case "CHECK_TRADE_PWD_CHANNEL": {
                            Serializable parsed = entry.parsedValue;
                            ArrayList chkChannels;
                            if (parsed instanceof ArrayList) {
                                chkChannels = (ArrayList) parsed;
                            } else {
                                chkChannels = null;
                            }
                            ClientDataStore store = clientStore;
                            boolean isDiff;
                            if (chkChannels != null) {
                                // The flag is true only when the client's own channel appears in
                                // the list. A missing list gives false.
                                isDiff = chkChannels.contains(store.getChannel());
                            } else {
                                isDiff = false;
                            }
                            if (store.isValidTrxnPwdCheck != isDiff) {
                                store.isValidTrxnPwdCheck = isDiff;
                                store.notifyChange(OrderFieldId.IsNeedTradePIN);
                            }
                            break;
                        }
                        case "ENABLE_LOAN_MODULE": {
                            boolean isDiff = (Boolean) entry.parsedValue;
                            FeatureSettings settings = this.featureSettings;
                            if (settings.loanEnabled != isDiff) {
                                settings.loanEnabled = isDiff;
                                settings.onLoanModuleChanged();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            }
            case 67:
                this.updateSendTime(response);
                break;
            case 70:
                this.updateSpreadTable(response);
                break;
            case 71:
                // Both this kind and the next clear the account store, but only the next one also
                // resets its version to 0.
                accountStore.clear();
                break;
            case 73: {
                AccountStore store = accountStore;
                store.clear();
                store.version = 0;
                break;
            }
            default:
                break;
        }

        // Latency is logged only when the request was found, and is measured from the request's
        // sentTime.
        if (request != null) {
            Logger.debug("G2DataMgr", String.format(Locale.US, "G2 Req Latency [senderID: %d] = %.3f (MsgType:%s)", Integer.valueOf(response.senderId), Double.valueOf(StringUtils.elapsedSeconds(request.sentTime)), response.actionKind.toString()));
        }

        // The pending request is removed for every non-null response, including action kinds that
        // fall to default. A second response with the same senderId therefore finds no request,
        // and every case that needs one does nothing for it.
        clientStore.removePendingRequest(response.senderId);
    }
}
