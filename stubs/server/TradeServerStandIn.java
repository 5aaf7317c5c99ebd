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

    private final JSONObject data;
    /** Logins that passed the one-time password: their next login is accepted once. */
    private final Set<String> otpPassed = new HashSet<>();
    /** The G2WS connection of each logged-in login. */
    private final Map<String, WebSocket> sessions = new ConcurrentHashMap<>();

    private TradeServerStandIn(JSONObject data) {
        this.data = data;
    }

    /** Starts the three servers once per process, from stubs/server/standin-data.json. */
    public static synchronized TradeServerStandIn start() throws IOException, JSONException {
        if (running == null) {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/standin-data.json")), StandardCharsets.UTF_8));
            TradeServerStandIn server = new TradeServerStandIn(data);
            JSONObject ports = data.getJSONObject("ports");
            server.listen(ports.getInt("g2"), server::serveTrade);
            server.listen(ports.getInt("feed"), server::serveFeed);
            server.startWebSocket(ports.getInt("g2ws"));
            server.startCharts(ports.getInt("chart"));
            running = server;
        }
        return running;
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

    // ---- G2 trade connection ----

    private void serveTrade(Socket socket) throws IOException, JSONException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        while (true) {
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            ResponseMessage request = ResponseMessage.decode(frame);
            if (request != null) {
                writeFrame(out, reply(request).toBytes());
            }
        }
    }

    /** The reply to a G2 request: its header echoed, a DEFAULT record with the return status. */
    public ResponseMessage reply(ResponseMessage request) throws JSONException {
        ResponseMessage reply = new ResponseMessage(request.actionKind, request.country);
        reply.reply = true;
        reply.sequence = request.sequence;
        reply.sender = request.sender;
        reply.timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        G2Record status = new G2Record();
        String error = null;
        JSONObject account = request.sender == null ? null : account(request.sender);
        if (request.actionKind == ActionKind.HandleOTP) {
            G2Record fields = request.getRecord(RecordType.DEFAULT);
            String code = fields == null ? null : fields.getString(FieldKey.ONE_TIME_PASSWORD);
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
                record.setString(FieldKey.values()[111], Double.toString(c.getDouble("available")));
                record.setString(FieldKey.values()[110], Double.toString(c.getDouble("buyingPower")));
                cash.addRecord(record, false);
            }
            reply.addRecordList(cash);
        }
        status.setString(FieldKey.RETURN_STATUS, error == null ? "1" : "0");
        if (error != null) {
            status.setString(FieldKey.RETURN_ERROR_CODE, "OTP001");
            status.setString(FieldKey.RETURN_ERROR_MSG, error);
        }
        G2RecordList block = new G2RecordList(RecordType.DEFAULT);
        block.addRecord(status, false);
        reply.recordLists.add(0, block);
        return reply;
    }

    // ---- price feed ----

    private void serveFeed(Socket socket) throws IOException, JSONException {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        daemon(() -> {
            try {
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    FieldMessage request = FieldMessage.parse(frame);
                    if (request != null && request.symbol != null) {
                        answerInfo(out, request);
                    }
                }
            } catch (IOException | JSONException e) {
                // the app closed the connection
            }
        });
        JSONArray prices = data.getJSONArray("prices");
        for (int i = 0; i < prices.length(); i++) {
            writeFrame(out, snapshot(prices.getJSONObject(i)).toBytes());
        }
        // Afterwards each second one symbol's price moves by a tick, up and down in turn.
        for (int tick = 0; ; tick++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            JSONObject p = prices.getJSONObject(tick % prices.length());
            FieldMessage m = new FieldMessage();
            m.type = 2;
            m.symbol = p.getString("symbol");
            double last = p.getDouble("last") + (tick / prices.length() % 2 == 0 ? 0.05 : 0.0);
            m.fields.put(303, String.format(Locale.US, "%.2f", last));
            writeFrame(out, m.toBytes());
        }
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
        if (p.has("expiry")) {
            m.fields.put(1118, p.getString("expiry"));
            m.fields.put(2099, p.getString("expiry"));
            m.fields.put(254, Long.toString(p.getLong("oi")));
        }
        return m;
    }

    private JSONObject price(String symbol) throws JSONException {
        JSONArray prices = data.getJSONArray("prices");
        for (int i = 0; i < prices.length(); i++) {
            if (prices.getJSONObject(i).getString("symbol").equals(symbol)) {
                return prices.getJSONObject(i);
            }
        }
        return null;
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
                if (prices.getJSONObject(i).getString("symbol").endsWith(".HK")) {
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
                    writeFrame(out, snapshot(price(months.getString(m))).toBytes());
                }
                writeFrame(out, contract.toBytes());
            }
        }
        for (String symbol : items != null ? items : List.of(key)) {
            JSONObject p = price(symbol);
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
        JSONObject p = price(params.getOrDefault("symbol", ""));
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
                    out.put("REQUEST_TIME", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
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
                    push(conn, account);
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
                out.put("STATUS", "OK");
                conn.send(out.toString());
        }
    }

    /** After a login: the client's holdings, then each of its orders. */
    private void push(WebSocket conn, JSONObject account) throws JSONException {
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
                    .put("availableBal", c.getDouble("available")).put("cash_hold", c.getDouble("hold")).put("buyingPower", c.getDouble("buyingPower")));
        }
        holding.put("cashHolding", cash);
        JSONArray stocks = new JSONArray();
        list = account.getJSONArray("holdings");
        for (int i = 0; i < list.length(); i++) {
            JSONObject h = list.getJSONObject(i);
            stocks.put(new JSONObject().put("instrument_code", h.getString("code")).put("exchange_code", h.getString("exchange"))
                    .put("avail_qty", h.getLong("qty")).put("ledgal_bal", h.getLong("qty")).put("avg_cost", h.getDouble("avgCost"))
                    .put("instrument_name", h.getString("name")));
        }
        holding.put("stockHolding", stocks);
        conn.send(holding.toString());
        list = account.getJSONArray("orders");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            conn.send(new JSONObject().put("Msg_ID", "ORDER").put("Command", "PUSH").put("CLIENT_ID", client).put("SysOrderNo", o.getString("no"))
                    .put("StockCD", o.getString("code")).put("Side", o.getString("side")).put("Price", o.getDouble("price"))
                    .put("Qty", o.getLong("qty")).put("ExeQty", o.getLong("done")).put("Status", o.getString("status"))
                    .put("Destination", "SEHK").put("Ename", o.getString("name")).toString());
        }
    }
}
