package panelheaders;

import android.view.View;

/** A panel's header, with the container its buttons go in. */
public class PanelHeader {
    public View buttonContainer;
}
