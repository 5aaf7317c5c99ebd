// Stand-in for the broker's servers, for the start command and the tests: one program that serves,
// on loopback, the three connections the app's data layer opens (see src/main/assets):
//  - the G2 trade connection: length-prefixed frames in the layout of ViewUtils.parseResponse,
//  - the G2WS connection: NetworkManager's JSON messages over a WebSocket (login, pushes, heartbeat),
//  - the price feed: length-prefixed FieldMessage frames.
// Its accounts, orders, holdings and prices come from standin-data.json beside this file.
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.message.FieldMessage;
import protocol.ActionKind;
import protocol.FieldKey;
import protocol.G2Record;
import protocol.G2RecordList;
import protocol.RecordType;
import protocol.ResponseMessage;

public final class TradeServerStandIn {
    private static TradeServerStandIn running;

    private volatile JSONObject data;
    /** Logins that passed the one-time password: their next login is accepted once. */
    private final Set<String> otpPassed = new HashSet<>();
    /** The G2WS connection of each logged-in login. */
    private final Map<String, WebSocket> sessions = new ConcurrentHashMap<>();

    /**
     * Starts the three servers once per process; each call (each test's start) loads
     * stubs/server/standin-data.json afresh, so no run sees an earlier run's orders, transfers,
     * cancels or password changes.
     */
    public static synchronized TradeServerStandIn start() throws IOException, JSONException {
        if (running == null) {
            TradeServerStandIn server = new TradeServerStandIn();
            server.load();
            JSONObject ports = server.data.getJSONObject("ports");
            server.listen(ports.getInt("g2"), server::serveTrade);
            server.listen(ports.getInt("feed"), server::serveFeed);
            server.startWebSocket(ports.getInt("g2ws"));
            server.startCharts(ports.getInt("chart"));
            running = server;
        } else {
            running.load();
        }
        return running;
    }

    private void load() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/standin-data.json")), StandardCharsets.UTF_8));
        synchronized (otpPassed) {
            otpPassed.clear();
        }
        followUps.clear();
        nextMovement = 501;
        nextOrderNo = 1001;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    private interface Client {
        void serve(Socket socket) throws IOException, JSONException;
    }

