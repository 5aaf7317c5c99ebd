package text;

/** Text of a server field: the bytes are UTF-8 already, so decoding keeps the text. */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decode(String text) {
        return text;
    }
}
