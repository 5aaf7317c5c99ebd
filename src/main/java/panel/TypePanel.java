package panel;

import base.BaseFragment;

/** A panel screen whose loading state ViewUpdateTask(1) turns off. */
public class TypePanel extends BaseFragment {
    public static int flag;
}
