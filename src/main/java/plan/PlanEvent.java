package plan;

/** An event of a plan that a screen runs for another. */
public class PlanEvent {
}
