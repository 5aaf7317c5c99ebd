package app.strings;

/** Builds text from parts. */
public final class TextBuilder {
    /** Appends the parts (null ones as nothing) to the builder and returns its text. */
    public static String concat(StringBuilder sb, String... parts) {
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
