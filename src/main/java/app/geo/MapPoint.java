/*
 * Immutable labelled 2D point that can be sent through Android Parcels. writeToParcel writes the
 * label, x and y in that order, and CREATOR rebuilds a point through the Parcel constructor.
 * describeContents reports no special contents.
 */
package app.geo;

import android.os.Parcel;
import android.os.Parcelable;

public final class MapPoint implements Parcelable {
    public static final Parcelable.Creator<MapPoint> CREATOR = new Parcelable.Creator<MapPoint>() {
        @Override
        public MapPoint createFromParcel(Parcel source) {
            return new MapPoint(source);
        }

        @Override
        public MapPoint[] newArray(int size) {
            return new MapPoint[size];
        }
    };
    public final String label;
    public final float x;
    public final float y;

    public MapPoint(String str, float f, float f2) {
        this.label = str;
        this.x = f;
        this.y = f2;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.label);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
    }

    public MapPoint(Parcel source) {
        // Java evaluates arguments left to right, so the reads match the write order label, x, y;
        // swapping the two float reads would exchange x and y.
        this(source.readString(), source.readFloat(), source.readFloat());
    }
}
