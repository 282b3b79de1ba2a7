/*
 * Shows the user's own sticker icons in a list and passes taps on to the host activity, which must
 * implement StickerListCallback. onAttach binds the host and onDetach drops it. onCreateView
 * builds the list with an IconListAdapter. Outside code calls notifyStickersChanged to reload the
 * icon paths and, in UserStickersActivity, to report an empty list. Long presses do nothing.
 */
package com.fennorix.pelvivel.sticker.icon.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.UserStickersActivity;

import app.cache.scan.StickerFolders;
import app.resources.AppConfig;
import app.resources.BaseFragment;
import app.listing.callback.Sticker;
import app.listing.callback.StickerListCallback;
import app.sticker.icon.list.IconListAdapter;

public class UserIconListFragment extends BaseFragment implements IconListAdapter.Listener {

    public StickerListCallback listener;
    public RecyclerView recyclerView;

    public UserIconListFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host is cast rather than checked, so attaching to an activity that lacks
            // StickerListCallback fails at once with a ClassCastException naming the context.
            listener = (StickerListCallback) context;
        } catch (ClassCastException ignore) {
            throw new ClassCastException(context.toString() + "Must implement OnIconSelected");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_user_sticker_icon, container, false);
        setupViews((ViewGroup) rootView);

        recyclerView = rootView.findViewById(R.id.fragment_template_list_list);
        if (recyclerView != null) {
            IconListAdapter adapter = new IconListAdapter((AppConfig) getActivity(), this);
            // Tablets and landscape get a single-column list, and a phone in portrait gets a
            // three-column grid.
            recyclerView.setLayoutManager(AppConfig.isTablet || AppConfig.isLandscape ? new LinearLayoutManager(getContext()) : new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(adapter);
        }

        return rootView;
    }

    @Override
    public void onStickerClick(Sticker sticker) {
        listener.onStickerSelected(sticker);
    }

    @Override
    public void onStickerLongClick(final Sticker sticker) {
    }

    /**
     * Reads the packs again into the shown list, if there is one yet, and tells the host when
     * there are none.
     */
    public void notifyStickersChanged() {
        IconListAdapter adapter = recyclerView != null ? (IconListAdapter) recyclerView.getAdapter() : null;
        if (adapter != null) {
            adapter.iconPaths = StickerFolders.listIconPaths(getActivity(), getActivity());
            adapter.notifyDataSetChanged();
        }
        // A list not yet built counts as empty, so before onCreateView the host is still told
        // there is nothing to show; hosts of other types are never told.
        if (getActivity() instanceof UserStickersActivity && (adapter == null || adapter.getItemCount() == 0)) {
            listener.onListEmpty();
        }
    }

}
