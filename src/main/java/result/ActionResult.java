package result;

/** The result of a plan's action. */
public class ActionResult {
}
