package app.sticker.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.k.a.s;

import app.resources.base.BaseFragment;

import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.sticker.icon.template.TemplateIconListFragment;

/**
 * Fragment that hosts a TemplateIconListFragment inside its own inflated layout.
 */
public class StickerIconFragment extends BaseFragment {

    public boolean isImagePicker = false;
    public View rootView;

    /**
     * The picker flag travels in the arguments bundle under "IS_AN_IMAGE_PICKER", and m0 reads it
     * back. Its default is false when the key is absent.
     */
    public static StickerIconFragment newInstance(boolean isImagePicker) {
        Bundle args = new Bundle();
        args.putBoolean("IS_AN_IMAGE_PICKER", isImagePicker);
        StickerIconFragment fragment = new StickerIconFragment();
        fragment.P0(args);
        return fragment;
    }

    @Override
    public void c0(Bundle savedInstanceState) {
        F = true;
        // Dereferences rootView, so m0 must already have inflated it. The child is added only when
        // the layout has the container.
        if (rootView.findViewById(R.id.fragment_template_sticker_fragment_container) != null) {

            b.k.a.k fragmentManager = (b.k.a.k) J();
            if (fragmentManager == null) {
                // A null fragment manager ends here with a NullPointerException.
                throw null;
            }
            s transaction = new b.k.a.a_2(fragmentManager);
            TemplateIconListFragment fragment = new TemplateIconListFragment();
            transaction.e(R.id.fragment_template_sticker_fragment_container, fragment, "ICONS_FRAGMENT", 1);
            transaction.d();
            b.k.a.k manager = (b.k.a.k) J();
            manager.S();
            manager.W();
        }
    }

    @Override
    public View m0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.g_3;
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
