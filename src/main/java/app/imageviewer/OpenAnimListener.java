/*
 * Runs when the viewer's running animator ends, then chains the open animation. It hides the
 * loading and hint views and loads the tile source's bitmap into the zoom view. It then starts a
 * 200 ms AnimatorSet whose end is handled by OpenAnimEndListener, which stores value as the viewer
 * mode.
 */
package app.imageviewer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;

import app.download.Dp;
import app.imageviewer.zoom.ZoomImageView;

public class OpenAnimListener extends AnimatorAdapter
{
    public final ImageViewer viewer;
    public final int value;

    public OpenAnimListener(ImageViewer viewer, int value) {
        this.viewer = viewer;
        this.value = value;
    }

    public void onAnimationEnd(Animator animation)
    {
        this.viewer.runningAnimator = null;
        this.viewer.loadingView.setVisibility(View.GONE);
        this.viewer.hintView.setVisibility(View.GONE);

        // The toolbar is hidden only in layout mode 0.
        if(this.viewer.layoutMode == 0){
            this.viewer.toolbar.setVisibility(View.GONE);
        }

        // Without a bitmap the zoom view keeps its previous configuration, but the open animation
        // still runs.
        Bitmap bitmap = this.viewer.tileSource.getBitmap();
        if(bitmap != null)
        {
            final ZoomImageView zoom = this.viewer.zoomView;
            int orientation = this.viewer.tileSource.orientation;
            // Layout mode 1 is the only mode that turns off centering.
            boolean centered = (this.viewer.layoutMode != 1);

            zoom.bitmap = bitmap;
            zoom.maxWidth = 600f;
            zoom.maxHeight = 600f;
            zoom.baseRotation = 0;
            zoom.panX = 0f;
            zoom.panY = 0f;
            zoom.minZoom = 1;
            zoom.maxZoom = 1;
            zoom.focusX = -1f;
            zoom.focusY = -1f;
            zoom.centered = centered;
            zoom.orientation = orientation;
            zoom.requestLayout();

            int iw = this.viewer.tileSource.getWidth();
            int ih = this.viewer.tileSource.getHeight();

            float fitScale = Math.min(this.viewer.viewWidth() / (float) iw, this.viewer.viewHeight() / (float) ih);
            float panelFitScale = Math.min(this.viewer.scaledWidth(1) / (float) iw, this.viewer.scaledHeight(1) / (float) ih);
            // The zoom scale makes the image start at its panel-fit size relative to its full-view
            // fit. For example, with a 1000x500 image, a 1080x1920 view and a 540x960 panel,
            // fitScale is min(1.08, 3.84) = 1.08, panelFitScale is min(0.54, 1.92) = 0.54, and
            // zoomScale is 0.5.
            this.viewer.zoomScale = panelFitScale / fitScale;
            this.viewer.offsetX = 0f;
            this.viewer.offsetY = -Dp.dp(24f);
            this.viewer.animStartTime = System.currentTimeMillis();
            this.viewer.pendingCenter = true;
        }

        this.viewer.openAnimator = new AnimatorSet();
        // The "animationValue" animator reaches the viewer through its setAnimationValue setter.
        // The end listener sets the same property to 1 directly.
        this.viewer.openAnimator.playTogether(
            ObjectAnimator.ofFloat(this.viewer.bottomPanel, "translationY", Dp.dp(48f), 0f),
            ObjectAnimator.ofFloat(this.viewer, "animationValue", 0f, 1f),
            ObjectAnimator.ofFloat(this.viewer.zoomView, "alpha", 0f, 1f)
        );
        this.viewer.openAnimator.setDuration(200L);
        this.viewer.openAnimator.addListener(new OpenAnimEndListener(this));
        this.viewer.openAnimator.start();
    }
}
