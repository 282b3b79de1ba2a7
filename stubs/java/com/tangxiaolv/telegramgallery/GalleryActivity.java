/*
 * onCreate walks the Pictures and DCIM folders recursively into photos, then shows them in a
 * three-column grid whose adapter decodes each file anew, at a quarter of its size, for every cell
 * it draws. Each tap appends that path to picked, so a picture tapped twice appears twice, and the
 * activity finishes with the result once picked reaches limit, which is 1 when the intent carries
 * none.
 */
package com.tangxiaolv.telegramgallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the photo picker library com.tangxiaolv.telegramgallery, which is not served here.
 * It has the one static call the app makes: a grid of the pictures in the device's Pictures and
 * DCIM folders; once as many pictures as asked for are tapped, it returns RESULT_OK with their
 * paths as an ArrayList of strings under "PHOTOS".
 */
public class GalleryActivity extends Activity implements AdapterView.OnItemClickListener {

    public final ArrayList<String> photos = new ArrayList<>();
    public final ArrayList<String> picked = new ArrayList<>();
    public int limit;

    /** Opens the picker for a result; limit is how many photos one pick returns. */
    public static void openActivity(Activity activity, int requestCode, int limit) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("LIMIT", limit);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = getIntent().getIntExtra("LIMIT", 1);
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = new ImageView(GalleryActivity.this);
                view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                view.setImageBitmap(BitmapFactory.decodeFile(photos.get(position), options));
                return view;
            }
        });
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    /** Adds the image files in a folder and its subfolders. */
    private void addPictures(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addPictures(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp|gif|bmp)")) {
                photos.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        picked.add(photos.get(position));
        if (picked.size() >= limit) {
            Intent data = new Intent();
            data.putExtra("PHOTOS", picked);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
