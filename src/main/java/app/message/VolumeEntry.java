package app.message;

/** A volume and its trade count. */
public class VolumeEntry {
    public long volume;
    public int count;
}
