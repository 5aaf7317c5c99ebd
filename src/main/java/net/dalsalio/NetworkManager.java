/*
 * Manages one socket session with a JSON message server and tracks it in the state field (1 idle,
 * 4 socket open, 2 logged in, 5 during teardown). When the socket opens it sends either a built
 * Verify command or a prepared login message, and it queues each received non-empty UTF-8 payload
 * in pendingMessages; a worker thread is started in the constructor. Parsed messages go through
 * handleMessage, which handles login, heartbeat, system and error messages, removes answered
 * entries from pendingRequests and forwards the rest to the owning context's dispatcher. Failures
 * and kick-outs call disconnect, which sends Logout when logged in, tears down the transport and
 * heartbeat timer and returns to idle. They then call notifyListener, which turns the event into
 * session status changes, logout handling and a delegate status code.
 */
package net.dalsalio;

import androidx.activity.k_2;

import core.AppContext;
import app.ui4.AccountStore;
import app.ui4.TaskDispatcher;

import message.ServerMessage;

import logging.Logger;

import util.StringUtils;

import settings.SettingsProvider;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import text.NumberParser;

import org.json.JSONObject;

import diagnostics.LogLevel;

import r.Codes;

import types.QuoteField;
import types.SessionStatus;

import stream.HeartbeatTask;

import socket.ConnectionListener;
import socket.Transport;

/**
 * Receives transport callbacks through ConnectionListener. handleEvent and handleData ignore any
 * sender other than the current transport, so callbacks from a closed or replaced transport have
 * no effect.
 */
public final class NetworkManager implements ConnectionListener {

    public final int CONNECT_TIMEOUT = 15000000;
    public final int READ_TIMEOUT = 30000000;

    public static final int UNSET = 0;

    // Protocol/backend type for G2WS connections
    public String protocol;

    // Client ID assigned by the server after successful login
    public String clientId;

    // Second copy of the LOGIN_ID taken from the login response
    public String accountId;

    // Channel identifier used in API commands ("IH", "IA", or "WS")
    public String channel;

    // Language code used in API commands (e.g. "en")
    public String language;

    // Underlying transport for the connection
    public Transport transport;

    // Background worker thread
    public Thread workerThread;

    // Timer running the heartbeat task every second
    public Timer heartbeatTimer;

    // Queue of received text payloads
    public final LinkedBlockingQueue pendingMessages;

    // Login ID sent in the Verify and Logout commands
    public String loginId;

    // Prepared login message; when set, login runs in full mode
    public String streamId;

    public int version;

    // Connection state: 1 idle, 4 socket open, 2 logged in, 5 closing
    public int state;

    // Time of the last connection event or message, used for latency logs
    public Date lastEventTime;

    public String lastMessage;

    public int index;

    // Map of tracked outgoing requests waiting for responses, keyed by request ID
    public final ConcurrentHashMap pendingRequests;

    // Reference to the owning app context/controller
    public AppContext context;

    /**
     * Starts idle (state 1) with protocol G2WS and language en, picks the channel from
     * Codes.ordinalOf(4), and starts the worker thread at once, so each instance holds a thread
     * until finalize or setWorkerEnabled(false).
     */
    public NetworkManager() {
        this.context = null;

        new LinkedBlockingQueue();
        this.pendingMessages = new LinkedBlockingQueue();
        this.pendingRequests = new ConcurrentHashMap();
        this.accountId = null;
        this.clientId = null;
        this.channel = "IH";
        this.language = "en";
        this.protocol = null;
        this.transport = null;
        this.workerThread = null;
        this.heartbeatTimer = null;
        this.loginId = null;
        this.streamId = null;
        this.version = 1;
        this.state = 1;
        StringUtils.baseDate();
        this.lastEventTime = StringUtils.baseDate();
        this.lastMessage = null;
        this.index = -1;
        this.protocol = "G2WS";
        // Ordinal 3 or any unlisted value gives IH, 4 gives IA and 5 gives WS; for example,
        // ordinal 4 puts CHANNEL IA into every Verify and Logout command.
        switch (Codes.ordinalOf(4)) {
            case 3:
                this.channel = "IH";
                break;
            case 4:
                this.channel = "IA";
                break;
            case 5:
                this.channel = "WS";
                break;
            default:
                this.channel = "IH";
        }
        setWorkerEnabled( true );
    }

