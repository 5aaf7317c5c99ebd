/*
 * Callback contract for expand and collapse notifications, added on top of the workspace listener.
 */
package app.animation;

public interface ExpansionListener extends workspace.WorkspaceListener
{
    public void onExpanded(Boolean expanded);

    public void onCollapsed(Boolean collapsed);
}
