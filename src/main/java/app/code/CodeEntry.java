package app.code;

/** A system code with its English and local descriptions. */
public class CodeEntry {
    public String code;
    public String englishDesc;
    public String localDesc;
}
