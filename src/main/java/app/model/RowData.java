/*
 * Row model holding an id code and display text; contents that StringUtils.isEmpty rejects are
 * stored as an empty string, type starts at 1 and the change flag at NoChg.
 */
package app.model;

import data.DataSource;
import app.enums.ChangeType;
import util.StringUtils;

public final class RowData extends DataSource {

    public final int code;
    public int type = 1;
    public final String text;
    public ChangeType flag = ChangeType.NoChg;
    public boolean top, cbbc;
    public boolean dirty = false;
    public boolean hidden = false;
    public RowData(String contents, int id) {
        super();
        this.code = id;
        this.text = StringUtils.isEmpty(contents) ? "" : contents;
    }
}
