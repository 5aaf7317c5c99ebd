package params;

import java.io.Serializable;

/** A system parameter: code and value. */
public class ParamEntry {
    public ParamEntry(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public final String code, value;

    /** The value parsed for its code: a Boolean, a list or a text. */
    public Serializable parsedValue;
}
