/*
 * Builds an indented XML document in an in-memory buffer and writes it to a file as UTF-8. save
 * clears the buffer, adds the XML declaration, then calls writePrefs, which a subclass overrides
 * to emit its content through startElement/endElement pairs and writeElement leaves. Only when
 * writePrefs returns true is the buffer written out. The nesting level is shared state:
 * startElement indents at the current level and then increments it, while endElement decrements
 * first and then indents, so each matching pair lines up.
 */
package xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes an XML document element by element; a subclass's writePrefs writes its document and
 * save puts it in a file.
 */
public class XmlWriter {
    public final int kind;
    private final StringBuilder out = new StringBuilder();
    /**
     * Nesting level, two spaces of indent per level. Start and end calls must nest, because
     * String.repeat throws on a negative count.
     */
    private int depth;

    public XmlWriter(int kind) {
        this.kind = kind;
    }

    /** Writes the document; false when there is nothing to write. */
    public boolean writePrefs() {
        // The base class writes nothing, so save on a plain XmlWriter returns false and leaves the
        // file alone.
        return false;
    }

    public void startElement(String name, Map<String, String> attrs) {
        out.append("  ".repeat(depth++)).append('<').append(name).append(attributes(attrs)).append(">\n");
    }

    public void endElement(String name) {
        out.append("  ".repeat(--depth)).append("</").append(name).append(">\n");
    }

    public void writeElement(String name, String value, Map<String, String> attrs) {
        // A null value gives an empty element: writeElement("a", null, null) at depth 1 appends "
        // <a></a>".
        out.append("  ".repeat(depth)).append('<').append(name).append(attributes(attrs)).append('>')
                .append(escape(value == null ? "" : value)).append("</").append(name).append(">\n");
    }

    public void writeInt(long value, String name, Map<String, String> attrs) {
        writeElement(name, Long.toString(value), attrs);
    }

    public void writeBoolean(String name, boolean value) {
        writeElement(name, value ? "true" : "false", null);
    }

    /** Writes the document into the file; false when there was nothing to write or it failed. */
    public boolean save(File file) {
        // Clearing first keeps the output of an earlier save out of the next file when one writer
        // saves more than once.
        out.setLength(0);
        out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        if (!writePrefs()) {
            return false;
        }
        // The stream opens only after writePrefs returned true, so a false result never creates or
        // truncates the file.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(out.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String attributes(Map<String, String> attrs) {
        StringBuilder text = new StringBuilder();
        if (attrs != null) {
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                text.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
            }
        }
        return text.toString();
    }

    private static String escape(String text) {
        // & must be replaced first. Done later, it would turn the & of an inserted &lt; into
        // &amp;lt;. Apostrophes stay as they are; attribute values are always written inside
        // double quotes.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
