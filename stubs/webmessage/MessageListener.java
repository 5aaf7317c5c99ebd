// Stand-in for androidx.webkit's WebMessageListenerAdapter: wraps the app's listener for the
// WebView provider.
package webmessage;

public final class MessageListener {
    public final Object listener;

    public MessageListener(Object listener) {
        this.listener = listener;
    }
}
