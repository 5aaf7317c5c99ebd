package xml;

public class XmlWriter {
}