    @Override
    public final void finalize() throws Throwable {
        // Stops the heartbeat timer before interrupting the worker; each call does nothing when
        // its timer or thread is already null.
        super.finalize();
        setHeartbeatEnabled( false );
        setWorkerEnabled( false );
    }

    @Override
    public final void handleEvent( Object sender, int event ) {
        if ( sender != this.transport ) {
            return;
        }
        ConnectionEvent connReason = ConnectionEvent.NONE;
        String rspMsg = "";
        // event codes start at 1
        switch ( event - 1 ) {
            // Event codes are shifted down by one before the switch, so case 2 is event 3
            // (connection opened), cases 3 and 6 are events 4 and 7, and so on.
            case 2:

                Logger.debug( "a", "Connection Opened: [%s]", this.protocol );
                // State 4 means the socket is open but not logged in, which handleMessage requires
                // before an ORDER or HOLDING message can complete a stream login; lastEventTime
                // starts the login latency clock here.
                this.state = 4;
                this.lastEventTime = StringUtils.now();
                // Without a prepared streamId message, a Verify command is built from loginId,
                // channel and language; with one, that message is sent as it is.
                String string = this.streamId;

                if(string  == null) {
                    JSONObject login = new JSONObject();
                    StringUtils.put( login, "COMMAND", "Verify" );
                    StringUtils.put( login, "LOGIN_ID", this.loginId );
                    StringUtils.put( login, "CHANNEL", this.channel );
                    StringUtils.put( login, "LANG", this.language );
                    string = login.toString();
                }

                Logger.debug( "a", "Send Login - mode[%s]", this.streamId  != null ? "Full" : "Stream" );
                this.transport.send( string  );
                break;
            case 6:
            case 3:

                // A disconnect or error while logged in tears the session down, but connReason
                // stays NONE, so no listener notification follows; in any other state the event is
                // ignored.
                if ( this.state == 2 ) {
                    disconnect();
                    rspMsg = "Connection Disconnect/Error";
                    break;
                }
                break;
            case 4:

                // Connection and configuration failures always disconnect first and then report
                // ERR_DISCONNECT with their own log text.
                disconnect();
                connReason = ConnectionEvent.ERR_DISCONNECT;
                rspMsg = "Cannot Connect to Server!!!";
                break;
            case 5:

                disconnect();
                connReason = ConnectionEvent.ERR_DISCONNECT;
                rspMsg = "Invalid Server Config!!!";
                break;
            case 7:

                // A send failure only sets the text; connReason stays NONE, so nothing is logged
                // or notified.
                rspMsg = "Cannot send msg to server";
                break;
        }

        if ( connReason != ConnectionEvent.NONE ) {
            Logger.debug( "a", "Resp Message: %s", rspMsg );
            notifyListener( connReason, null );
        }
    }

    @Override
    public final void handleData( Transport source, byte[] data, int length ) {
        if ( source != this.transport ) {
            return;
        }

        // Null or empty arrays are reported as ERR_INVALID_PACKET, while a payload that decodes to
        // an empty string is dropped without notice.
        if ( (data  == null) || (data.length <= 0) ) {
            notifyListener( ConnectionEvent.ERR_INVALID_PACKET, null );
            return;
        }

        // The whole array is decoded as UTF-8 into one JSON text, and each non-empty text becomes
        // one entry in pendingMessages.
        String json = new String( data, Charset.forName( "UTF-8" ) );
        LinkedBlockingQueue queue = this.pendingMessages;
        if ( !StringUtils.isEmpty( json  ) ) {
            queue.add( json  );
        }
    }

