/*
 * Handles the three buttons of a sticker dialog. Negative copies the sticker PNG into the shared
 * sticker directory and asks the media scanner to index it. Positive re-encodes the sticker to a
 * fixed export file and sends it with ACTION_SEND to the current mode's package. Neutral hands the
 * sticker to the fragment's bot-sending routine. File errors in the first two branches are logged
 * and end the click with no message to the user.
 */
package app.sticker.pack;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.sticker.pack.user.UserIconPackDetailedFragment;

import app.resources.AppConfig;
import app.cache.scan.ModeCatalog;
import app.resources.StickerPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExportClickListener implements DialogInterface.OnClickListener {

	public final UserIconPackDetailedFragment fragment;
	public final StickerFile sticker;
	public final AppConfig context;

	public ExportClickListener(UserIconPackDetailedFragment fragment, final StickerFile sticker,
					 AppConfig context) {
		this.fragment = fragment;
		this.sticker = sticker;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			try {
				String stickerFile = sticker.getFilePath();
				InputStream in = new FileInputStream(stickerFile);

				// Creates the sticker directory and its parents if missing, so the output file
				// below can be opened.
				File file = new File(AppConfig.stickerDir);
				if (!file.exists())
					file.mkdirs();

				// Folder and name are joined with no separator, unlike getFilePath: folder "cats"
				// and name "01" give stickerDir + "cats01.png".
				String out = AppConfig.stickerDir + sticker.folder + sticker.name + '.' + "png";
				FileOutputStream out1 = null;

				// Copies in 1 KB chunks; read returns -1 at end of stream, and only the bytes
				// actually read are written.
				byte[] buffer = new byte[1024];
				int read;

				// a failed open or copy closes the streams and ends in the log below, with nothing
				// scanned or reported
				try {
					out1 = new FileOutputStream(out);
					while((read = in.read(buffer)) != -1) {
						out1.write(buffer, 0, read);
					}
				} finally {
					in.close();

					if (out1 != null)
						out1.close();
				}

				// Runs after both streams are closed, with the png MIME type and no completion
				// callback.
				MediaScannerConnection.scanFile(fragment.getContext(), new String[]{out}, new String[]{"image/png"}, null);

				Toast.makeText(context, context.getString(R.string.export), Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException fnfe1) {
				fnfe1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (which == DialogInterface.BUTTON_POSITIVE) {
			// Sharing needs a target package from the current mode; without one, only a toast is
			// shown.
			if (AppConfig.getCurrentMode().getPackageName() != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage(AppConfig.getCurrentMode().getPackageName());
				intent.setType("application/pdf"); // it's sticker

				String stickerPath = sticker.rootDir + sticker.folder + File.separator + sticker.name + '.' + "png";
				// The path matches sticker.getFilePath(); decodeFile returns null for a missing or
				// undecodable file, which leaves exportPath null.
				Bitmap image = BitmapFactory.decodeFile(stickerPath);
				String exportPath = null;
				if (image != null) {
					try {
						exportPath = ModeCatalog.exportFile;

						// Any file at hiddenPath and any earlier export are deleted, and the
						// export's parent directories are made, before the new export file is
						// created.
						File file = new File(StickerPaths.hiddenPath);
						if (file.exists())
							file.delete();

						File file1 = new File(exportPath);

						if (file1.exists())
							file1.delete();

						if (!file1.getParentFile().exists())
							file1.getParentFile().mkdirs();

						file1.createNewFile();

						FileOutputStream out;

						// Above KitKat (API 19) the bitmap is written as WEBP at quality 80; on
						// KitKat and below it is written as PNG, which ignores quality, at the
						// same path.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
							out = new FileOutputStream(exportPath);
							image.compress(Bitmap.CompressFormat.WEBP, 80, out);
						} else {
							out = new FileOutputStream(exportPath);
							image.compress(Bitmap.CompressFormat.PNG, 80, out);
						}
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						// Clearing exportPath on failure keeps the intent from being sent.
						exportPath = null;
					}
				}

				// Nothing is shared when the sticker could not be read or its export not written.
				if (exportPath != null) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(exportPath)));

					fragment.startActivity(intent);
				}

			} else
				Toast.makeText(context, fragment.getString(R.string.telegram_is_not_installed_you_can_t_create_sticker), Toast.LENGTH_LONG).show();
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			UserIconPackDetailedFragment.sendStickerToBot(fragment, context, sticker);
			// This toast is shown as soon as sendStickerToBot returns.
			Toast.makeText(fragment.getContext(), fragment.getString(R.string.choose_the_stickers_bot), Toast.LENGTH_LONG).show();
		}
	}
}
