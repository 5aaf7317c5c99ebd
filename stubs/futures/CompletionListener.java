// Stand-in for a future's completion listener (androidx concurrent futures).
package futures;

public interface CompletionListener {
}
