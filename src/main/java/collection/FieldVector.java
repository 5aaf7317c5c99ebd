package collection;

import java.util.ArrayList;

/** The items of a list field. */
public class FieldVector {
    public final ArrayList<String> values = new ArrayList<>();
}
