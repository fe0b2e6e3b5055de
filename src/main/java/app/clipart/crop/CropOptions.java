/*
 * Parcelable options for the crop screen, holding just a title that is written and read as one
 * string.
 */
package app.clipart.crop;

import android.os.Parcel;
import android.os.Parcelable;

/** Options passed to the crop screen under "CROP_IMAGE_EXTRA_OPTIONS". */
public class CropOptions implements Parcelable {
    /** Title shown in the crop screen's action bar; the default title is kept when empty. */
    public String activityTitle;

    /**
     * Leaves activityTitle null, so the crop screen keeps its default title.
     */
    public CropOptions() {
    }

    /**
     * Reads back what writeToParcel wrote; any new field must be read and written at the same
     * position in both.
     */
    protected CropOptions(Parcel in) {
        activityTitle = in.readString();
    }

    public void validate() {
        // activityTitle is the only option and any value (including null) is accepted.
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
        @Override
        public CropOptions createFromParcel(Parcel in) {
            return new CropOptions(in);
        }

        @Override
        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };
}
