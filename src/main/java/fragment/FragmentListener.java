package fragment;

import app.model.QuoteSubscription;
import base.BaseFragment;
import model.PlanInfo;
import plan.PlanEvent;
import result.ActionResult;

/** Told by a screen that another screen opened: of its plan's course, its profile and its close. */
public interface FragmentListener {
    default void onPlanStarted(PlanInfo info) {
    }

    default void onPlanEvent(PlanEvent event) {
    }

    default void onPlanAction(PlanInfo info, ActionResult result) {
    }

    default void onPlanResult(BaseFragment fragment, PlanInfo info, Object data) {
    }

    default void onPlanCancelled(PlanInfo info) {
    }

    default void onPlanClosed(PlanInfo info) {
    }

    default void onProfileSelected(PlanInfo info, QuoteSubscription profile) {
    }

    default void onFragmentClosed(BaseFragment fragment) {
    }
}
