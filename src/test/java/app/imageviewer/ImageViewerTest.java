/*
 * Drives ImageViewer's open-animation end and its close-time runnables on a plain Activity,
 * reading the viewer's fields directly. The first test lays out a 1000 by 1000 root with a 500 by
 * 1000 image. It calls the open listener's end by hand, then advances the looper so the animator
 * that call starts can run to its end. The second test attaches the viewer's window and runs the
 * runnables one after another, each on the state the previous step left: LayoutFinisher,
 * StartAnimatorRunnable with ClearPendingListener, HolderUpdateRunnable, RemoveOverlayRunnable and
 * InvalidateRetryRunnable.
 */
package app.imageviewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import app.ImageTarget;
import app.download.Dp;
import app.download.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.*;

/** The viewer's open animation and its close runnables. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ImageViewer viewer = new ImageViewer(activity);

    @Test
    public void openAnimationEndsAtItsPlace() {
        viewer.layoutMode = 1;
        viewer.rootLayout.layout(0, 0, 1000, 1000);
        // The 500 by 1000 bitmap is tall, so its height binds the fit: 1000 / 1000 gives a scale
        // of 1 in the full layout.
        viewer.tileSource.setImage(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888)));

        // The listener is called with a null animator, so its end work must not depend on that
        // argument.
        new OpenAnimListener(viewer, 1).onAnimationEnd(null);
        assertEquals(View.GONE, viewer.loadingView.getVisibility());
        assertEquals(View.VISIBLE, viewer.toolbar.getVisibility());
        assertSame(viewer.tileSource.getBitmap(), viewer.zoomView.bitmap);
        assertFalse(viewer.zoomView.centered);
        // Fit in 1000x1000 is 1; above the 48dp panel it is 952/1000.
        assertEquals(0.952f, viewer.zoomScale, 1e-4);
        // The negative offset is half of the 48dp panel, which centres the shrunken image in the
        // space above the panel.
        assertEquals(-Dp.dp(24f), viewer.offsetY, 0);
        assertNotNull(viewer.openAnimator);

        // 500 ms of looper time lets the animator started above finish, bringing scale and offset
        // to 1 and 0 and clearing openAnimator.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(viewer.openAnimator);
        assertEquals(1, viewer.mode);
        assertEquals(1f, viewer.zoomScale, 0);
        assertEquals(0f, viewer.offsetY, 0);
        assertEquals(1f, viewer.animationValue, 0);
        assertEquals(0f, viewer.bottomPanel.getTranslationY(), 0);
        assertEquals(1f, viewer.zoomView.getAlpha(), 0);
        assertEquals(1f, viewer.zoomView.getScaleX(), 0);
    }

    @Test
    public void closeRunnables() {
        // Attaching the window gives RemoveOverlayRunnable something to remove later.
        WindowManager wm = (WindowManager) activity.getSystemService("window");
        wm.addView(viewer.windowView, viewer.layoutParams);
        ImageTarget shown = new ImageTarget(), hidden = new ImageTarget();
        // shown starts invisible, so the check below shows that LayoutFinisher made it visible.
        shown.visible = false;
        viewer.primaryPanel = new ImageViewer.PanelHolder(shown);
        viewer.secondaryPanel = new ImageViewer.PanelHolder(hidden);
        viewer.frameIndex = 2;

        new LayoutFinisher(viewer, Collections.emptyList()).run();
        assertEquals(0, viewer.frameIndex);
        assertEquals(View.GONE, viewer.previewView.getVisibility());
        assertTrue(shown.visible);
        assertFalse(hidden.visible);
        assertEquals(0, viewer.layoutParams.flags);
        assertTrue(viewer.windowView.isFocusable());

        // While the store is active, a load event waits for the animation end; the pending action runs once.
        List<Integer> seen = new ArrayList<>();
        SettingsStore.getInstance().addObserver((id, args) -> seen.add(id));
        // Running this, even with an empty AnimatorSet, makes the store hold the LOAD_FINISHED
        // posted next instead of delivering it.
        new StartAnimatorRunnable(viewer, new android.animation.AnimatorSet()).run();
        SettingsStore.getInstance().post(SettingsStore.LOAD_FINISHED, "x");
        assertTrue(seen.isEmpty());
        int[] runs = {0};
        viewer.pendingAction = () -> runs[0]++;
        // Ending the animation runs pendingAction once and clears it; the held event then arrives
        // when the looper idles.
        new ClearPendingListener(viewer).onAnimationEnd(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);
        assertNull(viewer.pendingAction);
        assertEquals(Collections.singletonList(SettingsStore.LOAD_FINISHED), seen);

        viewer.animating = true;
        new HolderUpdateRunnable(viewer, viewer.primaryPanel).run();
        // HolderUpdateRunnable clears the animating flag and hides the primary panel's target.
        assertFalse(viewer.animating || shown.visible);

        viewer.previewView.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        new RemoveOverlayRunnable(viewer).run();
        // The preview drawable's bitmap is released before the window is removed.
        assertNull(((BitmapDrawable) viewer.previewView.getDrawable()).getBitmap());
        assertNull(viewer.windowView.getParent());
        new RemoveOverlayRunnable(viewer).run();   // already removed: nothing happens

        // With argument 0 the runnable leaves no work queued after a second of looper time.
        new InvalidateRetryRunnable(viewer, 0).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
