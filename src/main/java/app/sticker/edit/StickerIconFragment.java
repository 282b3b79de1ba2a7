package app.sticker.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import app.resources.BaseFragment;

import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.sticker.icon.template.TemplateIconListFragment;

/**
 * Fragment that hosts a TemplateIconListFragment inside its own inflated layout.
 */
public class StickerIconFragment extends BaseFragment {

    public boolean isImagePicker = false;
    public View rootView;

    /**
     * The picker flag travels in the arguments bundle under "IS_AN_IMAGE_PICKER", and onCreateView
     * reads it back. Its default is false when the key is absent.
     */
    public static StickerIconFragment newInstance(boolean isImagePicker) {
        Bundle args = new Bundle();
        args.putBoolean("IS_AN_IMAGE_PICKER", isImagePicker);
        StickerIconFragment fragment = new StickerIconFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dereferences rootView, so onCreateView must already have inflated it. The child is added
        // only when the layout has the container.
        if (rootView.findViewById(R.id.fragment_template_sticker_fragment_container) != null) {

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            TemplateIconListFragment fragment = new TemplateIconListFragment();
            transaction.add(R.id.fragment_template_sticker_fragment_container, fragment, "ICONS_FRAGMENT");
            // This runs while the fragment manager is executing, which refuses a nested
            // executePendingTransactions; it runs the commit once the current work is done.
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            isImagePicker = args.getBoolean("IS_AN_IMAGE_PICKER", false);
        }
        // Inflates only once; later calls return the same view instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_template_stickers, container, false);
        }
        return rootView;
    }
}
