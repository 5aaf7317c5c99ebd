package protocol;

/** One linked symbol of a warrant or CBBC link list. */
public class StepEntry {
    public String code;
    public int index;
    public int level;
    public int changeType;
    public boolean isTop;
    public boolean isCbbc;
}