    private void listen(int port, Client client) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> {
                        try (Socket s = socket) {
                            client.serve(s);
                        } catch (IOException | JSONException e) {
                            // the app closed the connection
                        }
                    });
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private static void writeFrame(DataOutputStream out, byte[] body) throws IOException {
        synchronized (out) {
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    private JSONObject account(String login) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("login").equals(login)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    /** The last price of a stock code, from the prices; NaN for a code not priced. */
    private double lastPrice(String code) throws JSONException {
        JSONArray prices = data.getJSONArray("prices");
        for (int i = 0; i < prices.length(); i++) {
            if (prices.getJSONObject(i).getString("symbol").equals(code + ".HK")) {
                return prices.getJSONObject(i).getDouble("last");
            }
        }
        return Double.NaN;
    }

    /** The market value of an account's holdings at the last prices. */
    private double marketValue(JSONObject account) throws JSONException {
        double total = 0;
        JSONArray list = account.getJSONArray("holdings");
        for (int i = 0; i < list.length(); i++) {
            double price = lastPrice(list.getJSONObject(i).getString("code"));
            total += Double.isNaN(price) ? 0 : price * list.getJSONObject(i).getLong("qty");
        }
        return total;
    }

    // ---- G2 trade connection ----

    private void serveTrade(Socket socket) throws IOException, JSONException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        while (true) {
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            ResponseMessage request = ResponseMessage.decode(frame);
            if (request != null) {
                ResponseMessage reply = reply(request);
                writeFrame(out, heartbeat(request).toBytes());
                writeFrame(out, reply.toBytes());
                ResponseMessage update = followUps.remove(reply);
                if (update != null) {
                    writeFrame(out, update.toBytes());
                }
            }
        }
    }

    /** The server's heartbeat (SU99) ahead of each reply: its send time, the trade session's time. */
    private static ResponseMessage heartbeat(ResponseMessage request) {
        ResponseMessage beat = new ResponseMessage(ActionKind.HeartBeat, request.country);
        beat.reply = true;
        G2Record time = new G2Record();
        time.setString(FieldKey.SEND_TIME, format("MM/dd/yyyy HH:mm:ss", MARKET_ZONE).format(new Date()));
        G2RecordList list = new G2RecordList(RecordType.DEFAULT);
        list.addRecord(time, false);
        beat.addRecordList(list);
        return beat;
    }

    /** The reply to a G2 request: its header echoed, a DEFAULT record with the return status. */
    public ResponseMessage reply(ResponseMessage request) throws JSONException {
        ResponseMessage reply = new ResponseMessage(request.actionKind, request.country);
        reply.reply = true;
        reply.sequence = request.sequence;
        reply.sender = request.sender;
        reply.timestamp = format("yyyyMMdd-HHmmss", MARKET_ZONE).format(new Date());
        G2Record status = new G2Record();
        String error = null;
        JSONObject account = request.sender == null ? null : account(request.sender);
        if (request.actionKind == ActionKind.HandleOTP) {
            G2Record fields = request.getRecord(RecordType.DEFAULT);
            String code = fields == null ? null : fields.getString(FieldKey.ONE_TIME_PASSWORD);
            // The code is the data file's fixed otp value, so the same code passes on every login,
            // unlike a one-time password that changes each time; and nothing here holds it to the
            // 120-second validity that the login reply reports.
            if (account != null && code != null && code.equals(account.optString("otp", null))) {
                synchronized (otpPassed) {
                    otpPassed.add(request.sender);
                }
            } else {
                error = "Incorrect one-time password.";
            }
        } else if (request.actionKind == ActionKind.CashHolding && account != null) {
            G2RecordList cash = new G2RecordList(RecordType.CASH_HOLDING);
            JSONArray list = account.getJSONArray("cash");
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                G2Record record = new G2Record();
                record.setString(FieldKey.CURRENCY, c.getString("currency"));
                record.setString(FieldKey.values()[108], Double.toString(c.getDouble("balance")));
                record.setString(FieldKey.values()[483], Double.toString(c.getDouble("available")));
                // On hold goes as a debit (negative), available cash is available plus on hold.
                record.setString(FieldKey.values()[112], Double.toString(-c.getDouble("hold")));
                record.setString(FieldKey.values()[111], Double.toString(c.getDouble("available") + c.getDouble("hold")));
                record.setString(FieldKey.values()[110], Double.toString(c.getDouble("buyingPower")));
                record.setString(FieldKey.values()[123], Double.toString(marketValue(account)));
                cash.addRecord(record, false);
            }
            reply.addRecordList(cash);
        } else if ((request.actionKind == ActionKind.ConfirmOrder || request.actionKind == ActionKind.NewOrder) && account != null) {
            error = order(request, account, reply);
        } else if (account != null && ORDER_ACTIONS.contains(request.actionKind)) {
            error = orderReply(request, reply, account);
        } else if (account != null) {
            error = serveAccount(request, reply, account, status);
        }
        status.setString(FieldKey.RETURN_STATUS, error == null ? "1" : "0");
        if (error != null && !status.has(FieldKey.RETURN_ERROR_CODE)) {
            status.setString(FieldKey.RETURN_ERROR_CODE, request.actionKind == ActionKind.ConfirmOrder || request.actionKind == ActionKind.NewOrder ? "ORD001" : "OTP001");
        }
        if (error != null) {
            status.setString(FieldKey.RETURN_ERROR_MSG, error);
        }
        G2Record fields = reply.getRecord(RecordType.DEFAULT);
        if (fields != null) {
            status.fields.putAll(fields.fields); // a reply's own DEFAULT fields go in the status record
            reply.recordLists.remove(reply.getRecordList(RecordType.DEFAULT));
        }
        G2RecordList block = new G2RecordList(RecordType.DEFAULT);
        block.addRecord(status, false);
        reply.recordLists.add(0, block);
        return reply;
    }

    // ---- the account services: client info, rights, statements, pending transactions, password ----

    private static final int[] ADDRESS = {307, 308, 309, 310};

    private static G2Record record(Object... keysAndValues) {
        G2Record record = new G2Record();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object key = keysAndValues[i];
            FieldKey field = key instanceof Integer ? FieldKey.values()[(Integer) key] : (FieldKey) key;
            if (keysAndValues[i + 1] != null) {
                record.setString(field, keysAndValues[i + 1].toString());
            }
        }
        return record;
    }

    private static void addresses(G2Record record, JSONObject owner) throws JSONException {
        JSONArray lines = owner.optJSONArray("address");
        for (int i = 0; lines != null && i < lines.length() && i < ADDRESS.length; i++) {
            record.setString(FieldKey.values()[ADDRESS[i]], lines.getString(i));
        }
    }

    private static G2RecordList list(RecordType type, G2Record... records) {
        G2RecordList list = new G2RecordList(type);
        for (G2Record record : records) {
            list.addRecord(record, false);
        }
        return list;
    }

    /** Answers the account service requests of the login's account; returns the error text of a refusal. */
    private String serveAccount(ResponseMessage request, ResponseMessage reply, JSONObject account, G2Record status) throws JSONException {
        G2Record in = request.getRecord(RecordType.DEFAULT);
        String client = in == null ? null : in.getString(FieldKey.CLIENT_ID);
        boolean own = account.getString("client").equals(client);
        JSONObject profile = account.optJSONObject("profile");
        switch (request.actionKind) {
            case ClientBasicInfo: {
                if (!own || profile == null) {
                    status.setString(FieldKey.RETURN_ERROR_CODE, "CLI001");
                    return "No such client.";
                }
                G2Record clientRecord = record(FieldKey.CLIENT_ID, client, 291, account.getString("name"), FieldKey.CUSTOMER_ID, profile.getString("customerId"));
                addresses(clientRecord, profile);
                G2Record customer = record(FieldKey.CUSTOMER_ID, profile.getString("customerId"), 291, account.getString("name"),
                        295, profile.optString("birthday", null), 305, profile.optString("idNumber", null),
                        306, profile.optString("issuePlace", null), 312, profile.optString("sex", null));
                addresses(customer, profile);
                reply.addRecordList(list(RecordType.CLIENT_INFO, clientRecord));
                reply.addRecordList(list(RecordType.CUSTOMER_INFO, customer));
                return null;
            }
            case AuthPersonInfo: {
                G2RecordList persons = new G2RecordList(RecordType.AUTH_PERSON_INFO);
                JSONArray list = profile == null || !own ? new JSONArray() : profile.optJSONArray("authPersons");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject p = list.getJSONObject(i);
                    G2Record person = record(FieldKey.CLIENT_ID, client, FieldKey.AUTH_PERSON_ID, p.getString("id"), 281, p.getString("name"),
                            283, p.optString("idNo", null), 284, p.optString("issuePlace", null), 286, p.optString("type", null));
                    addresses(person, p);
                    persons.addRecord(person, false);
                }
                reply.addRecordList(persons);
                return null;
            }
            case ChangeLoginPW: {
                if (in == null || !account.getString("password").equals(in.getString(FieldKey.PASSWORD))) {
                    status.setString(FieldKey.RETURN_ERROR_CODE, "PWD001");
                    return "Incorrect current password.";
                }
                account.put("password", in.getString(FieldKey.NEW_LOGIN_PWD));
                return null;
            }
            case VerifySession: {
                // The login's own client first, then the clients of its group.
                reply.addRecordList(list(RecordType.CLIENT_INFO_SIMPLE, record(FieldKey.CLIENT_ID, account.getString("client"))));
                G2RecordList group = new G2RecordList(RecordType.GROUP_CLIENT_LIST);
                JSONArray ids = account.optJSONArray("groups");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    group.addRecord(record(FieldKey.CLIENT_ID, ids.getString(i)), false);
                }
                reply.addRecordList(group);
                return null;
            }
            case QueryHoldingStockTransfer: {
                // The lots of the client's holdings (of the stock asked for) that can move.
                JSONObject owner = groupAccount(account, client);
                G2RecordList lots = new G2RecordList(RecordType.STOCK_HOLDING_FOR_TRAN);
                JSONArray holdings = owner == null ? new JSONArray() : owner.getJSONArray("holdings");
                for (int i = 0; i < holdings.length(); i++) {
                    JSONObject h = holdings.getJSONObject(i);
                    if (in.getString(FieldKey.STOCK_CODE) == null || h.getString("code").equals(in.getString(FieldKey.STOCK_CODE))) {
                        lots.addRecord(record(FieldKey.CLIENT_ID, client, FieldKey.STOCK_CODE, h.getString("code"), FieldKey.MARKET_ID, h.getString("exchange"),
                                FieldKey.SETTLE_LOCATION_ID, h.optString("settle", "CCASS"), FieldKey.QUANTITY, h.getLong("qty")), false);
                    }
                }
                reply.addRecordList(lots);
                return null;
            }
            case StockTransfer:
                return transfer(in, account, client, status);
            case CashStatement: {
                // The client's statement rows of the asked category (463; none: all): reference, sequence,
                // date 91, value date 187, deposit 170, withdraw 171, description 321, type 415.
                G2RecordList rows = new G2RecordList(RecordType.CASH_STATEMENT);
                JSONArray list = own ? account.optJSONArray("statements") : null;
                String category = in.getString(FieldKey.values()[463]);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject r = list.getJSONObject(i);
                    if (category == null || category.equals(r.getString("category"))) {
                        rows.addRecord(record(FieldKey.REF_ID, r.getString("ref"), FieldKey.SEQ_ID, i + 1, 91, r.getString("date") + "-000000",
                                187, r.getString("date") + "-000000", 170, r.opt("deposit"), 171, r.opt("withdraw"), 321, r.getString("description"),
                                415, r.getString("type"), 463, r.getString("category")), false);
                    }
                }
                reply.addRecordList(rows);
                return null;
            }
            case PendingTrans: {
                // The client's pending transactions of the asked code (415; none: all): reference, date 224,
                // value date 226, amount 398, remark 432, status 416.
                G2RecordList rows = new G2RecordList(RecordType.PENDING_TRANS);
                JSONArray list = own ? account.optJSONArray("pending") : null;
                String code = in.getString(FieldKey.values()[415]);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject r = list.getJSONObject(i);
                    if (code == null || code.equals(r.getString("code"))) {
                        rows.addRecord(record(FieldKey.REF_NUM, r.getString("ref"), FieldKey.CLIENT_ID, client, 224, r.getString("date"),
                                226, r.getString("date"), 398, r.get("amount"), 415, r.getString("code"), 416, r.getString("status"),
                                432, r.optString("remark", null)), false);
                    }
                }
                reply.addRecordList(rows);
                return null;
            }
            case PendingTransCancel: {
                // Only a processing ("C") transaction can be cancelled; it becomes pending delete ("PD").
                JSONArray list = own ? account.optJSONArray("pending") : null;
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject r = list.getJSONObject(i);
                    if (r.getString("ref").equals(in.getString(FieldKey.REF_NUM)) && r.getString("status").equals("C")) {
                        r.put("status", "PD");
                        return null;
                    }
                }
                status.setString(FieldKey.RETURN_ERROR_CODE, "PTR001");
                return "The transaction cannot be cancelled.";
            }
            case AutoPortfolio: {
                // The client's holdings valued at the last prices, and their summary: cost and
                // value, unrealized P/L (none realized, no fees), the HKD cash, since 30 days ago.
                JSONObject owner = groupAccount(account, client);
                JSONArray holdings = owner == null ? new JSONArray() : owner.getJSONArray("holdings");
                double value = owner == null ? 0 : marketValue(owner), cost = 0, cash = 0;
                G2RecordList stocks = new G2RecordList(RecordType.AUTO_PORTFOLIO);
                for (int i = 0; i < holdings.length(); i++) {
                    JSONObject h = holdings.getJSONObject(i);
                    long qty = h.getLong("qty");
                    double last = lastPrice(h.getString("code")), bought = h.getDouble("avgCost") * qty, pl = last * qty - bought;
                    cost += bought;
                    stocks.addRecord(record(13, h.getString("code"), FieldKey.EXCHANGE_ID, h.getString("exchange"), 11, last, 129, h.getDouble("avgCost"),
                            107, last * qty, 262, pl, 263, pl / bought * 100, 265, last * qty / value * 100, 465, pl > 0 ? "U" : pl < 0 ? "D" : "N",
                            261, qty, 241, 0, 242, 0, 266, qty, 164, bought, 267, 0, 165, 0, 268, 0, 269, 0, 270, 0, 264, 0), false);
                }
                JSONArray balances = owner == null ? new JSONArray() : owner.getJSONArray("cash");
                for (int i = 0; i < balances.length(); i++) {
                    cash += "HKD".equals(balances.getJSONObject(i).getString("currency")) ? balances.getJSONObject(i).getDouble("balance") : 0;
                }
                G2RecordList summary = new G2RecordList(RecordType.DEFAULT);
                summary.addRecord(record(447, new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 30 * 86400000L)),
                        272, cost, 271, 0, 208, cash + value, 135, cash, 107, value, 273, value - cost, 274, 0, 464, value - cost,
                        275, cost == 0 ? 0 : (value - cost) / cost * 100), false);
                reply.addRecordList(summary);
                reply.addRecordList(stocks);
                return null;
            }
            case QueryRightSub: {
                // The client's entitlements: price 11, stock 13, market 42, exercisable 276, exercised 277,
                // description 321, to 337, from 338, rate 466 : 467.
                G2RecordList rights = new G2RecordList(RecordType.RIGHTS_FOR_SUB);
                JSONArray list = own ? account.optJSONArray("rights") : null;
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject r = list.getJSONObject(i);
                    rights.addRecord(record(FieldKey.CLIENT_ID, client, FieldKey.ENTITLEMENT_ID, r.getString("id"), 11, r.get("price"),
                            13, r.getString("code"), 42, r.getString("market"), 276, r.get("exercisable"), 277, r.get("exercised"),
                            321, r.getString("description"), 337, r.getString("to"), 338, r.getString("from"),
                            466, r.get("rateFrom"), 467, r.get("rateTo")), false);
                }
                reply.addRecordList(rights);
                return null;
            }
            case RightSub: {
                // Adds the quantity to the entitlement's exercised, up to what is left of its exercisable.
                JSONObject right = null;
                JSONArray list = own ? account.optJSONArray("rights") : null;
                for (int i = 0; list != null && i < list.length(); i++) {
                    right = list.getJSONObject(i).getString("id").equals(in.getString(FieldKey.ENTITLEMENT_ID)) ? list.getJSONObject(i) : right;
                }
                long qty = in.getLong(FieldKey.QUANTITY, 0), left = right == null ? 0 : right.getLong("exercisable") - right.getLong("exercised");
                if (qty <= 0 || qty > left) {
                    String error = right == null ? "No such entitlement." : "Invalid quantity: " + left + " left to subscribe.";
                    status.setString(FieldKey.RETURN_ERROR_CODE, "RSB001");
                    status.setString(FieldKey.RETURN_ERROR_MSG, error);
                    return error;
                }
                right.put("exercised", right.getLong("exercised") + qty);
                status.setString(FieldKey.RETURN_ERROR_MSG, "Subscribed " + qty + " of entitlement " + right.getString("id") + ".");
                return null;
            }
            case StockHolding:
            case StockHoldingAll: {
                // The client's futures positions (of the contract asked for): name 17, net quantity 257, average
                // price 258, unrealized P/L 262 at the last price, times the contract multiplier.
                G2RecordList positions = new G2RecordList(RecordType.STOCK_HOLDING);
                JSONArray list = own ? account.optJSONArray("futures") : null;
                String code = in.getString(FieldKey.STOCK_CODE);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject p = list.getJSONObject(i);
                    if (code == null || code.equals(p.getString("code"))) {
                        double pl = (lastPrice(p.getString("code")) - p.getDouble("avgPrice")) * p.getLong("qty") * p.getInt("multiplier");
                        positions.addRecord(record(FieldKey.CLIENT_ID, client, FieldKey.STOCK_CODE, p.getString("code"), FieldKey.EXCHANGE_ID,
                                p.getString("exchange"), 17, p.getString("name"), 257, p.getLong("qty"), 258, p.getDouble("avgPrice"), 262, pl), false);
                    }
                }
                reply.addRecordList(positions);
                return null;
            }
            default:
                return null;
        }
    }

    /** The account of a client in the login's group (its own included), or null. */
    private JSONObject groupAccount(JSONObject login, String client) throws JSONException {
        JSONArray ids = login.optJSONArray("groups");
        boolean member = login.getString("client").equals(client);
        for (int i = 0; !member && ids != null && i < ids.length(); i++) {
            member = ids.getString(i).equals(client);
        }
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; member && i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("client").equals(client)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private int nextMovement;

    /**
     * Moves the quantity of the stock's lot from the client to the other account of the login's
     * group (SUB_ACCOUNT) and pushes both accounts' holdings to the login's session. Returns the
     * refusal, or null.
     */
    private String transfer(G2Record in, JSONObject login, String client, G2Record status) throws JSONException {
        JSONObject from = groupAccount(login, client);
        String to = in.getString(FieldKey.SUB_ACCOUNT);
        JSONObject target = to == null || to.equals(client) ? null : groupAccount(login, to);
        String code = in.getString(FieldKey.STOCK_CODE);
        long qty = in.getLong(FieldKey.QUANTITY, 0);
        JSONObject lot = null;
        for (int i = 0; from != null && i < from.getJSONArray("holdings").length(); i++) {
            JSONObject h = from.getJSONArray("holdings").getJSONObject(i);
            if (h.getString("code").equals(code) && h.getString("exchange").equals(in.getString(FieldKey.MARKET_ID))) {
                lot = h;
            }
        }
        if (from == null || target == null || lot == null || qty <= 0 || qty > lot.getLong("qty")) {
            status.setString(FieldKey.RETURN_ERROR_CODE, "STR001");
            return from == null || target == null ? "No such account." : "Invalid quantity.";
        }
        lot.put("qty", lot.getLong("qty") - qty);
        JSONObject into = null;
        JSONArray held = target.getJSONArray("holdings");
        for (int i = 0; i < held.length(); i++) {
            if (held.getJSONObject(i).getString("code").equals(code)) {
                into = held.getJSONObject(i);
            }
        }
        if (into == null) {
            held.put(into = new JSONObject(lot.toString()).put("qty", 0));
        }
        into.put("qty", into.getLong("qty") + qty);
        status.setString(FieldKey.MOVEMENT_ID, "T" + nextMovement++);
        WebSocket session = sessions.get(login.getString("login"));
        if (session != null && session.isOpen()) {
            push(session, from, false);
            push(session, target, false);
        }
        return null;
    }

    // ---- price feed ----

    private void serveFeed(Socket socket) throws IOException, JSONException {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        JSONArray prices = data.getJSONArray("prices");
        for (int i = 0; i < prices.length(); i++) {
            writeFrame(out, snapshot(prices.getJSONObject(i)).toBytes());
        }
        // The quote meter of this connection: each symbol subscribed uses a real-time quote.
        JSONObject meter = new JSONObject(data.getJSONObject("meter").toString());
        writeFrame(out, meterMessage(meter).toBytes());
        Set<String> subscribed = ConcurrentHashMap.newKeySet();
        int[] tick = {0};
        DataInputStream in = new DataInputStream(socket.getInputStream());
        daemon(() -> {
            try {
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    FieldMessage request = FieldMessage.parse(frame);
                    if (request == null || request.symbol == null) {
                        continue;
                    }
                    if (request.type == 14) {
                        answerInfo(out, request);
                        continue;
                    }
                    for (String symbol : request.symbol.split(",")) {
                        JSONObject p = quotePrice(symbol);
                        if (request.type == 22) {
                            subscribed.remove(symbol);
                        } else if (request.type == 21 && p != null && subscribed.add(symbol)) {
                            useQuote(meter);
                            writeFrame(out, meterMessage(meter).toBytes());
                            for (FieldMessage m : quoteMessages(p, tick[0], true)) {
                                writeFrame(out, m.toBytes());
                            }
                        }
                    }
                }
            } catch (IOException | JSONException e) {
                // the app closed the connection
            }
        });
        // Afterwards each second one symbol's price moves by a tick, up and down in turn, and
        // every subscribed symbol gets its moved fields.
        for (tick[0] = 0; ; tick[0]++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            JSONObject p = prices.getJSONObject(tick[0] % prices.length());
            FieldMessage m = new FieldMessage();
            m.type = 2;
            m.symbol = p.getString("symbol");
            // The step is a fixed 0.05, not the entry's own tick that lastAt uses. With four
            // prices, ticks 0 to 3 send each symbol's data-file last plus 0.05, and ticks 4 to 7
            // send the plain last. So this price never moves more than one 0.05 step from the data
            // file, whereas a live feed's price follows the market's trades.
            double last = p.getDouble("last") + (tick[0] / prices.length() % 2 == 0 ? 0.05 : 0.0);
            m.fields.put(303, String.format(Locale.US, "%.2f", last));
            writeFrame(out, m.toBytes());
            for (String symbol : subscribed) {
                for (FieldMessage update : quoteMessages(quotePrice(symbol), tick[0], false)) {
                    writeFrame(out, update.toBytes());
                }
                writeFrame(out, trade(quotePrice(symbol), tick[0]).toBytes());
            }
        }
    }

    private JSONObject quotePrice(String symbol) throws JSONException {
        JSONArray prices = data.getJSONArray("prices");
        for (int i = 0; i < prices.length(); i++) {
            if (prices.getJSONObject(i).getString("symbol").equals(symbol)) {
                return prices.getJSONObject(i);
            }
        }
        return null;
    }

    /** The last price at a step: every other step a tick above the data file's. */
    private static double lastAt(JSONObject p, int step) throws JSONException {
        return p.getDouble("last") + (step % 2 == 1 ? p.optDouble("tick", 0.05) : 0.0);
    }

    /**
     * A subscribed symbol's fields at a step, computed from its entry: price, open, high, low,
     * volume and turnover (growing with the step), best bid and ask a tick around the price, the
     * broker queues, the fund flow; for a warrant or CBBC its terms, premium and gearing from the
     * underlying's price; and (full) the link between a derivative and its underlying.
     */
    private java.util.List<FieldMessage> quoteMessages(JSONObject p, int step, boolean full) throws JSONException {
        java.util.List<FieldMessage> out = new java.util.ArrayList<>();
        String kind = p.optString("type", "stock");
        double last = lastAt(p, step), tick = p.optDouble("tick", 0.05);
        long volume = p.getLong("volume") + step * 1000L * p.optLong("lot", 100);
        FieldMessage m = new FieldMessage();
        m.type = 2;
        m.symbol = p.getString("symbol");
        m.fields.put(5, kind.equals("warrant") ? "2" : kind.equals("cbbc") ? "3" : "1");
        m.fields.put(426, p.getString("name"));
        m.fields.put(304, Double.toString(p.getDouble("close")));
        m.fields.put(322, Double.toString(p.getDouble("open")));
        m.fields.put(301, fmt(Math.max(p.getDouble("high"), last)));
        m.fields.put(302, fmt(Math.min(p.getDouble("low"), last)));
        m.fields.put(303, fmt(last));
        m.fields.put(375, Long.toString(volume));
        m.fields.put(294, fmt(volume * (p.getDouble("open") + last) / 2));
        m.fields.put(20, Long.toString(p.optLong("lot", 100)));
        m.fields.put(309, fmt(last - tick));
        m.fields.put(310, fmt(last + tick));
        m.fields.put(406, join(p.optJSONArray("bidBrokers"), step));
        m.fields.put(407, join(p.optJSONArray("askBrokers"), step));
        JSONObject facts = p.optJSONObject("facts");
        if (facts != null) {
            // The figures that follow the price: P/E, yield, market cap and P/B from the per-share facts.
            m.fields.put(335, fmt(facts.getDouble("eps")));
            m.fields.put(324, fmt(last / facts.getDouble("eps")));
            m.fields.put(325, fmt(facts.getDouble("dps") / last * 100));
            m.fields.put(346, fmt(last * facts.getLong("shares")));
            m.fields.put(340, fmt(last / facts.getDouble("bvps")));
            m.fields.put(507, fmt(facts.getDouble("ma10")));
            m.fields.put(509, fmt(facts.getDouble("ma50")));
            m.fields.put(319, fmt(facts.getDouble("rsi14")));
            m.fields.put(1855, fmt(Math.max(facts.getDouble("high1m"), last)));
            m.fields.put(1856, fmt(Math.min(facts.getDouble("low1m"), last)));
        }
        JSONArray in = p.optJSONArray("fundIn"), outFlow = p.optJSONArray("fundOut");
        if (in != null && outFlow != null) {
            StringBuilder summary = new StringBuilder();
            double totalIn = 0, totalOut = 0;
            for (int i = 0; i < 8; i++) {
                double value = (i < 4 ? in.getDouble(i) : outFlow.getDouble(i - 4)) * (1 + step * 0.01);
                summary.append(i == 0 ? "" : "~").append(fmt(value));
                if (i < 4) totalIn += value; else totalOut += value;
            }
            m.fields.put(2182, step + "~" + fmt(totalIn - totalOut) + ";;" + summary);
            m.fields.put(2261, fmt(totalIn));
            m.fields.put(2264, fmt(totalOut));
        }
        JSONObject underlying = p.has("underlying") ? quotePrice(p.getString("underlying")) : null;
        if (underlying != null) {
            double u = lastAt(underlying, step), ratio = p.getDouble("ratio"), strike = p.getDouble("strike");
            m.fields.put(307, fmt(strike));
            m.fields.put(332, fmt(ratio));
            m.fields.put(2099, p.getString("expiry"));
            m.fields.put(287, fmt(((strike + last * ratio) / u - 1) * 100));
            if (kind.equals("cbbc")) {
                m.fields.put(43, "1");
                m.fields.put(308, fmt(p.getDouble("call")));
                m.fields.put(291, fmt(u / (last * ratio)));
            } else {
                m.fields.put(290, fmt(p.getDouble("iv")));
                m.fields.put(371, fmt(p.getDouble("delta")));
                m.fields.put(291, fmt(p.getDouble("delta") * u / (last * ratio)));
            }
        }
        out.add(m);
        if (full) {
            // A derivative names its underlying; an underlying lists its derivatives.
            StringBuilder links = new StringBuilder();
            JSONArray prices = data.getJSONArray("prices");
            for (int i = 0; underlying == null && i < prices.length(); i++) {
                if (p.getString("symbol").equals(prices.getJSONObject(i).optString("underlying"))) {
                    links.append(links.length() == 0 ? "" : "~").append(prices.getJSONObject(i).getString("symbol")).append(":c");
                }
            }
            FieldMessage link = new FieldMessage();
            link.type = 2;
            link.symbol = m.symbol;
            link.fields.put(1813, underlying != null ? "1:0;" + underlying.getString("symbol") + ":c" : "0:0;" + links);
            if (underlying != null || links.length() > 0) {
                out.add(link);
            }
        }
        return out;
    }

    /**
     * The trade of a subscribed symbol at a step (fid 2716, "seq~HHmmss~price~qty~side"): at the
     * step's price, some lots, taken by a buyer when the price went up a tick, else by a seller.
     */
    /** The trades' sequence numbers, rising across connections as a day's trades do. */
    private static final AtomicInteger tradeSequence = new AtomicInteger();

    private static FieldMessage trade(JSONObject p, int step) throws JSONException {
        FieldMessage m = new FieldMessage();
        m.type = 2;
        m.symbol = p.getString("symbol");
        String time = format("HHmmss", MARKET_ZONE).format(new java.util.Date());
        // The trades come from the step alone, whereas a live feed reports the exchange's actual
        // trades. For example, step 7 gives 100 times (1 + 7 % 5), that is 300 shares, at the
        // ticked price, taken by a buyer because the step is odd.
        m.fields.put(2716, tradeSequence.incrementAndGet() + "~" + time + "~" + fmt(lastAt(p, step)) + "~" + p.optLong("lot", 100) * (1 + step % 5) + "~" + (step % 2 == 1 ? "B" : "S"));
        return m;
    }

    private static String fmt(double value) {
        return String.format(Locale.US, "%.3f", value);
    }

    /** A broker queue: its ids, turned by the step so that the queue changes. */
    private static String join(JSONArray ids, int step) throws JSONException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            text.append(i == 0 ? "" : "~").append(ids.getInt((i + step) % ids.length()));
        }
        return text.toString();
    }

    /** One real-time quote used: from the free quota while some is left, else from the chargeable one. */
    private static void useQuote(JSONObject meter) throws JSONException {
        if (meter.getInt("isFree") == 1 || meter.getInt("max") == -1) {
            meter.put("accumulated", meter.getInt("accumulated") + 1);
        } else if (meter.getInt("freeUsed") < meter.getInt("free")) {
            meter.put("freeUsed", meter.getInt("freeUsed") + 1);
            meter.put("accumulated", meter.getInt("accumulated") + 1);
        } else if (meter.getInt("chargeUsed") < meter.getInt("charge")) {
            meter.put("chargeUsed", meter.getInt("chargeUsed") + 1);
            meter.put("accumulated", meter.getInt("accumulated") + 1);
        }
    }

    /** The meter's counts by QuoteField ordinal (459 accumulated, 460 max, 461 free, 465/466 free quota/used, 468/469 chargeable). */
    private static FieldMessage meterMessage(JSONObject meter) throws JSONException {
        FieldMessage m = new FieldMessage();
        m.type = 40;
        m.fields.put(459, Integer.toString(meter.getInt("accumulated")));
        m.fields.put(460, Integer.toString(meter.getInt("max")));
        m.fields.put(461, Integer.toString(meter.getInt("isFree")));
        m.fields.put(465, Integer.toString(meter.getInt("free")));
        m.fields.put(466, Integer.toString(meter.getInt("freeUsed")));
        m.fields.put(468, Integer.toString(meter.getInt("charge")));
        m.fields.put(469, Integer.toString(meter.getInt("chargeUsed")));
        return m;
    }

    /** A symbol's prices as the feed sends them (a futures month also its expiry and open interest). */
    private static FieldMessage snapshot(JSONObject p) throws JSONException {
        FieldMessage m = new FieldMessage();
        m.type = 2;
        m.symbol = p.getString("symbol");
        m.fields.put(426, p.getString("name"));
        m.fields.put(304, Double.toString(p.getDouble("close")));
        m.fields.put(322, Double.toString(p.getDouble("open")));
        m.fields.put(301, Double.toString(p.getDouble("high")));
        m.fields.put(302, Double.toString(p.getDouble("low")));
        m.fields.put(303, Double.toString(p.getDouble("last")));
        m.fields.put(155, Long.toString(p.getLong("volume")));
        if (p.has("oi")) {
            m.fields.put(1118, p.getString("expiry"));
            m.fields.put(2099, p.getString("expiry"));
            m.fields.put(254, Long.toString(p.getLong("oi")));
        }
        return m;
    }

    /**
     * A feed request (type 14) for request.symbol: a search ("SEARCH.text": the symbols whose code or
     * name holds the text), a list of the data file ("INDEX.HK"), a top list ("TOP.VOLUME",
     * "TOP.PCHG": the stocks by volume or by change, highest first), an exchange's futures contracts
     * ("HKEX") or a contract's months ("HSI"). The prices of each symbol go first, then the reply of
     * the request's id with the list (field 1385, "count;0;a~b") under the request's symbol. A plain
     * symbol gets its prices and the reply.
     */
    private void answerInfo(DataOutputStream out, FieldMessage request) throws IOException, JSONException {
        String key = request.symbol;
        JSONArray prices = data.getJSONArray("prices");
        List<String> items = null;
        FieldMessage reply = new FieldMessage();
        if (key.startsWith("SEARCH.")) {
            String text = key.substring(7).toUpperCase(Locale.US);
            items = new ArrayList<>();
            for (int i = 0; i < prices.length() && !text.isEmpty(); i++) {
                JSONObject p = prices.getJSONObject(i);
                if (p.getString("symbol").toUpperCase(Locale.US).contains(text) || p.getString("name").toUpperCase(Locale.US).contains(text)) {
                    items.add(p.getString("symbol"));
                }
            }
        } else if (data.getJSONObject("lists").has(key)) {
            items = new ArrayList<>();
            JSONArray list = data.getJSONObject("lists").getJSONArray(key);
            for (int i = 0; i < list.length(); i++) {
                items.add(list.getString(i));
            }
        } else if (key.startsWith("TOP.")) {
            List<JSONObject> stocks = new ArrayList<>();
            for (int i = 0; i < prices.length(); i++) {
                if (prices.getJSONObject(i).getString("symbol").matches("\\d+\\.HK") && !prices.getJSONObject(i).has("type")) {
                    stocks.add(prices.getJSONObject(i));
                }
            }
            boolean byVolume = key.equals("TOP.VOLUME");
            stocks.sort(Comparator.comparingDouble((JSONObject p) -> byVolume ? p.optDouble("volume")
                    : (p.optDouble("last") - p.optDouble("close")) / p.optDouble("close")).reversed());
            items = new ArrayList<>();
            for (JSONObject p : stocks) {
                items.add(p.getString("symbol"));
            }
        } else if (data.getJSONObject("futures").has(key)) {
            items = new ArrayList<>();
            JSONArray contracts = data.getJSONObject("futures").getJSONArray(key);
            for (int i = 0; i < contracts.length(); i++) {
                JSONObject c = contracts.getJSONObject(i);
                items.add(c.getString("code"));
                FieldMessage contract = new FieldMessage();
                contract.type = 2;
                contract.symbol = c.getString("code");
                contract.fields.put(426, c.getString("name"));
                JSONArray months = c.getJSONArray("months");
                contract.fields.put(1385, months.length() + ";0;" + months.join("~").replace("\"", ""));
                for (int m = 0; m < months.length(); m++) {
                    writeFrame(out, snapshot(quotePrice(months.getString(m))).toBytes());
                }
                writeFrame(out, contract.toBytes());
            }
        }
        for (String symbol : items != null ? items : List.of(key)) {
            JSONObject p = quotePrice(symbol);
            if (p != null) {
                writeFrame(out, snapshot(p).toBytes());
            }
        }
        reply.type = 14;
        reply.symbol = key;
        reply.senderId = request.senderId;
        if (items != null) {
            reply.fields.put(1385, items.size() + ";0;" + String.join("~", items));
        }
        writeFrame(out, reply.toBytes());
    }

    // ---- chart images ----

    /** The address of each chart asked for, the latest last. */
    public final List<String> chartRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    private void startCharts(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/chart", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            chartRequests.add(exchange.getRequestURI().toString());
            byte[] png;
            try {
                png = chartImage(query == null ? "" : query);
            } catch (JSONException e) {
                png = new byte[0];
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(png.length == 0 ? 404 : 200, png.length == 0 ? -1 : png.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        for (String page : new String[] {"/eservice", "/openaccount"}) {
            // The e-service and open-account pages: a plain page naming the page asked for.
            server.createContext(page, exchange -> {
                byte[] html = ("<html><body><h1>" + page.substring(1) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, html.length);
                try (java.io.OutputStream out = exchange.getResponseBody()) {
                    out.write(html);
                }
            });
        }
        server.setExecutor(null);
        server.start();
    }

    /**
     * A plain chart of the symbol (symbol=, type= line|bar|stick, days=): days points from the
     * previous close to the last price, drawn as a line, bars or sticks. Unknown symbols have none.
     */
    private byte[] chartImage(String query) throws IOException, JSONException {
        Map<String, String> params = new java.util.HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        JSONObject p = quotePrice(params.getOrDefault("symbol", ""));
        if (p == null) {
            return new byte[0];
        }
        int days = Math.max(2, Integer.parseInt(params.getOrDefault("days", "30")));
        String type = params.getOrDefault("type", "line");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(360, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x10, 0x18, 0x20));
        g.fillRect(0, 0, 360, 200);
        double from = p.getDouble("close"), to = p.getDouble("last"), low = Math.min(from, to) * 0.98, high = Math.max(from, to) * 1.02;
        g.setColor(type.equals("bar") ? java.awt.Color.GREEN : type.equals("stick") ? java.awt.Color.ORANGE : java.awt.Color.CYAN);
        int lastX = -1, lastY = -1;
        for (int i = 0; i < days; i++) {
            // The curve is made up rather than drawn from price history as a broker's chart is.
            // With days at 30, point 0 sits at the close and point 29 at the last price. The
            // points are about 11.7 pixels apart (i times 340 over 29), and a sine wobble of up to
            // a tenth of the low-to-high range is added.
            double value = from + (to - from) * i / (days - 1) + Math.sin(i * 0.7) * (high - low) * 0.1;
            int x = 10 + i * 340 / (days - 1), y = 190 - (int) ((value - low) / (high - low) * 180);
            if (type.equals("bar")) {
                g.drawLine(x, y - 4, x, y + 4);
            } else if (type.equals("stick")) {
                g.fillRect(x - 1, y - 3, 3, 6);
            } else if (lastX >= 0) {
                g.drawLine(lastX, lastY, x, y);
            }
            lastX = x;
            lastY = y;
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- G2WS connection ----

    private void startWebSocket(int port) {
        WebSocketServer server = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                sessions.values().remove(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                try {
                    onCommand(conn, new JSONObject(message));
                } catch (JSONException e) {
                    conn.send("{\"Msg_ID\":\"ERROR\",\"STATUS\":\"NG\",\"ERROR_MESSAGE\":\"Bad request\"}");
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        server.setReuseAddr(true);
        server.setDaemon(true);
        server.start();
        daemon(() -> {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:sss", Locale.US);
            while (true) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    return;
                }
                for (WebSocket conn : sessions.values()) {
                    conn.send("{\"Msg_ID\":\"HEARTBEAT\",\"Command\":\"HEARTBEAT\",\"HB_Time\":\"" + format.format(new Date()) + "\"}");
                }
            }
        });
    }

    private void onCommand(WebSocket conn, JSONObject in) throws JSONException {
        String command = in.optString("COMMAND");
        String login = in.optString("LOGIN_ID");
        JSONObject account = account(login);
        JSONObject out = new JSONObject();
        switch (command) {
            case "Login": {
                out.put("Msg_ID", "LOGIN_RESPONSE");
                out.put("Command", "LOGIN_RESPONSE");
                boolean otpPassedNow;
                synchronized (otpPassed) {
                    otpPassedNow = otpPassed.remove(login);
                }
                if (account == null || !account.getString("password").equals(in.optString("PASSWORD"))) {
                    out.put("STATUS", "NG");
                    out.put("ERROR_CODE", "LGN001");
                    out.put("ERROR_MESSAGE", "Incorrect login ID or password.");
                } else if (account.has("otp") && !otpPassedNow) {
                    out.put("STATUS", "NG");
                    out.put("ERROR_CODE", "OTP999");
                    out.put("ERROR_MESSAGE", "Please enter the one-time password sent to you.");
                    out.put("OTP_VALID_TIME", 120);
                    out.put("REQUEST_TIME", format("HH:mm:ss", MARKET_ZONE).format(new Date()));
                    out.put("OTP_SENT_SMS_NO", account.optString("sms"));
                } else {
                    WebSocket old = sessions.put(login, conn);
                    if (old != null && old != conn) {
                        old.send("{\"Msg_ID\":\"SYSMSG\",\"Command\":\"SYSMSG\",\"SysCode\":\"KO1\"}");
                    }
                    out.put("STATUS", "OK");
                    out.put("LOGIN_ID", login);
                    out.put("CLIENT_ID", account.getString("client"));
                    out.put("SESSION_KEY", "S-" + login + "-" + System.currentTimeMillis());
                    JSONObject result = new JSONObject();
                    result.put("SITE_ID", "HSC");
                    result.put("FSEC", "1");
                    result.put("FORCE_CHG_PWD", "N");
                    out.put("RESULT", result);
                    conn.send(out.toString());
                    push(conn, account, true);
                    return;
                }
                conn.send(out.toString());
                return;
            }
            case "Logout":
                sessions.values().remove(conn);
                conn.close();
                return;
            default:
                out.put("Command", command);
                out.put("Msg_ID", command.replace("_REQUEST", "_RESPONSE"));
                out.put("REQ_ID", in.optInt("REQ_ID"));
                String refusal = command.equals("CONSIDERATION_REQUEST") || command.equals("ORDER_PLACEMENT_REQUEST")
                        ? jsonOrder(command, in, account(sessionLogin(conn)), out) : null;
                out.put("STATUS", refusal == null ? "OK" : "NG");
                if (refusal != null) {
                    out.put("ERROR_MESSAGE", refusal);
                }
                conn.send(out.toString());
        }
    }

    /** The login whose session this connection is, or "". */
    private String sessionLogin(WebSocket conn) {
        for (Map.Entry<String, WebSocket> e : sessions.entrySet()) {
            if (e.getValue() == conn) {
                return e.getKey();
            }
        }
        return "";
    }

    /** After a login: the client's holdings, then each of its orders. */
    private void push(WebSocket conn, JSONObject account, boolean orders) throws JSONException {
        String client = account.getString("client");
        JSONObject holding = new JSONObject();
        holding.put("Msg_ID", "HOLDING");
        holding.put("Command", "PUSH");
        holding.put("CLIENT_ID", client);
        JSONArray cash = new JSONArray();
        JSONArray list = account.getJSONArray("cash");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            cash.put(new JSONObject().put("currency", c.getString("currency")).put("cash_bal", c.getDouble("balance"))
                    .put("availableBal", c.getDouble("available")).put("cash_hold", c.getDouble("hold")).put("buyingPower", c.getDouble("buyingPower"))
                    .put("availMktVal", marketValue(account)));
        }
        holding.put("cashHolding", cash);
        JSONArray stocks = new JSONArray();
        list = account.getJSONArray("holdings");
        for (int i = 0; i < list.length(); i++) {
            JSONObject h = list.getJSONObject(i);
            stocks.put(new JSONObject().put("instrument_code", h.getString("code")).put("exchange_code", h.getString("exchange"))
                    .put("avail_qty", h.getLong("qty")).put("ledgal_bal", h.getLong("qty")).put("avg_cost", h.getDouble("avgCost"))
                    .put("avail_mkt_value", h.getLong("qty") * lastPrice(h.getString("code"))).put("settled_qty", h.getLong("qty"))
                    .put("nominal", lastPrice(h.getString("code"))).put("unrealized_pl", (lastPrice(h.getString("code")) - h.getDouble("avgCost")) * h.getLong("qty"))
                    .put("instrument_name", h.getString("name")));
        }
        holding.put("stockHolding", stocks);
        conn.send(holding.toString());
        list = orders ? account.getJSONArray("orders") : new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (o.optInt("daysAgo", 0) > 0) continue; // the book pushes today's orders; older ones are the history's
            conn.send(new JSONObject().put("Msg_ID", "ORDER").put("Command", "PUSH").put("CLIENT_ID", client).put("SysOrderNo", o.getString("no"))
                    .put("StockCD", o.getString("code")).put("Side", o.getString("side")).put("Price", o.getDouble("price"))
                    .put("Qty", o.getLong("qty")).put("ExeQty", o.getLong("done")).put("Status", o.getString("status"))
                    .put("Destination", "SEHK").put("Ename", o.getString("name")).toString());
        }
    }

    // ---- order tickets: the consideration (UO8) and the placement (UO1) ----

    private int nextOrderNo;

    /** The quote of a stock code in the data file, or null. */
    private JSONObject price(String code) throws JSONException {
        JSONArray prices = data.getJSONArray("prices");
        for (int i = 0; i < prices.length(); i++) {
            String symbol = prices.getJSONObject(i).getString("symbol");
            if (symbol.equals(code) || symbol.startsWith(code + ".")) {
                return prices.getJSONObject(i);
            }
        }
        return null;
    }

    private static double number(G2Record record, FieldKey key) {
        String text = record.getString(key);
        return text == null || text.isEmpty() ? Double.NaN : Double.parseDouble(text);
    }

    /**
     * Prices an order from the request (market orders at the last price) and either answers its
     * consideration with the charges of the data file, or places it in the client's order book and
     * pushes it to the client's session. Returns the refusal, or null.
     */
    private String order(ResponseMessage request, JSONObject account, ResponseMessage reply) throws JSONException {
        G2Record in = request.getRecord(RecordType.DEFAULT);
        String code = in.getString(FieldKey.STOCK_CODE);
        String type = in.getString(FieldKey.ORDER_TYPE_EXCHANGE);
        long qty = in.getLong(FieldKey.ORDER_QTY, 0);
        double price = number(in, FieldKey.PRICE);
        double trigger = number(in, FieldKey.TRIGGER_PRICE);
        String remark = in.getString(FieldKey.REMARK);
        if ("212".equals(type) && remark != null && remark.split("\\^").length == 3) {
            price = Double.parseDouble(remark.split("\\^")[0]);
            trigger = Double.parseDouble(remark.split("\\^")[1]);
        }
        JSONObject quote = price(code);
        if (quote == null) {
            return "Unknown stock code.";
        }
        if (qty <= 0) {
            return "Invalid quantity.";
        }
        if (Double.isNaN(price) || price <= 0 || "01".equals(type) || "MTL".equals(type)) {
            price = quote.getDouble("last");
        }
        if (request.actionKind == ActionKind.ConfirmOrder) {
            G2Record order = new G2Record();
            order.setString(FieldKey.BUY_SELL, in.getString(FieldKey.BUY_SELL));
            order.setString(FieldKey.values()[406], Double.toString(price));
            order.setString(FieldKey.values()[38], code);
            order.setLong(FieldKey.ORDER_QTY, qty);
            if (!Double.isNaN(trigger)) {
                order.setString(FieldKey.values()[78], Double.toString(trigger));
            }
            G2RecordList orders = new G2RecordList(RecordType.ORDER);
            orders.addRecord(order, false);
            reply.addRecordList(orders);
            G2RecordList charges = new G2RecordList(RecordType.COMMISSION_DETAIL);
            JSONArray list = data.getJSONArray("charges");
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                G2Record charge = new G2Record();
                charge.setString(FieldKey.values()[384], c.getString("name"));
                charge.setString(FieldKey.values()[386], Double.toString(c.getDouble("rate")));
                charge.setString(FieldKey.values()[484], Double.toString(c.optDouble("min", 0)));
                charge.setString(FieldKey.values()[485], Double.toString(c.optDouble("max", 0)));
                charge.setInt(FieldKey.values()[389], -2);
                charge.setInt(FieldKey.values()[390], 3);
                charges.addRecord(charge, false);
            }
            reply.addRecordList(charges);
            return null;
        }
        String no = place(account, code, in.getString(FieldKey.BUY_SELL), price, qty, quote, type);
        pushOrder(reply, findOrder(account, no)); // its status update carries its type, which the push does not
        G2Record result = new G2Record();
        result.setString(FieldKey.REF_SEQ_NUM, no);
        result.setString(FieldKey.values()[3], no);
        result.setString(FieldKey.RETURN_STATUS, "1");
        G2RecordList results = new G2RecordList(RecordType.ORDER_RESP);
        results.addRecord(result, false);
        reply.addRecordList(results);
        return null;
    }

    /** Places an order in the client's order book and pushes it to the client's session; returns its number. */
    private String place(JSONObject account, String code, String side, double price, long qty, JSONObject quote, String type) throws JSONException {
        String no = "A" + nextOrderNo++;
        // A placed order starts outstanding with nothing done, and nothing here ever fills it;
        // only an amend or a cancel changes it afterwards, whereas an exchange matches orders
        // against the market.
        account.getJSONArray("orders").put(new JSONObject().put("no", no).put("code", code).put("side", side).put("price", price)
                .put("qty", qty).putOpt("type", type).put("done", 0).put("status", "outstanding").put("name", quote.getString("name")));
        WebSocket session = sessions.get(account.getString("login"));
        if (session != null && session.isOpen()) {
            session.send(new JSONObject().put("Msg_ID", "ORDER").put("Command", "PUSH").put("CLIENT_ID", account.getString("client"))
                    .put("SysOrderNo", no).put("StockCD", code).put("Side", side).put("Price", price).put("Qty", qty)
                    .put("ExeQty", 0).put("Status", "outstanding").put("Destination", "SEHK").put("Ename", quote.getString("name")).toString());
        }
        return no;
    }

    /**
     * The JSON API's order requests (CONSIDERATION_REQUEST, ORDER_PLACEMENT_REQUEST) of the session's
     * client: priced as the G2 ones (market orders at the last price); the consideration answers the
     * charges of the data file on it, the placement the new order's number. Returns the refusal, or null.
     */
    private String jsonOrder(String command, JSONObject in, JSONObject account, JSONObject out) throws JSONException {
        String code = in.optString("INSTRUMENT_NO");
        String type = in.optString("MATCHING_TYPE");
        long qty = in.optLong("QUANTITY", 0);
        double price = in.optDouble("PRICE", Double.NaN);
        JSONObject quote = price(code);
        if (account == null || quote == null) {
            return "Unknown stock code.";
        }
        if (qty <= 0) {
            return "Invalid quantity.";
        }
        if (Double.isNaN(price) || price <= 0 || "01".equals(type) || "MTL".equals(type) || "MO".equals(type) || "AO".equals(type)) {
            price = quote.getDouble("last");
        }
        JSONObject result = new JSONObject();
        if (command.equals("CONSIDERATION_REQUEST")) {
            double consideration = price * qty;
            JSONArray charges = new JSONArray();
            JSONArray list = data.getJSONArray("charges");
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                double fee = Math.max(consideration * c.getDouble("rate"), c.optDouble("min", 0));
                fee = c.optDouble("max", 0) > 0 ? Math.min(fee, c.getDouble("max")) : fee;
                charges.put(new JSONObject().put("NAME", c.getString("name")).put("AMOUNT", Math.round(fee * 100) / 100.0));
            }
            result.put("PRICE", price).put("QUANTITY", qty).put("CONSIDERATION", consideration).put("CHARGES", charges);
        } else {
            result.put("SysOrderNo", place(account, code, in.optString("BID_ASK_TYPE"), price, qty, quote, type));
        }
        out.put("RESULT", result);
        return null;
    }

    // ---- the order screens' requests: history, amend, cancel, executions, instructions ----

    private static final Set<ActionKind> ORDER_ACTIONS = java.util.EnumSet.of(ActionKind.RefreshOrder, ActionKind.AmendOrder,
            ActionKind.CancelOrder, ActionKind.OrderExecutionDetail, ActionKind.OrderInstruction, ActionKind.InstrumentInfo);
    /** What the server pushes after a reply: the changed order's status update (SU02). */
    private final Map<ResponseMessage, ResponseMessage> followUps = new ConcurrentHashMap<>();

    /** The order's new state, pushed as the trade connection's order status update. */
    private void pushOrder(ResponseMessage reply, JSONObject o) throws JSONException {
        ResponseMessage update = new ResponseMessage(ActionKind.OrderStatusUpdate, reply.country);
        update.reply = true;
        update.timestamp = reply.timestamp;
        G2RecordList list = new G2RecordList(RecordType.ORDER);
        G2Record record = orderRecord(o, inputTime(o));
        // Without its stock (field 17), which the app takes as the order's English name too: the order keeps its name.
        record.fields.remove(FieldKey.values()[17]);
        record.setString(FieldKey.values()[65], format("yyyyMMdd-HHmmss", MARKET_ZONE).format(new Date())); // updated now
        list.addRecord(record, false);
        update.addRecordList(list);
        followUps.put(reply, update);
    }
    private static final java.util.TimeZone MARKET_ZONE = java.util.TimeZone.getTimeZone("GMT+8");

    private static SimpleDateFormat format(String pattern, java.util.TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(zone);
        return f;
    }

    /** When the order was input: "daysAgo" days before today (the machine's day, as the app counts its ranges) at its "time" (HHmmss, the market's time). */
    private static Date inputTime(JSONObject o) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -o.optInt("daysAgo", 0));
        java.util.Calendar c = java.util.Calendar.getInstance(MARKET_ZONE);
        c.clear();
        c.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        String t = o.optString("time", "093000");
        c.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(t.substring(0, 2)));
        c.set(java.util.Calendar.MINUTE, Integer.parseInt(t.substring(2, 4)));
        c.set(java.util.Calendar.SECOND, Integer.parseInt(t.substring(4, 6)));
        return c.getTime();
    }

    private static JSONObject findOrder(JSONObject account, String no) throws JSONException {
        JSONArray orders = account.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("no").equals(no)) return orders.getJSONObject(i);
        }
        return null;
    }

    /** What happened to the order, as its instructions: new, then each amend and cancel. */
    private static JSONArray history(JSONObject o) throws JSONException {
        JSONArray events = o.optJSONArray("events");
        if (events == null) {
            events = new JSONArray().put(new JSONObject().put("type", 1).put("qty", o.getLong("qty")).put("price", o.getDouble("price"))
                    .put("time", format("yyyyMMdd-HHmmss", MARKET_ZONE).format(inputTime(o))));
            o.put("events", events);
        }
        return events;
    }

    private static void addEvent(JSONObject o, int type) throws JSONException {
        history(o).put(new JSONObject().put("type", type).put("qty", o.getLong("qty")).put("price", o.getDouble("price"))
                .put("time", format("yyyyMMdd-HHmmss", MARKET_ZONE).format(new Date())));
    }

    /** The order screens' replies, computed from the account's order book; an error text or null. */
    private String orderReply(ResponseMessage request, ResponseMessage reply, JSONObject account) throws JSONException {
        G2Record in = request.getRecord(RecordType.DEFAULT);
        if (in == null) return "No request record.";
        synchronized (account) {
            if (request.actionKind == ActionKind.InstrumentInfo) {
                // The stock's trading details: its lot size, from the prices list.
                String code = in.getString(FieldKey.STOCK_CODE);
                JSONArray prices = data.getJSONArray("prices");
                for (int i = 0; i < prices.length(); i++) {
                    JSONObject p = prices.getJSONObject(i);
                    if (p.getString("symbol").startsWith(code + ".")) {
                        G2Record r = new G2Record();
                        r.setString(FieldKey.STOCK_CODE, code);
                        r.setString(FieldKey.EXCHANGE_ID, "SEHK");
                        r.setLong(FieldKey.values()[37], p.optLong("lot", 1));
                        G2RecordList list = new G2RecordList(RecordType.DEFAULT);
                        list.addRecord(r, false);
                        reply.addRecordList(list);
                        return null;
                    }
                }
                return "Unknown instrument.";
            }
            if (request.actionKind == ActionKind.RefreshOrder) {
                SimpleDateFormat utc = format("yyyyMMdd-HHmmss", java.util.TimeZone.getTimeZone("UTC"));
                Date begin, end;
                try {
                    begin = utc.parse(in.getString(FieldKey.BEGIN_DATE));
                    end = utc.parse(in.getString(FieldKey.END_DATE));
                } catch (java.text.ParseException e) {
                    return "Invalid date range.";
                }
                String code = in.getString(FieldKey.STOCK_CODE);
                G2RecordList list = new G2RecordList(RecordType.ORDER);
                JSONArray orders = account.getJSONArray("orders");
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject o = orders.getJSONObject(i);
                    Date time = inputTime(o);
                    // The whole days of the range: from the start of the begin day to the end of the end day, holding the order's day.
                    Date day = dayStart(new Date(), -o.optInt("daysAgo", 0));
                    if (day.before(dayStart(begin, 0)) || !day.before(dayStart(end, 1))) continue;
                    if (code != null && !code.isEmpty() && !code.equals(o.getString("code"))) continue;
                    list.addRecord(orderRecord(o, time), false);
                }
                reply.addRecordList(list);
                return null;
            }
            JSONObject o = findOrder(account, in.getString(FieldKey.REF_SEQ_NUM));
            if (o == null) return "Order not found.";
            String state = o.optString("statusCode", "QE");
            boolean open = !state.equals("FF") && !state.equals("CA") && !state.equals("RJ") && !state.equals("EX");
            switch (request.actionKind) {
                case AmendOrder: {
                    if (!open) return "The order can no longer be amended.";
                    double price = Double.parseDouble(in.getString(FieldKey.PRICE));
                    long qty = in.getLong(FieldKey.ORDER_QTY, -1);
                    if (qty <= o.optLong("done", 0) || price < 0) return "Invalid price or quantity.";
                    if (price > 0) o.put("price", price);
                    o.put("qty", qty);
                    addEvent(o, 4);
                    pushOrder(reply, o);
                    return null;
                }
                case CancelOrder:
                    if (!open) return "The order can no longer be cancelled.";
                    o.put("statusCode", "CA");
                    addEvent(o, 3);
                    pushOrder(reply, o);
                    return null;
                case OrderExecutionDetail: {
                    G2RecordList list = new G2RecordList(RecordType.ORDER_DETAIL);
                    JSONArray fills = o.optJSONArray("fills");
                    for (int i = 0; fills != null && i < fills.length(); i++) {
                        JSONObject f = fills.getJSONObject(i);
                        G2Record r = new G2Record();
                        r.setString(FieldKey.MATCH_NUM, o.getString("no") + "-" + (i + 1));
                        r.setString(FieldKey.values()[11], Double.toString(f.getDouble("price")));
                        r.setLong(FieldKey.values()[10], f.getLong("qty"));
                        r.setString(FieldKey.values()[19], format("yyyyMMdd-HHmmss", MARKET_ZONE).format(
                                new Date(inputTime(o).getTime() + 60000L * (i + 1))));
                        list.addRecord(r, false);
                    }
                    reply.addRecordList(list);
                    return null;
                }
                default: {
                    G2RecordList list = new G2RecordList(RecordType.ORDER_INSTR);
                    JSONArray events = history(o);
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject e = events.getJSONObject(i);
                        G2Record r = new G2Record();
                        r.setString(FieldKey.INSERT_TIME, e.getString("time"));
                        r.setString(FieldKey.ORDER_INSTR, new String[] {"", "I", "", "D", "C"}[e.getInt("type")]); // new, cancel (delete), amend (change)
                        r.setLong(FieldKey.values()[10], e.getLong("qty"));
                        r.setString(FieldKey.values()[11], Double.toString(e.getDouble("price")));
                        r.setString(FieldKey.values()[13], o.getString("code"));
                        list.addRecord(r, false);
                    }
                    reply.addRecordList(list);
                    return null;
                }
            }
        }
    }

    /** An order of the order list, in the fields the app's order parser reads (by FieldKey ordinal). */
    private static G2Record orderRecord(JSONObject o, Date time) throws JSONException {
        G2Record r = new G2Record();
        r.setString(FieldKey.REF_SEQ_NUM, o.getString("no"));
        r.setString(FieldKey.values()[17], o.getString("code"));
        r.setString(FieldKey.values()[13], o.optString("exchange", "SEHK"));
        r.setString(FieldKey.values()[16], o.getString("side"));
        r.setString(FieldKey.values()[11], Double.toString(o.getDouble("price")));
        r.setLong(FieldKey.values()[10], o.getLong("qty"));
        // its order type; a limit order placed without one is an enhanced limit order (02)
        r.setString(FieldKey.ORDER_TYPE_EXCHANGE, o.optString("type").isEmpty() ? "04" : o.optString("type"));
        r.setLong(FieldKey.values()[348], o.optLong("done", 0));
        JSONArray fills = o.optJSONArray("fills");
        double amount = 0, filled = 0;
        for (int i = 0; fills != null && i < fills.length(); i++) {
            amount += fills.getJSONObject(i).getLong("qty") * fills.getJSONObject(i).getDouble("price");
            filled += fills.getJSONObject(i).getLong("qty");
        }
        if (filled > 0) {
            r.setString(FieldKey.values()[78], Double.toString(amount / filled)); // the executions' average price
        }
        r.setLong(FieldKey.values()[25], o.getLong("qty") - o.optLong("done", 0));
        String state = o.optString("statusCode", "QE");
        r.setString(FieldKey.values()[363], state);
        r.setString(FieldKey.values()[64], state);
        r.setBoolean(FieldKey.values()[69], !state.equals("FF") && !state.equals("CA") && !state.equals("RJ") && !state.equals("EX"));
        r.setString(FieldKey.values()[49], format("yyyyMMdd-HHmmss", MARKET_ZONE).format(time));
        r.setString(FieldKey.values()[65], format("yyyyMMdd-HHmmss", MARKET_ZONE).format(time)); // its update time
        return r;
    }

    private static Date dayStart(Date day, int daysAfter) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(day);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        c.add(java.util.Calendar.DAY_OF_MONTH, daysAfter);
        return c.getTime();
    }
}
