/*
 * Gives fragments their activity as an AppConfig and applies that activity's font to a view tree.
 */
package app.resources;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The base fragment of every screen part: its activity, and the app font on its views.
 */
public class BaseFragment extends Fragment {

    public AppConfig getAppActivity() {
        // Expects the host activity to be an AppConfig; the cast fails for any other host.
        return (AppConfig) getActivity();
    }

    public void setupViews(ViewGroup root) {
        getAppActivity().setFont(root);
    }
}
