/*
 * Receives notice when a container's first and last arc animations end.
 */
package app.pelvivel.arc;

public interface ArcAnimationCallback {

    void onLastAnimationEnd();

    void onFirstAnimationEnd();
}
