package chartconfig;

/** A chart's settings. */
public class ChartConfig {
}
