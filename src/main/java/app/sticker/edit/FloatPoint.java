/*
 * Mutable float coordinate pair that can be carried in a Parcel. writeToParcel writes x then y,
 * and the Parcel constructor reads them back in that order. CREATOR builds new instances from a
 * Parcel through that constructor.
 */
package app.sticker.edit;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatPoint implements Parcelable {

    public float x;
    public float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public FloatPoint(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
    }

    public static final Parcelable.Creator<FloatPoint> CREATOR = new Parcelable.Creator<FloatPoint>() {
        @Override
        public FloatPoint createFromParcel(Parcel in) {
            return new FloatPoint(in);
        }

        @Override
        public FloatPoint[] newArray(int size) {
            return new FloatPoint[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Any change to this order must be made in the Parcel constructor as well.
        dest.writeFloat(x);
        dest.writeFloat(y);
    }
}
