package app.galratix;

import android.view.View;

import model.PlanInfo;
import views.NavigationListener;

/**
 * The meter screen's buttons: 0 Back closes it; 1 Confirm goes on with the plan it was opened
 * for (the screen the user asked for, with its quotes counted) and closes the meter.
 */
public final class ButtonClickListener implements View.OnClickListener {
    private final GalraTixFragment owner;
    private final int action;

    public ButtonClickListener(GalraTixFragment owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        PlanInfo plan = owner.planInfo;
        NavigationListener navigation = owner.listener;
        owner.closeView();
        if (action == 1 && navigation != null && plan != null && plan.action != null) {
            navigation.onNavigate(plan.action, plan);
        }
    }
}
