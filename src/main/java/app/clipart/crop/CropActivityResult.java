/*
 * Makes the crop outcome (source Uri, cropped Uri, error) parcelable so it can travel as an Intent
 * extra. The parcel constructor must read the fields in the order writeToParcel writes them:
 * original, cropped, then error.
 */
package app.clipart.crop;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvador.cakephotoframe.cropper.CropImageView;

/** Crop outcome returned under "CROP_IMAGE_EXTRA_RESULT". */
public class CropActivityResult extends CropImageView.CropResult implements Parcelable {

    public CropActivityResult(Uri original, Uri cropped, Exception error) {
        super(original, cropped, error);
    }

    protected CropActivityResult(Parcel in) {
        super(in.readParcelable(Uri.class.getClassLoader()),
                in.readParcelable(Uri.class.getClassLoader()),
                (Exception) in.readSerializable());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(original, flags);
        dest.writeParcelable(cropped, flags);
        dest.writeSerializable(error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropActivityResult> CREATOR = new Creator<CropActivityResult>() {
        @Override
        public CropActivityResult createFromParcel(Parcel in) {
            return new CropActivityResult(in);
        }

        @Override
        public CropActivityResult[] newArray(int size) {
            return new CropActivityResult[size];
        }
    };
}
