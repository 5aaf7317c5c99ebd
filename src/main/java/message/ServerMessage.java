package message;

import org.json.JSONObject;

/**
 * A G2WS message: a JSON object sent or received over NetworkManager's connection. A request names
 * its command; a reply carries its Msg_ID, status and error fields (NetworkManager.parseResponse).
 */
public class ServerMessage {
    public final String command;
    /** The message's JSON (body is the same for requests that RequestBuilder builds). */
    public JSONObject json, body;
    public int requestId = Integer.MIN_VALUE;
    public String messageId;
    public boolean statusOk, accepted;
    public String errorCode, errorMessage, sysCode;

    public ServerMessage(String command) {
        this.command = command;
    }

    public JSONObject json() {
        return json;
    }

    public JSONObject getJson() { return json; }

    /** The request as sent: its fields with COMMAND and REQ_ID. */
    public String toText() {
        JSONObject out = json != null ? json : body != null ? body : new JSONObject();
        util.StringUtils.put(out, "COMMAND", command);
        util.StringUtils.put(out, "REQ_ID", requestId);
        return out.toString();
    }

    @Override
    public String toString() {
        return json != null ? json.toString() : String.valueOf(command);
    }
}