    /**
     * Enabling creates a thread only when none is held. Disabling interrupts the thread and drops
     * the reference, so a later enable starts a new thread instead of reusing the old one.
     */
    public final void setWorkerEnabled( boolean enabled ) {
        if ( enabled ) {
            if ( this.workerThread == null ) {
                this.workerThread = new Thread( new k_2( 6, this ) );
                this.workerThread.start();
            }
        }
        else if ( this.workerThread != null ) {
            this.workerThread.interrupt();
            this.workerThread = null;
        }
    }

    /**
     * Builds a ServerMessage from a decoded reply, or returns null for null or invalid input. The
     * command comes from Command and falls back to COMMAND only when Command is empty. REQ_ID
     * defaults to Integer.MIN_VALUE when absent, and handleMessage treats that as having no
     * request. statusOk is true only when STATUS equals OK in any letter case, so a missing STATUS
     * counts as not OK.
     */
    public static ServerMessage parseResponse( JSONObject input ) {
        if ( (input  != null) && StringUtils.isValid( input  ) ) {
            String command = StringUtils.getString( input, "Command" );
            String upperCommand = StringUtils.getString( input, "COMMAND" );
            if ( StringUtils.isEmpty( command ) ) {
                command = upperCommand;
            }

            String status = StringUtils.getString( input, "STATUS" );
            int requestId = StringUtils.getInt( input, "REQ_ID", -2147483648 );
            ServerMessage message = new ServerMessage( command  );
            message.json = input;
            message.requestId = requestId;
            message.messageId = StringUtils.getString( input, "Msg_ID" );
            boolean statusOk;
            if ( status != null && status.equalsIgnoreCase( "OK" ) ) {
                statusOk = true;
            }
            else {
                statusOk = false;
            }

            message.statusOk = statusOk;
            StringUtils.getArray( input, "RESULT" );
            StringUtils.now();
            message.errorCode = StringUtils.getString( input, "ERROR_CODE" );
            message.errorMessage = StringUtils.getString( input, "ERROR_MESSAGE" );
            message.sysCode = StringUtils.getString( input, "SysCode" );
            return message;
        }

        return null;
    }

