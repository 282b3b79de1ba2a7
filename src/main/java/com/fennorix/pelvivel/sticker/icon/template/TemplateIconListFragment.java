/*
 * Fragment showing a swipe-refreshable list of template stickers and passing the chosen one to its
 * host. onAttach captures the host as a StickerListCallback. onCreateView builds a StickerAdapter
 * with this fragment as its callback, so picks come through onStickerSelected and are forwarded to
 * the host. A swipe reloads through the adapter's fetcher. setRefreshing stops the spinner and
 * toasts on failure, while onListEmpty shows the no-item text.
 */
package com.fennorix.pelvivel.sticker.icon.template;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.serverHelper.VolleySingleton;

import app.resources.AppConfig;
import app.resources.BaseFragment;
import app.listing.RefreshListener;
import app.listing.callback.Sticker;
import app.listing.callback.StickerListCallback;
import app.listing.sticker.StickerAdapter;

public class TemplateIconListFragment extends BaseFragment implements StickerListCallback,
        SwipeRefreshLayout.OnRefreshListener, RefreshListener {

    public SwipeRefreshLayout swipeRefresh;
    public StickerListCallback iconSelectedListener;
    public StickerAdapter iconAdapter;
    public View noItemFoundText;

    @Override
    public void setRefreshing(boolean fail) {
        // The empty-list text and the spinner are cleared whether or not the load worked; the
        // toast appears only when fail is true.
        noItemFoundText.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        if (fail) {
            Toast.makeText(getContext(), getString(R.string.failed_to_refresh), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement StickerListCallback, since every selection is forwarded to
            // it; otherwise attaching throws.
            iconSelectedListener = (StickerListCallback) context;
        } catch (ClassCastException ignored) {
            throw new ClassCastException(context.toString() + "Must implement OnIconSelected");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_sticker_icon, container, false);
        setupViews((ViewGroup) view);

        swipeRefresh = view.findViewById(R.id.fragment_icon_list_swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        noItemFoundText = view.findViewById(R.id.fragment_icon_list_no_item_found_text);
        RecyclerView stickerList = view.findViewById(R.id.fragment_template_list_list);

        if (stickerList != null) {
            // The host activity must be an AppConfig or this cast throws; the adapter gets this
            // fragment as its StickerListCallback.
            iconAdapter = new StickerAdapter((AppConfig) getActivity(), this);
            // Tablets and landscape get a single-column list, other cases a three-column grid.
            stickerList.setLayoutManager(AppConfig.isTablet || AppConfig.isLandscape ?
                    new LinearLayoutManager(getContext()) : new GridLayoutManager(getContext(), 3));
            stickerList.setAdapter(iconAdapter);
        }

        return view;
    }

    /** Drops the list's loads still pending, so a late answer can't reach it once it is gone. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (iconAdapter != null) {
            VolleySingleton.getInstance().getRequestQueue().cancelAll(iconAdapter);
        }
    }

    @Override
    public void onRefresh() {
        // iconAdapter stays null when onCreateView found no list view, so no load is started.
        if (iconAdapter == null) {
            // No list to refresh: the spinner stops at once.
            swipeRefresh.setRefreshing(false);
            return;
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
        iconAdapter.fetcher.load("http://icons.example/listDirectory.php", true);
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        // Passes the pick straight to the host captured in onAttach.
        iconSelectedListener.onStickerSelected(sticker);
    }

    @Override
    public void onListEmpty() {
        // The text stays visible until setRefreshing hides it again; on tablets or in landscape it
        // is also turned 90 degrees.
        noItemFoundText.setVisibility(View.VISIBLE);
        if (AppConfig.isTablet || AppConfig.isLandscape) {
            noItemFoundText.setRotation(90);
        }
    }

}
