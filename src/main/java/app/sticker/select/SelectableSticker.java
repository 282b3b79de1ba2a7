/*
 * Sticker entry with a path, caption and selected and enabled flags, which can be passed through a
 * Parcel.
 */
package app.sticker.select;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectableSticker implements Parcelable {

    public String path;
    public String caption;
    public boolean selected;
    public boolean enabled;

	/**
	 * Reads the fields in the order writeToParcel writes them: path, caption, selected, enabled;
	 * each flag is one byte and only 1 means true.
	 */
	public SelectableSticker(Parcel in) {
        this.path = in.readString();
        this.caption = in.readString();
        this.selected = in.readByte() == 1;
        this.enabled = in.readByte() == 1;
    }

    public SelectableSticker(String path, String caption, boolean enabled, boolean selected) {
        this.path = path;
        this.caption = caption;
        this.enabled = enabled;
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.caption);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.enabled ? 1 : 0));
    }

    public static final Parcelable.Creator<SelectableSticker> CREATOR = new Parcelable.Creator<SelectableSticker>() {

        @Override
        public SelectableSticker createFromParcel(Parcel in) {
            return new SelectableSticker(in);
        }

        @Override
        public SelectableSticker[] newArray(int size) {
            return new SelectableSticker[size];
        }
    };

    public String getFileName() {
        // Returns the text after the last '/': "a/b/c.png" gives "c.png"; with no '/', lastIndexOf
        // gives -1 and the whole path is returned.
        return path.substring(path.lastIndexOf("/") + 1);
    }
}
