// Stand-in for a future's waiter node.
package futures;

public class WaiterNode {
}
