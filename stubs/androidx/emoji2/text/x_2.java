// Stand-in for the minified androidx.emoji2 FontRequestEmojiCompatConfig: it wraps the request config.
package androidx.emoji2.text;

public class x_2 {
    public final w_2 config;

    public x_2(w_2 config) {
        this.config = config;
    }
}
