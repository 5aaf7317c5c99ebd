package protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;

import asset.ClientRecord;
import app.view.utils.ViewUtils;
import asset.AssetInfo;

/**
 * A G2 trade message, request or reply. ViewUtils.parseResponse reads one from the wire; toBytes
 * writes one in the same layout: header fields ("code=value" 0x01 ...) 0x05, then blocks, each
 * "type" 0x12 records (each ended by 0x15) and child blocks (each ended by 0x16), ended by 0x11.
 * DEFAULT records use '^' and 0x04 in place of '=' and 0x01.
 */
public class ResponseMessage {
    /** Header fields (FieldKey ordinals 1, 8, 9, 23, 29, 30, 101). */
    public String sender, sequence, target, sessionId, timestamp, reference;
    public ActionKind actionKind = ActionKind.None;
    /** The country of a request (HK, CN, US, JP), which picks the message code's variant. */
    public String country;
    public byte[] raw;
    /** A reply carries its request's code with "R" in front. */
    public boolean reply;
    /** RETURN_STATUS of the DEFAULT record: 1 is success. */
    public int status;
    public String errorCode, errorMessage;
    public final ArrayList<G2RecordList> recordLists = new ArrayList<>();

    // The names the handlers read, filled from the fields above by decode.
    public boolean success;
    public int senderId, requestId;
    public ActionKind action, code, messageType, messageId;
    public String errorText, returnMessage, detail, returnCode;
    public String clientRefId, subClientRefId;

    public ResponseMessage() {
    }

    public ResponseMessage(ActionKind kind) {
        this.actionKind = kind;
    }

    public ResponseMessage(ActionKind kind, String country) {
        this(kind);
        this.country = country;
    }

    /** Parses a reply from the wire; null when the bytes hold no message. */
    public static ResponseMessage decode(byte[] data) {
        ResponseMessage m = ViewUtils.parseResponse(data);
        if (m != null) {
            m.success = m.status == 1;
            m.senderId = m.requestId = parseId(m.sequence);
            m.action = m.code = m.messageType = m.messageId = m.actionKind;
            m.errorText = m.returnMessage = m.detail = m.errorMessage;
            m.returnCode = m.errorCode;
        }
        return m;
    }

