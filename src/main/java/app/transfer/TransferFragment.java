package app.transfer;

import base.BaseFragment;
import binding.OrderField;

/** A transfer screen; ViewUpdateTask(3) shows its input row when compact. */
public class TransferFragment extends BaseFragment {
    public final OrderField views = new OrderField();
    public boolean compact;
}
