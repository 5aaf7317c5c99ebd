package selector;

public enum SelectMode { X }
