/*
 * Shows the icons of one server-side sticker pack in a grid, lets the user confirm one through a
 * yes/no dialog, and offers an optional link from the pack's metadata. showIconPack may run before
 * the view exists: it stores the title and directory, and onCreateView replays them once the views
 * are found. The dialog's preview comes from the disk cache or, failing that, from the network
 * through Volley. setRefreshing, the RefreshListener callback, stops the pull-to-refresh spinner
 * and redraws the link button.
 */
package com.fennorix.pelvivel.sticker.pack.template;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.serverHelper.VolleySingleton;

import app.resources.AppConfig;
import app.resources.BaseFragment;
import app.cache.IconPack;
import app.sticker.edit.PickerListener;
import app.listing.RefreshListener;
import app.sticker.pack.list.DialogShowListener;
import app.sticker.pack.list.EditImageClickListener;
import app.sticker.pack.list.PackAdapter;
import app.sticker.pack.list.PackClickListener;
import app.sticker.pack.list.PackImageSaveCallback;
import app.sticker.pack.list.PackItem;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class TemplateIconPackDetailedFragment extends BaseFragment implements PackClickListener, RefreshListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public String directory, title;
    public PickerListener pickerListener;
    public TextView folderText;

    public Button linkButton;
    public RecyclerView iconList;
    public PackAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public IconPack iconPack;
    public boolean isImagePicker;

    public TemplateIconPackDetailedFragment() {

    }

    /**
     * The flag goes into the arguments rather than a field, so it is still there when the fragment
     * is recreated; onCreateView reads it back.
     */
    public static TemplateIconPackDetailedFragment newInstance(boolean isAnImagePicker) {
        Bundle args = new Bundle();
        args.putBoolean("IS_AN_IMAGE_PICKER", isAnImagePicker);
        TemplateIconPackDetailedFragment fragment = new TemplateIconPackDetailedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a PickerListener is accepted, and pickerListener then stays null.
            pickerListener = (PickerListener) context;
        } catch (ClassCastException ignore) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isImagePicker = bundle.getBoolean("IS_AN_IMAGE_PICKER", false);
        }

        View rootView = inflater.inflate(R.layout.fragment_icon_detailed, container, false);
        setupViews((ViewGroup) rootView);

        refreshLayout = rootView.findViewById(R.id.fragment_icon_detailed_swipeRefresh);
        refreshLayout.setOnRefreshListener(this);

        folderText = rootView.findViewById(R.id.fragment_icon_detailed_text_folder);
        linkButton = rootView.findViewById(R.id.fragment_icon_detailed_link_button);
        iconList = rootView.findViewById(R.id.template_sticker_icon_detailed_list);

        // Replays any pack set through showIconPack before the view existed; with none set yet,
        // both are null and the call returns after the title check.
        showIconPack(title, directory);

        return rootView;
    }

    public void showIconPack(String title, String directory) {
        this.directory = directory;
        this.title = title;

        if (folderText != null && title != null) {
            folderText.setText(title);
            folderText.setVisibility(View.VISIBLE);
        }

        // Without a directory no adapter is built and the link button is left untouched.
        if (directory == null) {
            return;
        }
        if (iconList != null) {
            adapter = new PackAdapter(this, directory);
            iconList.setLayoutManager(AppConfig.isLandscape || AppConfig.isTablet ? new GridLayoutManager(getContext(), 4) : new GridLayoutManager(getContext(), 3));
            iconList.setAdapter(adapter);
        }
        // Must come after the adapter is set, because it reads the pack from adapter.template; if
        // that is not loaded yet it does nothing, and setRefreshing calls it again.
        updateLinkButton();
    }

    /**
     * Drops the pack's loads still pending, the cells' images as the cells are recycled, so a late
     * answer can't reach it once it is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            VolleySingleton.getInstance().getRequestQueue().cancelAll(adapter);
            iconList.setAdapter(null);
        }
    }

    @Override
    public void onPackClick(PackItem icon) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_server_sticker, null, false);
        setupViews((ViewGroup) dialogView);

        // In picker mode the dialog title asks whether to add this image, in place of the layout's
        // own text.
        if (isImagePicker) {
            TextView dialogText = dialogView.findViewById(R.id.dialog_single_item_title);
            dialogText.setText(getString(R.string.add_this_image));
        }

        ImageView thisDialogImage = dialogView.findViewById(R.id.dialog_server_sticker_image);
        View thisDialogLoading = dialogView.findViewById(R.id.dialog_server_sticker_loading);
        View thisDialogError = dialogView.findViewById(R.id.dialog_server_sticker_error);

        ImageLoader imageLoader = VolleySingleton.getInstance().getImageLoader();
        String newUrl;
        // API 17 loads the PNG variant, newer versions the WebP one
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            newUrl = "http://content-server.example/stickers/" + icon.name + "/" + "png" + "/" + icon.index + ".png";
        } else {
            newUrl = "http://content-server.example/stickers/" + icon.name + "/" + icon.index + ".webp";
        }
        // The cache path always ends in .png, whichever variant was requested; name and index go
        // straight from the pack item into the path.
        String diskPath = AppConfig.getAppDirectory() + "stickers/" + icon.name + "/" + icon.index + ".png";
        // A name holding segments such as .. could resolve outside the stickers folder, and then
        // the tap is ignored before any dialog is built or file is read. Example: name ../x gives
        // stickers/../x/0.png, which resolves beside stickers and fails the check.
        if (!isInsideDirectory(new File(AppConfig.getAppDirectory() + "stickers/"), new File(diskPath))) {
            return;
        }

        EditImageClickListener clickListener = new EditImageClickListener(this, diskPath);

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);
        dialogBuilder.setNegativeButton(getActivity().getString(R.string.no), clickListener);
        dialogBuilder.setPositiveButton(getActivity().getString(R.string.yes), clickListener);

        androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog));
        dialog.show();
        // AlertDialog creates its buttons in show(), so getButton is only usable after it; OK
        // starts disabled until a preview is shown.
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setEnabled(false);

        Bitmap diskImage = null;
        // decodeFile yields null for an unreadable or corrupt file, so such a cache entry falls
        // through to a fresh download.
        if (new File(diskPath).exists()) {
            diskImage = BitmapFactory.decodeFile(diskPath);
        }

        if (diskImage == null) {
            // The callback gets the preview view, cache path, OK button and the loading and error
            // views, to use when the reply arrives later.
            PackImageSaveCallback callback = new PackImageSaveCallback(this, thisDialogImage, diskPath, okButton, thisDialogLoading, thisDialogError);
            imageLoader.get(newUrl, callback);
        } else {
            thisDialogImage.setImageBitmap(diskImage);
            thisDialogLoading.setVisibility(View.GONE);
            okButton.setEnabled(true);
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check;
     * an IOException while resolving counts as outside.
     */
    private static boolean isInsideDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // The trailing separator keeps a sibling such as stickers2, and the base folder
            // itself, from passing: /a/stickers/x.png matches /a/stickers/ but /a/stickers2/x.png
            // does not.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns quietly while the adapter or button is missing. When the metadata is not loaded it
     * sets iconPack to null and leaves the button as it was.
     */
    public final void updateLinkButton() {
        if (adapter == null || linkButton == null) {
            return;
        }
        iconPack = adapter.template;
        if (iconPack == null) {
            return;
        }
        if (iconPack.showLink) {
            linkButton.setVisibility(View.VISIBLE);
            Locale locale = Locale.getDefault();
            // Only the language code is compared, so any Persian locale, whatever its region, gets
            // linkTextFa.
            if (locale.getLanguage().equals("fa")) {
                linkButton.setText(iconPack.linkTextFa);
            } else {
                linkButton.setText(iconPack.linkText);
            }
            linkButton.setOnClickListener(this);
        } else {
            linkButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRefreshing(boolean fromError) {
        updateLinkButton();
        refreshLayout.setRefreshing(false);
        if (fromError) {
            Toast.makeText(getContext(), getString(R.string.failed_to_refresh), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        if (adapter == null) {
            // No pack shown yet: the spinner stops at once.
            refreshLayout.setRefreshing(false);
            return;
        }
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(true);
        // The spinner stays on while the adapter's loader fetches the directory listing; in this
        // class only setRefreshing turns it off again.
        adapter.packLoader.load("http://content-server.example/listDirectory.php", false);
    }

    @Override
    public void onClick(View view) {
        // A pack without linkUrl makes the button do nothing; otherwise the URL is handed to
        // whatever app handles ACTION_VIEW for it.
        if (iconPack.linkUrl != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(iconPack.linkUrl)));
        }
    }

}
