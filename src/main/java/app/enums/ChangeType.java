package app.enums;

/** Direction of a change: none, up, down. */
public enum ChangeType {
    NoChg,
    Gain,
    Lose
}
