/*
 * Shows one user pack's stickers in a grid through PackStickerAdapter. The pack folder comes from
 * the FOLDER argument, and stickers are numbered 0..n-1 with thumbnails kept under getThumbDir. A
 * tap removes a sticker by deleting it and shifting every later file down one number. A long press
 * opens a three-button export dialog, all handled by one ExportClickListener. sendStickerToBot
 * sends the sticker's file to the current Telegram client as an ACTION_SEND intent.
 */
package com.fennorix.pelvivel.sticker.pack.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.pelvivel.R;

import app.resources.AppConfig;
import app.resources.BaseFragment;
import app.sticker.pack.ButtonsFirstShowListener;
import app.sticker.pack.ExportClickListener;
import app.sticker.pack.PackActionListener;
import app.sticker.pack.PackStickerAdapter;
import app.sticker.pack.StickerFile;

import java.io.File;

/**
 * One of the user's packs: its stickers (0.png..n-1.png) with thumbnails. A tap removes a sticker,
 * a long press opens the export dialog.
 */
public class UserIconPackDetailedFragment extends BaseFragment implements PackActionListener {

    /**
     * Read from the arguments in onCreateView, so it is only valid once the view has been created.
     */
    public String folder;
    public RecyclerView stickerList;
    public PackStickerAdapter adapter;

    public UserIconPackDetailedFragment() {

    }

    /**
     * The folder goes in the arguments Bundle, which the system keeps when it recreates the
     * fragment; a plain field would be lost.
     */
    public static UserIconPackDetailedFragment newInstance(String folder) {
        Bundle args = new Bundle();
        args.putString("FOLDER", folder);
        UserIconPackDetailedFragment fragment = new UserIconPackDetailedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Thumbnails live outside the pack folders, so they never count as stickers. */
    public static String getThumbDir() {
        // The directory name starts with a dot. It is a sibling of the pack folders, not inside
        // one.
        return AppConfig.getAppDirectory() + ".thumbs";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        folder = getArguments().getString("FOLDER");

        View rootView = inflater.inflate(R.layout.fragment_user_pack_detailed, container, false);
        stickerList = rootView.findViewById(R.id.user_pack_detailed_list);
        adapter = new PackStickerAdapter(getAppActivity(), this, folder, AppConfig.stickersFolderPath, getThumbDir());
        // Four columns in landscape or on tablets, three otherwise.
        stickerList.setLayoutManager(AppConfig.isLandscape || AppConfig.isTablet ? new GridLayoutManager(getContext(), 4) : new GridLayoutManager(getContext(), 3));
        stickerList.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onStickerChosen(StickerFile sticker) {
        AppConfig activity = getAppActivity();
        // One listener serves the save, share and send-to-bot buttons, and tells them apart by the
        // button pressed.
        ExportClickListener listener = new ExportClickListener(this, sticker, activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.export_message));
        builder.setNegativeButton(getString(R.string.export_save_a_copy), listener);
        builder.setPositiveButton(getString(R.string.export_share), listener);
        builder.setNeutralButton(getString(R.string.export_send_to_bot), listener);
        AlertDialog dialog = builder.create();
        // Added before show(), so the show listener runs on the dialog's first display.
        dialog.setOnShowListener(new ButtonsFirstShowListener(this, activity, dialog));
        dialog.show();
    }

    @Override
    public void onCancel() {
        // Pops the back stack entry UserStickersActivity added, returning to the pack list.
        getFragmentManager().popBackStack();
    }

    /**
     * Deletes the sticker and renames each later one down by one, so the pack stays 0..n-1.
     * Thumbnails from the removed index on are dropped, to be made again on the next bind.
     */
    @Override
    public void onStickerRemoved(StickerFile sticker) {
        // Sticker names must be plain integers such as "2". Any other name throws
        // NumberFormatException before anything is deleted.
        int index = Integer.parseInt(sticker.name);
        new File(sticker.getFilePath()).delete();
        new File(thumbPath(sticker.folder, index)).delete();

        File next;
        // Example: with a pack 0..4, removing 2 renames 3.png to 2.png and 4.png to 3.png. The
        // loop stops at 5.png, which does not exist, leaving 0..3.
        for (int i = index + 1; (next = new File(sticker.rootDir + sticker.folder + File.separator + i + ".png")).exists(); i++) {
            next.renameTo(new File(sticker.rootDir + sticker.folder + File.separator + (i - 1) + ".png"));
            // The thumbnail of index i is deleted after its file moves to i-1. The thumbnail of
            // i-1 was already dropped the step before, so no thumbnail shows a wrong sticker.
            new File(thumbPath(sticker.folder, i)).delete();
        }

        // The paths are reloaded before notifying, so the adapter redraws from the renamed files.
        adapter.loadStickerPaths();
        adapter.notifyDataSetChanged();
    }

    /** Where PackStickerAdapter keeps the thumbnail of a pack's sticker. */
    private static String thumbPath(String folder, int index) {
        // Example: folder cats and index 2 give the .thumbs directory path plus /cats_2.png.
        return getThumbDir() + File.separator + folder + "_" + index + ".png";
    }

    /**
     * Hands the sticker file to the chosen Telegram client, where the user sends it to the
     * Stickers bot. Nothing is sent when no client is installed.
     */
    public static void sendStickerToBot(UserIconPackDetailedFragment fragment, AppConfig context, StickerFile sticker) {
        String packageName = AppConfig.getCurrentMode().getPackageName();
        // A null package name means no client is installed; then no intent is sent.
        if (packageName == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setPackage limits the share to that one client, so no chooser listing other apps
        // appears.
        intent.setPackage(packageName);
        intent.setType("image/png");
        // The file is passed as a file: Uri in EXTRA_STREAM with type image/png.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sticker.getFilePath())));
        context.startActivity(intent);
    }
}
