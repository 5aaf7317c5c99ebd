package protocol;

import java.util.ArrayList;

/** A block of a G2 message: records of one type, and child blocks. */
public class G2RecordList {
    public final RecordType type;
    public final ArrayList<G2Record> records = new ArrayList<>();
    public final ArrayList<G2RecordList> children = new ArrayList<>();

    public G2RecordList(RecordType type) {
        this.type = type;
    }

    /** Adds the record, at the front when first is set. */
    public void addRecord(G2Record record, boolean first) {
        synchronized (records) {
            if (first) {
                records.add(0, record);
            } else {
                records.add(record);
            }
        }
    }

    public boolean hasRecords() {
        return !records.isEmpty();
    }

    public boolean isValid() { return hasRecords(); }

    public G2Record first() {
        return records.isEmpty() ? null : records.get(0);
    }

    /** The child blocks of this type. */
    public ArrayList<G2RecordList> getChildren(RecordType childType) {
        ArrayList<G2RecordList> list = new ArrayList<>();
        for (G2RecordList child : children) {
            if (child.type == childType) {
                list.add(child);
            }
        }
        return list;
    }
}
