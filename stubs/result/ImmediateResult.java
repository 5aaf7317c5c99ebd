// Stand-in for androidx's ActivityResultContract.SynchronousResult.
package result;

public class ImmediateResult {
}
