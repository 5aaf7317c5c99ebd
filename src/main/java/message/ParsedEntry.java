package message;

/** An id with its label. */
public class ParsedEntry {
    public int id;
    public String label;
}
