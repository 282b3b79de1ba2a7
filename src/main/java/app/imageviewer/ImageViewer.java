/*
 * Builds a full-screen window of stacked views for showing one image and keeps the state its open
 * and close animations read. The constructor adds preview, zoom view, spinner, hint, bottom panel
 * and toolbar in that order, so later views draw above earlier ones. resetState copies the tile
 * source's bitmap and orientation into zoomView, and setAnimationValue blends zoomView between its
 * start transform and its place. The size helpers give the image area for a layout mode.
 */
package app.imageviewer;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ImageTarget;
import app.download.Dp;
import app.imageviewer.zoom.ZoomImageView;

/**
 * A full-screen image viewer in its own window view. It shows tileSource (an image the download
 * tasks fill) on zoomView; the listeners and runnables of this package animate it open and closed.
 */
public class ImageViewer
{
    /** An image on the screen that the viewer opens from or closes to; owner shows or hides it. */
    public static class PanelHolder
    {
        public final ImageTarget owner;

        public PanelHolder(ImageTarget owner) {
            this.owner = owner;
        }
    }

    public final Context context;
    public final FrameLayout windowView;
    public final FrameLayout rootLayout;
    /** The picture shown while the viewer flies in from its panel. */
    public final ImageView previewView;
    public final ZoomImageView zoomView;
    public final FrameLayout bottomPanel;
    public final ProgressBar loadingView;
    public final TextView hintView;
    public final FrameLayout toolbar;
    public final WindowManager.LayoutParams layoutParams;

    /**
     * resetState copies from whichever target is here at that moment, so replacing it later
     * changes nothing on screen until the next reset.
     */
    public ImageTarget tileSource = new ImageTarget();
    public PanelHolder primaryPanel;
    public PanelHolder secondaryPanel;
    public Runnable pendingAction;
    public AnimatorSet openAnimator;
    public AnimatorSet runningAnimator;

    public boolean animating;
    public int frameIndex;
    public long frameTime;
    /** The layout in use (1 keeps room for the bottom panel) and the one asked for; 0 hides the toolbar. */
    public int mode;
    public int layoutMode;
    /** Where the image starts relative to its place; setAnimationValue(1) brings it there. */
    public float zoomScale = 1f;
    /**
     * Translation in pixels at animation value 0; it shrinks linearly to none at 1.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Set on the whole root layout on each setAnimationValue call, so panels, toolbar and hint
     * fade along with the image.
     */
    public float alphaValue = 1f;
    public float animationValue = 1f;
    public long animStartTime;
    public boolean pendingCenter;

    public ImageViewer(Context context)
    {
        this.context = context;
        windowView = new FrameLayout(context);
        rootLayout = new FrameLayout(context);
        windowView.addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        previewView = new ImageView(context);
        rootLayout.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        zoomView = new ZoomImageView(context);
        rootLayout.addView(zoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        rootLayout.addView(loadingView, new FrameLayout.LayoutParams(Dp.dp(48f), Dp.dp(48f), Gravity.CENTER));
        hintView = new TextView(context);
        rootLayout.addView(hintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bottomPanel = new FrameLayout(context);
        rootLayout.addView(bottomPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dp.dp(48f), Gravity.BOTTOM));
        toolbar = new FrameLayout(context);
        rootLayout.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dp.dp(48f), Gravity.TOP));

        // Not focusable until the open animation has finished (LayoutFinisher).
        layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    /** Shows the tile source's image at its place: no zoom, no offset, fully opaque. */
    public void resetState()
    {
        zoomView.bitmap = tileSource.getBitmap();
        zoomView.orientation = tileSource.orientation;
        // At value 1 the scale and offsets cancel anyway, but resetting them means a later
        // animation toward 0 starts from the image's own place rather than an old start.
        zoomScale = 1f;
        offsetX = 0f;
        offsetY = 0f;
        alphaValue = 1f;
        setAnimationValue(1f);
    }

    /** The "animationValue" property: 0 shows the image at its start (zoomScale, offsets), 1 at its place. */
    public void setAnimationValue(float value)
    {
        animationValue = value;
        // Linear blend: with zoomScale 0.5 and value 0.4, scale is 0.5 + 0.5 × 0.4 = 0.7; value 0
        // gives zoomScale, value 1 gives 1.
        float scale = zoomScale + (1f - zoomScale) * value;
        zoomView.setScaleX(scale);
        zoomView.setScaleY(scale);
        // Offsets fade the other way: offsetX 200 at value 0.25 gives 200 × 0.75 = 150 px.
        zoomView.setTranslationX(offsetX * (1f - value));
        zoomView.setTranslationY(offsetY * (1f - value));
        // Alpha is not blended by value; it takes whatever alphaValue holds at this call.
        rootLayout.setAlpha(alphaValue);
        rootLayout.invalidate();
    }

    /**
     * Mode 0 leaves the bottom panel in, so both sizes are the whole root layout's.
     */
    public int viewWidth()
    {
        return scaledWidth(0);
    }

    public int viewHeight()
    {
        return scaledHeight(0);
    }

    /** The image area's width: the whole root layout in every mode. */
    public int scaledWidth(int mode)
    {
        // Width does not depend on mode; the bottom panel only takes height.
        return rootLayout.getWidth();
    }

    /** The image area's height: mode 1 leaves out the bottom panel. */
    public int scaledHeight(int mode)
    {
        // Mode 1 subtracts dp(48) from the root's height; every other mode gives the full height.
        // Before the root is laid out its height reads 0.
        return rootLayout.getHeight() - (mode == 1 ? Dp.dp(48f) : 0);
    }
}
