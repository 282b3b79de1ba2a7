/*
 * Names one sticker image by root, folder and name; getFilePath gives root "/s/", folder "cats",
 * name "01" as "/s/cats/01.png".
 */
package app.sticker.pack;

import java.io.File;

public class StickerFile {

	public final String folder;
	public final String name;
	public String thumbDir;

	public String rootDir;

	public StickerFile(String folder, String name, String thumbDir, String rootDir) {

		this.folder = folder;
		this.name = name;
		this.thumbDir = thumbDir;
		this.rootDir = rootDir;
	}

	public String getFilePath() {
		return rootDir + folder + File.separator + name + '.' + "png";
	}
}
