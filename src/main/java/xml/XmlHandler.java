package xml;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an XML document and hands its elements to the subclass: startElement with the attributes,
 * elementValue with the text of an element that has text, endElement. configFound is set by the
 * subclass when the document's root closed.
 */
public abstract class XmlHandler {
    public boolean configFound;

    public abstract void startElement(String name, HashMap attrs);

    public abstract void elementValue(String name, String value);

    public abstract void endElement(String name);

    /** The attribute's value, or def when absent. */
    public static String getAttribute(String name, String def, HashMap attrs) {
        Object value = attrs == null ? null : attrs.get(name);
        return value == null ? def : value.toString();
    }

    /** Parses the document; false when it is not well-formed XML. */
    public boolean parse(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            StringBuilder text = new StringBuilder();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    HashMap<String, String> attrs = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    text.setLength(0);
                    startElement(parser.getName(), attrs);
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    String value = text.toString().trim();
                    if (!value.isEmpty()) {
                        elementValue(parser.getName(), value);
                    }
                    text.setLength(0);
                    endElement(parser.getName());
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