    private static int parseId(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void addRecordList(G2RecordList list) {
        recordLists.add(list);
    }

    /** The first block of this type, or null. */
    public G2RecordList getRecordList(RecordType type) {
        for (G2RecordList list : recordLists) {
            if (list.type == type) {
                return list;
            }
        }
        return null;
    }

    public G2RecordList getRecords(RecordType type) { return getRecordList(type); }

    /** Every block of this type. */
    public ArrayList<G2RecordList> getRecordLists(RecordType type) {
        ArrayList<G2RecordList> lists = new ArrayList<>();
        for (G2RecordList list : recordLists) {
            if (list.type == type) {
                lists.add(list);
            }
        }
        return lists;
    }

    /** The first record of the first block of this type, or null. */
    public G2Record getRecord(RecordType type) {
        G2RecordList list = getRecordList(type);
        return list == null ? null : list.first();
    }

    public int getStatus() { return status; }

    public int statusCode() { return status; }

    public int getResult() { return status; }

    /** The header time stamp ("yyyyMMdd-HHmmss") in the zone utcOffsetHours from UTC. */
    public Date formatTime(int utcOffsetHours) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        format.setTimeZone(new SimpleTimeZone(utcOffsetHours * 3600000, "GMT"));
        try {
            return timestamp == null ? new Date() : format.parse(timestamp);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public Date getQueryDate(int utcOffsetHours) { return formatTime(utcOffsetHours); }

    public Date getQueryTime(int utcOffsetHours) { return formatTime(utcOffsetHours); }

    public Date getTimestamp(int utcOffsetHours) { return formatTime(utcOffsetHours); }

    public Date getDate(int utcOffsetHours) { return formatTime(utcOffsetHours); }

    public Date getTime() { return formatTime(0); }

    public Date getTime(int utcOffsetHours) { return formatTime(utcOffsetHours); }

    /** The header time stamp as sent. */
    public String getResponseTime() { return timestamp; }

    /** The header time stamp shown for the locale. */
    public String localize(Locale locale) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(getTime());
    }

    /**
     * A list of code entries "code:English name:Chinese name:default" separated by ','; null for
     * no bytes. The default flag is "Y" for the entry that is the default.
     */
    public static ArrayList<AssetInfo> parseAssets(byte[] data) {
        if (data == null) {
            return null;
        }
        ArrayList<AssetInfo> list = new ArrayList<>();
        for (String entry : new String(data, StandardCharsets.UTF_8).split(",")) {
            String[] parts = entry.split(":", -1);
            AssetInfo item = new AssetInfo();
            item.code = parts[0];
            item.englishName = parts.length > 1 ? parts[1] : "";
            item.chineseName = parts.length > 2 ? parts[2] : "";
            item.isDefault = parts.length > 3 && parts[3].equals("Y");
            list.add(item);
        }
        return list;
    }

    /** Copies one field of a client record (client id, name, account type) into client. */
    public static void copyField(G2Record record, FieldKey key, ClientRecord client) {
        if (key == FieldKey.CLIENT_ID) {
            client.clientId = record.getString(key);
        } else if (key == FieldKey.CLIENT_ACCOUNT_TYPE) {
            client.accountType = record.getString(key);
        } else if (key.ordinal() == 291) {
            client.name = record.getText(key);
        }
    }

    // ---- writing ----

    private static final Map<ActionKind, String> CODES = new EnumMap<>(ActionKind.class);

    static {
        String table = "5 Logout A Login UO1 NewOrder UO2 AmendOrder UO3 CancelOrder UO4 RefreshOrder"
                + " UO5 OrderExecutionDetail UO8 ConfirmOrder US1 ChangeLoginPW US2 ChangeTradePW"
                + " US3 ForgotLoginPW SU01 OrderBookRebuild SU02 OrderStatusUpdate SU03 OrderExecutionUpdate"
                + " SU07 MktStatusRebuild SU09 MktStatusUpdate SU18 HoldingUpdate SU93 OrderBookComplete"
                + " SU96 ClearData SU99 HeartBeat UO10 SubMitOverriding UO16 ClientBasicInfo UO26 SpreadTable"
                + " UO30 OrderInstruction UO45 NewSpecialOrder UO53 MultiCancelOrder UQ01 CashHolding"
                + " UQ02 StockHoldingAll UQ06 InstrumentInfo UQ07 ErrorMessage UQ08 StockHolding"
                + " UQ09 VerifySession UQ34 BuyingPower SU100 Disconnect SU103 ResetOrderSeq"
                + " UQ105 OrderDetailQuery UQ109 Commission UQ115 SystemParam UQ182 AuthPersonInfo"
                + " UQ184 QueryOTP UQ185 ChangeLoginPWVerify UQ186 InstrumentInfoAll UQ187 ClientInfoOTP"
                + " UQ188 HandleOTP UQ190 SaveInfoReq UQ191 QueryInfoReq UQ206 CheckCashTransfer"
                + " UQ236 UpdatePendingWithdrawAmt UQ243 OCT_OJB UQ253 AutoPortfolio UQ254 CashStatement"
                + " UQ255 StockStatement UQ256 MonthlyReport UQ257 QueryRightSub UQ258 RightSub"
                + " UQ259 PendingTrans UQ260 PendingTransCancel UQ261 CIASetting UQ262 CIAModel UQ263 CIACreate"
                + " UQ264 HoldingAlert UQ265 HoldingAlertUpdate UQ268 BankAccount UQ269 CashTransfer"
                + " UQ270 GroupCashTransfer UQ274 SystemParamList UQ276 QueryStockTransfer"
                + " UQ277 QueryHoldingStockTransfer UQ278 StockTransfer UQ279 StockTransferCancel"
                + " UQ280 QueryCashTransfer";
        String[] words = table.split(" ");
        for (int i = 0; i < words.length; i += 2) {
            CODES.put(ActionKind.valueOf(words[i + 1]), words[i]);
        }
    }

    /**
     * The wire code of a message kind, the inverse of ViewUtils.parseMessageType. New, cancel and
     * confirm orders for CN, US and JP carry the country in the code: UO1 becomes UO201, UO301 or
     * UO401. A reply carries the request's code with "R" in front.
     */
    public static String codeOf(ActionKind kind, String country) {
        String code = CODES.get(kind);
        if (code == null) {
            return "";
        }
        int variant = country == null ? -1 : Arrays.asList("CN", "US", "JP").indexOf(country);
        if (variant >= 0 && (kind == ActionKind.NewOrder || kind == ActionKind.CancelOrder || kind == ActionKind.ConfirmOrder)) {
            code = "UO" + (variant + 2) + "0" + code.substring(2);
        }
        return code;
    }

    /** The message in the layout ViewUtils.parseResponse reads. */
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        G2Record header = new G2Record();
        header.setString(FieldKey.values()[1], sender);
        header.setString(FieldKey.values()[8], sequence);
        header.setString(FieldKey.values()[9], (reply ? "R" : "") + codeOf(actionKind, country));
        header.setString(FieldKey.values()[23], target);
        header.setString(FieldKey.values()[29], sessionId);
        header.setString(FieldKey.values()[30], timestamp);
        header.setString(FieldKey.values()[101], reference);
        writeFields(out, header, true);
        out.write(5);
        for (G2RecordList list : recordLists) {
            writeBlock(out, list);
            out.write(17);
        }
        return out.toByteArray();
    }

    private static void writeBlock(ByteArrayOutputStream out, G2RecordList list) {
        out.writeBytes(Integer.toString(RecordType.codeOf(list.type)).getBytes(StandardCharsets.UTF_8));
        out.write(18);
        for (G2Record record : list.records) {
            writeFields(out, record, list.type != RecordType.DEFAULT);
            out.write(21);
        }
        for (G2RecordList child : list.children) {
            writeBlock(out, child);
            out.write(22);
        }
    }

    private static void writeFields(ByteArrayOutputStream out, G2Record record, boolean keyValue) {
        for (Map.Entry<FieldKey, byte[]> e : record.fields.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            out.writeBytes(Integer.toString(FieldKey.codeOf(e.getKey())).getBytes(StandardCharsets.UTF_8));
            out.write(keyValue ? '=' : '^');
            out.writeBytes(e.getValue());
            out.write(keyValue ? 1 : 4);
        }
    }

    public Date getTradeTimestamp(int utcOffsetHours) { return formatTime(utcOffsetHours); }

    public void addGroup(G2RecordList list) { addRecordList(list); }
}
