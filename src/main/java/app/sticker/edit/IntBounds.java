/*
 * Four integer rectangle edges that can be carried in a Parcel. The constructor takes left, top,
 * right, bottom, but the parcel order is left, bottom, right, top. writeToParcel and the Parcel
 * constructor both use that sequence, and CREATOR rebuilds instances through that constructor.
 */
package app.sticker.edit;

import android.os.Parcel;
import android.os.Parcelable;

public class IntBounds implements Parcelable {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public IntBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * If only one side were reordered, the edges would swap, for example turning top 10, bottom 90
     * into top 90, bottom 10.
     */
    public IntBounds(Parcel in) {
        left = in.readInt();
        bottom = in.readInt();
        right = in.readInt();
        top = in.readInt();
    }

    public static final Parcelable.Creator<IntBounds> CREATOR = new Parcelable.Creator<IntBounds>() {
        @Override
        public IntBounds createFromParcel(Parcel in) {
            return new IntBounds(in);
        }

        @Override
        public IntBounds[] newArray(int size) {
            return new IntBounds[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as read by the Parcel constructor
        dest.writeInt(left);
        dest.writeInt(bottom);
        dest.writeInt(right);
        dest.writeInt(top);
    }
}
