/*
 * Ends an animation step by clearing the viewer's animating flag and hiding the holder's owner
 * panel.
 */
package app.imageviewer;

public class HolderUpdateRunnable implements Runnable
{
    public final ImageViewer viewer;
    public final ImageViewer.PanelHolder holder;

    public HolderUpdateRunnable(ImageViewer viewer, ImageViewer.PanelHolder holder) {
        this.viewer = viewer;
        this.holder = holder;
    }

    public void run()
    {
        this.viewer.animating = false;
        this.holder.owner.setPanelVisible(false, true);
    }
}
