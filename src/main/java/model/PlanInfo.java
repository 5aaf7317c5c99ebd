package model;

import java.util.ArrayList;
import java.util.Date;

/** A pending info request: what it asked for and when it was sent. */
public class PlanInfo {
    public int kind, group, mode, option, status;
    public final ArrayList<String> symbols = new ArrayList<>();
    public Date sentAt = new Date();
}
