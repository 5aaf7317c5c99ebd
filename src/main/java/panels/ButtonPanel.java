package panels;

import panelheaders.PanelHeader;

/** A panel whose header holds its buttons. */
public class ButtonPanel {
    public PanelHeader header;
}
