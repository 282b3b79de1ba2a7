/*
 * Scans the chosen Telegram client's cache with CacheScanTask into a SingleStickerAdapter shown in
 * a three-column grid. A scan starts when the view is created and on every pull-to-refresh. It
 * reports progress, missing folder, empty, denied permission and completion through ScanCallback,
 * and completion reloads the adapter. A tap opens the sticker's copy in EditImageActivity. A long
 * press enters select mode, where taps toggle stickers and the hide button stores them as hidden
 * in the adapter's preferences.
 */
package com.fennorix.pelvivel.phoneStickers.unorganized;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennorix.pelvivel.EditImageActivity;
import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.phoneStickers.CustomRecyclerView;

import java.io.File;

import app.cache.scan.CacheScanTask;
import app.resources.BaseFragment;
import app.sticker.select.SelectableSticker;
import app.sticker.select.SingleStickerAdapter;

/**
 * The stickers found in the chosen Telegram client's cache: scans on open and on pull-to-refresh,
 * opens a tapped sticker's copy in the editor, and hides the stickers picked in select mode.
 */
public class PhoneStickersUnorganizedFragment extends BaseFragment implements CacheScanTask.ScanCallback,
        SingleStickerAdapter.StickerActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /** While true, taps pick stickers and every row shows its checkbox. */
    public static boolean selectMode;

    /**
     * Public so PhoneStickersActivity can turn it off during a drag; null until onCreateView runs.
     */
    public SwipeRefreshLayout swipeRefresh;
    public SingleStickerAdapter adapter;
    public TextView statusText;
    public View hideButton;
    /**
     * The latest scan started. onStart and onDestroyView only see this one.
     */
    public CacheScanTask scanTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_stickers_unorganized, container, false);
        setupViews((ViewGroup) view);
        // selectMode is static, shared by every instance and the adapter. It is reset so a new
        // view never opens in select mode left over from before.
        selectMode = false;

        swipeRefresh = view.findViewById(R.id.fragment_phone_stickers_swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        statusText = view.findViewById(R.id.fragment_phone_stickers_status_text);
        hideButton = view.findViewById(R.id.fragment_phone_stickers_hide_button);
        hideButton.setOnClickListener(this);

        CustomRecyclerView list = view.findViewById(R.id.fragment_phone_stickers_list);
        // The adapter is passed to the scan task below. The fragment is its listener for taps and
        // long presses.
        adapter = new SingleStickerAdapter(getAppActivity(), this);
        // Three columns; a GridLayoutManager must be set before the list can lay out any rows.
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(adapter);

        // Starts scanning right away, so the status text and refresh spinner shown in onStart
        // reflect this scan.
        scan();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A scan still running must not call back into the views that are gone.
        if (scanTask != null) scanTask.cancel(false);
    }

    public void scan() {
        // A new task each time, since an AsyncTask can only be executed once.
        scanTask = new CacheScanTask(getAppActivity(), this);
        // The adapter goes in as the task's parameter, so the scan works on the same adapter the
        // list shows.
        scanTask.execute(adapter);
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is already showing from the gesture; the scan's callbacks turn it
        // off.
        scan();
    }

    public void showStatus(String text) {
        statusText.setText(text);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Both the fragment's start and the scan's start (ScanCallback shares the name): shows the
     * loading state while a scan runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Status RUNNING covers a task started but not yet finished. A task that ended, or none at
        // all, leaves the views as they are.
        if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            swipeRefresh.setRefreshing(true);
            showStatus(getString(R.string.phone_stickers_loading));
        }
    }

    @Override
    public void onProgress(int percent, int processedCount) {
        // Example: 40 percent with 12 processed fills those two values into the
        // phone_stickers_progress format string.
        showStatus(getString(R.string.phone_stickers_progress, percent, processedCount));
    }

    @Override
    public void onMissingDirectory() {
        // Each ending callback stops the spinner, so a refresh never stays spinning after the scan
        // stops.
        swipeRefresh.setRefreshing(false);
        showStatus(getString(R.string.phone_stickers_missing_directory));
    }

    @Override
    public void onEmpty() {
        swipeRefresh.setRefreshing(false);
        showStatus(getString(R.string.phone_stickers_empty));
    }

    @Override
    public void onPermissionDenied() {
        swipeRefresh.setRefreshing(false);
        showStatus(getString(R.string.need_permission_to_access_telegram_cache));
    }

    @Override
    public void onComplete() {
        swipeRefresh.setRefreshing(false);
        statusText.setVisibility(View.GONE);
        // The status line is hidden and the adapter reloads what the scan produced.
        adapter.loadItems();
    }

    @Override
    public void onItemClick(SelectableSticker sticker) {
        // In select mode a tap flips the sticker's enabled flag and redraws every row. Otherwise
        // it opens the editor.
        if (selectMode) {
            sticker.enabled = !sticker.enabled;
            adapter.notifyDataSetChanged();
        } else {
            // caption is the sticker's copy, made by the scan.
            Intent intent = new Intent(getAppActivity(), EditImageActivity.class);
            // A file: Uri, which EditImageActivity reads through the ContentResolver.
            intent.putExtra("EDIT_IMAGE_URI", Uri.fromFile(new File(sticker.caption)));
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(SelectableSticker sticker) {
        // The long-pressed sticker is selected at once, so select mode always starts with one
        // sticker chosen.
        selectMode = true;
        sticker.enabled = true;
        hideButton.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListEmpty() {
        showStatus(getString(R.string.phone_stickers_no_cached));
    }

    /** The hide button: hides the selected stickers from the list and leaves select mode. */
    @Override
    public void onClick(View view) {
        // Uses the adapter's own preferences, so the visibility keys written here are in the same
        // store the adapter has.
        SharedPreferences.Editor editor = adapter.prefs.preferences.edit();
        for (SelectableSticker sticker : adapter.getItems()) {
            // The key is the sticker's path followed by IS_VISIBLE_BOOLEAN. Only enabled, that is
            // selected, stickers are written; the others keep their value.
            if (sticker.enabled) editor.putBoolean(sticker.path + "IS_VISIBLE_BOOLEAN", false);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the reload below already sees the new values.
        editor.apply();
        selectMode = false;
        hideButton.setVisibility(View.GONE);
        // Reloaded after leaving select mode, so the rows are drawn without their checkboxes.
        adapter.loadItems();
    }
}
