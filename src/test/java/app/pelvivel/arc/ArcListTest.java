/*
 * Checks VerticalArcContainer's slide-in of its rows and the callbacks it makes when the slides
 * end. The instance initializer puts the container into a real Activity and installs a callback
 * that appends "first" and "last" to heard, so each test can read the order of those calls.
 * pendingAnimations counts the slides still running; the tests read it before and after advancing
 * the main looper.
 */
package app.pelvivel.arc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.fennorix.pelvivel.arcList.VerticalArcContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.*;

/** The arc list's rows slide in; the callback hears the first and the last end. */
@RunWith(RobolectricTestRunner.class)
public class ArcListTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final VerticalArcContainer container = new VerticalArcContainer(activity);
    final List<String> heard = new ArrayList<>();

    {
        activity.setContentView(container);
        container.animationCallback = new ArcAnimationCallback() {
            public void onLastAnimationEnd() { heard.add("last"); }
            public void onFirstAnimationEnd() { heard.add("first"); }
        };
    }

    View row() {
        return new View(activity);
    }

    @Test
    public void rowsSlideInAndBothEndsAreHeard() {
        View a = row(), b = row(), c = row();
        container.setItems(Arrays.asList(a, b, c));
        // Three rows leave two pending animations, while the last row starts pushed below its
        // place.
        assertEquals(2, container.pendingAnimations);
        assertTrue(c.getTranslationY() > 0);

        // One second of looper time finishes every slide, which returns each row's translationY to
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, container.pendingAnimations);
        for (View v : new View[] {a, b, c}) assertEquals(0f, v.getTranslationY(), 0);
        assertEquals(Arrays.asList("first", "last"), heard);
    }

    @Test
    public void oneRowIsFirstAndLast_andARunnableBeyondTheItemsOnlyCounts() {
        View a = row();
        // With a single row the first end is also the last, so both callbacks fire, first before
        // last.
        container.setItems(Collections.singletonList(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("first", "last"), heard);

        container.addView(row());   // a child with no item
        container.getChildAt(1).setTranslationY(500f);
        // Index 1 has a child but no item: the runnable leaves the view at 500 yet still lowers
        // the count from 0 to -1.
        new ArcEntranceRunnable(container, 1).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-1, container.pendingAnimations);
        assertEquals(500f, container.getChildAt(1).getTranslationY(), 0);
    }
}