    /**
     * valid means parsing succeeded and the message carries a Msg_ID or a command. handled stays
     * true unless handleLoginResponse consumes a login response; in that case the message is
     * neither checked for kick-out codes nor forwarded.
     */
    public final void handleMessage( JSONObject message ) {
        ServerMessage rspMsg = null;
        boolean valid = false;
        boolean handled = true;

        try {
            rspMsg = parseResponse(message);
            if ( (rspMsg  != null) && (!StringUtils.isEmpty( rspMsg.messageId  ) || !StringUtils.isEmpty( rspMsg.command  )) ) {
                valid = true;
            }
        }
        catch(Exception e) {
            valid = false;
            Logger.log( LogLevel.Error, 2, "a", "Extract JSON Exception - ", new Object[0] );
            e.printStackTrace();
        }

        if ( valid ) {
            try {
                int recvType;
                // Msg_ID selects the branch. A null Msg_ID becomes an empty string, which maps to
                // -1 like any unlisted ID and goes straight to the common forwarding step.
                String type = rspMsg.messageId != null ? rspMsg.messageId : "";
                switch ( type ) {
                    case "SYSMSG":
                        recvType = 4;
                        break;
                    case "HEARTBEAT":
                        recvType = 3;
                        break;
                    case "LOGIN_RESPONSE":
                        recvType = 0;
                        break;
                    case "ERROR":
                        recvType = 5;
                        break;
                    case "ORDER":
                        recvType = 1;
                        break;
                    case "HOLDING":
                        recvType = 2;
                        break;
                    default:
                        recvType = -1;
                }

                switch ( recvType ) {
                    case 0:

                        // In full mode (streamId set), the login response carries the login
                        // identity and goes to handleLoginResponse. In stream mode it is ignored
                        // here and still forwarded below.
                        if ( this.streamId  == null ) {
                            break;
                        }
                        handleLoginResponse( rspMsg );
                        handled = false;
                        break;
                    case 1:
                    case 2:

                        // In stream mode, the first ORDER or HOLDING message after the socket
                        // opens counts as login success. Only state 4 moves to 2, so later
                        // messages and messages arriving in full mode just fall through to
                        // forwarding.
                        if ( this.streamId  != null ) {
                            break;
                        }
                        if ( this.state == 2 ) {
                            break;
                        }
                        if ( this.state != 4 ) {
                            break;
                        }
                        this.state = 2;
                        Logger.debug( "a", "Login Success(Latency=%dms): Connected", StringUtils.elapsedMillis( this.lastEventTime  ) );
                        notifyListener( ConnectionEvent.LOGIN_SUCCESS, rspMsg );
                        break;
                    case 3:

                        // HB_Time is parsed with the given pattern and its gap to the local clock
                        // is logged in seconds; no state changes.
                        Logger.debug("a", "Health Check, Time diff with local clock = %.3fs - ",
                                StringUtils.elapsedSeconds(NumberParser.parseDate(8, StringUtils.getString(message, "HB_Time"), "MM/dd/yyyy HH:mm:sss")),
                                message.toString());
                        break;
                    case 4:

                        // System messages matter only while logged in, and only SysCode KO1
                        // disconnects and reports ERR_KICKOUT.
                        if ( this.state != 2 ) {
                            break;
                        }
                        String sysCode = rspMsg.sysCode;
                        if ( (sysCode  != null) && sysCode.equals( "KO1" ) ) {
                            disconnect();
                            notifyListener( ConnectionEvent.ERR_KICKOUT, rspMsg );
                        }
                        break;
                    case 5:

                        // An ERROR while logged in is only logged. Before login it ends the
                        // attempt with disconnect and LOGIN_FAIL, and the message then still
                        // passes through the handled block below with state back at 1.
                        boolean printOut = ( this.state == 2 );
                        Logger.warn( "a", "Received ERROR response from Server%s", (printOut ? "(Login)" : "") );
                        if ( printOut ) {
                            break;
                        }
                        disconnect();
                        notifyListener( ConnectionEvent.LOGIN_FAIL, rspMsg );
                }
            }
            catch(Exception e) {
                Logger.log( LogLevel.Error, 2, "a", "Extract JSON Exception - ", new Object[0] );
                e.printStackTrace();
            }
        }

        if ( valid ) {
            // Only logged-in traffic refreshes lastEventTime, so before login the value keeps
            // measuring latency from the connection-open event.
            if ( this.state == 2 ) {
                this.lastEventTime = StringUtils.now();
            }

            if ( handled ) {
                String errorCode = rspMsg.errorCode;
                // These error codes force a kick-out
                if ( StringUtils.isEmpty( errorCode  )
                        || (!errorCode.equals( "SEE520" ) && !errorCode.equals( "SEE517" ) && !errorCode.equals( "SEE505" ) && !errorCode.equals( "SEE506" )) ) {
                    // A REQ_ID such as 42 becomes key 42L. The default Integer.MIN_VALUE and other
                    // non-positive IDs skip the lookup. A matched entry's round-trip time is
                    // logged, and the entry is then removed under a lock on the map.
                    Long requestId = (long) rspMsg.requestId;
                    if ( requestId > 0L && pendingRequests.containsKey( requestId ) ) {
                        PendingRequest request = (PendingRequest) pendingRequests.get( requestId );
                        Logger.debug( "a", "Resp Ok[%s] Latency = %.3fs - %s", rspMsg.messageId, StringUtils.elapsedSeconds( request.sentTime ), rspMsg.toString() );
                        if ( rspMsg.requestId != -2147483648 ) {
                            Long key = (long) rspMsg.requestId;
                            synchronized ( pendingRequests ) {
                                if ( pendingRequests.containsKey( key ) ) {
                                    pendingRequests.remove( key );
                                }
                            }
                        }
                    }
                    else if ( "HEARTBEAT".equals( rspMsg.messageId ) ) {
                        Logger.debug( "a", "Recv Push[%s] >>> %s", rspMsg.messageId, rspMsg.toString() );
                    }

                    // Each message without a kick-out code goes onto the owner's dispatcher queue,
                    // but only while this instance is still the owner's current connection; the
                    // dispatcher is then told to process the G2WS queue.
                    AppContext owner = this.context;
                    if ( owner != null && this == owner.connection ) {
                        TaskDispatcher dispatcher = owner.dispatcher;

                        try {
                            dispatcher.queue.put(rspMsg);
                            dispatcher.dispatch(QuoteField.G2WSProcessQueue);
                        }
                        catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    disconnect();
                    notifyListener( ConnectionEvent.ERR_KICKOUT, rspMsg );
                }
            }
        }
        else if ( handled ) {
            // Messages that failed parsing or lacked both Msg_ID and command are logged with their
            // raw text, or with an empty string for null input.
            Object[] args = new Object[]{message  != null ? message.toString() : ""};
            Logger.log( LogLevel.Error, 2, "a", "Recv[UNKOWN] >>>> %s", args );
        }
    }

    /**
     * Runs the heartbeat task at once and then every 1000 ms on its own Timer. Disabling cancels
     * and purges the Timer and drops it, because a cancelled Timer cannot schedule again, so the
     * next enable builds a new one.
     */
    public final void setHeartbeatEnabled( boolean enabled ) {
        if ( enabled ) {
            if ( this.heartbeatTimer == null ) {
                this.heartbeatTimer = new Timer();
                this.heartbeatTimer.schedule( new HeartbeatTask( 2, this ), 0L, 1000L );
            }
        }
        else if ( this.heartbeatTimer != null ) {
            this.heartbeatTimer.cancel();
            this.heartbeatTimer.purge();
            this.heartbeatTimer = null;
        }
    }

    /**
     * Logout is sent only while logged in with a live transport and a non-empty loginId, and it is
     * sent before loginId is cleared. Pending requests are then discarded without notice. Identity
     * fields and streamId are reset, so the next connection defaults to a Verify login.
     */
    public final void disconnect() {
        if ( (this.transport != null && this.state == 2) && !StringUtils.isEmpty( this.loginId  ) ) {
            Logger.info( "a", "Send Logout" );
            JSONObject logout = new JSONObject();
            StringUtils.put( logout, "COMMAND", "Logout" );
            StringUtils.put( logout, "LOGIN_ID", this.loginId );
            StringUtils.put( logout, "CHANNEL", this.channel );
            StringUtils.put( logout, "LANG", this.language );
            this.transport.send( logout.toString() );
        }

        ConcurrentHashMap requests = this.pendingRequests;
        if ( requests.size() > 0 ) {
            requests.clear();
        }

        // State 5 covers the teardown, which ends at state 1 after the heartbeat stops;
        // lastEventTime returns to the base date.
        this.state = 5;
        this.lastEventTime = StringUtils.baseDate();
        this.loginId = null;
        this.accountId = null;
        this.clientId = null;
        this.streamId = null;
        if ( this.transport != null ) {
            // The transport's listener reference is cleared before it is closed and released.
            this.transport.listener = null;
            this.transport.close();
            this.transport = null;
        }

        this.setHeartbeatEnabled( false );
        this.state = 1;
    }

    /**
     * Does nothing without a context. The event ordinal decides whether the context's logout
     * handling runs and which status code goes to the delegate. Code 1 means no delegate call,
     * which is also the outcome for ordinal 1 when the login status is not Send. Error text and
     * code become empty strings when message is null.
     */
    public final void notifyListener( ConnectionEvent event, ServerMessage message ) {
        if ( this.context == null ) {
            return;
        }
        int statusCode = 1;
        String errorMessage;
        if ( message  != null ) {
            errorMessage = message.errorMessage;
        }
        else {
            errorMessage = "";
        }

        String errorCode;
        if ( message  != null ) {
            errorCode = message.errorCode;
        }
        else {
            errorCode = "";
        }

        boolean doLogoutProcess = false;
        switch ( event.ordinal() ) {
            // This branch logs login success but acts only while the login status is Send. The
            // session records the response and an ORDER_TICKET_DATA_REQUEST with an empty body is
            // sent. The connection status becomes Connected, and the login status becomes
            // Connected, or ForceChgPW when the password is not valid. The delegate gets code 4.
            case 1:
                doLogoutProcess = false;

                if ( this.context.settings.loginStatus != SessionStatus.Send ) {
                    break;
                }
                this.context.dataManager.session.handleResponse( message  );
                Logger.notice( "NetworkMgr", "*** Login G2WS Success ***" );
                JSONObject requestJson = new JSONObject();
                ServerMessage request = new ServerMessage( "ORDER_TICKET_DATA_REQUEST" );
                request.json = requestJson;
                this.context.sendRequest( request, null );
                this.context.settings.setConnectionStatus( SessionStatus.Connected );
                SettingsProvider settings = this.context.settings;
                SessionStatus loginStatus;
                if ( settings.passwordValid ) {
                    loginStatus = SessionStatus.Connected;
                }
                else {
                    loginStatus = SessionStatus.ForceChgPW;
                }

                settings.setLoginStatus( loginStatus );
                statusCode = 4;
                break;
            case 2:

                // Clears any pending OTP, requests a new OTP for the login name and moves to
                // WaitOTP with code 14; no logout runs.
                this.context.dataManager.session.handleResponse( message  );
                SettingsProvider otpSettings = this.context.settings;
                otpSettings.pendingOtp = null;
                AccountStore.requestOtp( otpSettings.loginName );
                this.context.settings.setLoginStatus( SessionStatus.WaitOTP );
                statusCode = 14;
                break;
            case 3:

                // Ordinals 3 to 6 all run logout handling and report codes 25, 41, 17 and 17; any
                // other ordinal runs logout handling without a delegate call.
                doLogoutProcess = true;
                statusCode = 25;
                break;
            case 4:

                doLogoutProcess = true;
                statusCode = 41;
                break;
            case 5:

                doLogoutProcess = true;
                statusCode = 17;
                break;
            case 6:

                doLogoutProcess = true;
                statusCode = 17;
                break;
            default:

                statusCode = 1;
                doLogoutProcess = true;
        }

        if ( doLogoutProcess ) {
            this.context.handleLogout();
        }

        if ( (statusCode != 1) && (this.context.delegate != null) ) {
            this.context.delegate.notifyStatus( statusCode, errorMessage, errorCode );
        }
    }

    public final void handleLoginResponse( ServerMessage message ) {
        // Identity is read only from a response that has statusOk and a RESULT entry. LOGIN_ID
        // fills both login and account, and CLIENT_ID fills client. If any of them is empty the
        // attempt fails, and an OTP999 error code turns that failure into LOGIN_OTP_NEED. The
        // connection is torn down before the listener is told.
        if ( this.state == 2 ) {
            return;
        }

        JSONObject json = message.getJson();
        String login = null;
        String client = null;
        String account = login;
        if ( (message.statusOk) && (StringUtils.getObject( json, "RESULT" ) != null) ) {
            login = StringUtils.getString( json, "LOGIN_ID" );
            client = StringUtils.getString( json, "CLIENT_ID" );
            account = StringUtils.getString( json, "LOGIN_ID" );
        }

        if ( StringUtils.isEmpty( login )
                || StringUtils.isEmpty( client )
                || StringUtils.isEmpty( account )
                ) {
            ConnectionEvent failEvent = ConnectionEvent.LOGIN_FAIL;
            String errorCode = message.errorCode;
            message.accepted = false;
            if ( (!StringUtils.isEmpty( errorCode  )) && (errorCode.equals( "OTP999" )) ) {
                failEvent = ConnectionEvent.LOGIN_OTP_NEED;
            }

            disconnect();
            Logger.debug( "a", "%s (Latency=%dms): Disconnected", failEvent, StringUtils.elapsedMillis( this.lastEventTime  ) );
            notifyListener( failEvent, message );
        }
        else {
            // On success the identity is stored and state goes straight to 2, so any later login
            // response returns early.
            message.accepted = true;
            this.loginId = login;
            this.clientId = client;
            this.accountId = account;
            this.state = 2;
            Logger.debug( "a", "Login Success(Latency=%dms): Connected", StringUtils.elapsedMillis( this.lastEventTime  ) );
            notifyListener( ConnectionEvent.LOGIN_SUCCESS, message );
        }
    }
}
