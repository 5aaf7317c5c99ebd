package numpad;

public enum NumPadMode { X }
