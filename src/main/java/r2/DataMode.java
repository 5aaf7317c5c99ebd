package r2;

/** Where a screen's data comes from: live pushes or a historical query. */
public enum DataMode { Live, Historical }
