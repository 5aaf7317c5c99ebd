// Stand-in for an androidx concurrent future.
package futures;

public class PendingResult {
}
