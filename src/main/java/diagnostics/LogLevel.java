package diagnostics;

/** Level of a log line. */
public enum LogLevel {
    Debug,
    Warning,
    Error
}
