/*
 * Java face of a native user object that extends the cloud user with a name, an avatar image and
 * miles, promo and statistics data read through native pointers. The avatar is kept as a Base64
 * JPEG string in the inherited property store under the avatar type, so setAvatar and getAvatar
 * convert between Bitmap and that string. Each pointer getter hands its native pointer to
 * JNIObject, which wraps it in the matching Java class.
 */
package objc.HWGo.Models.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.List;

import objc.HWCloud.Models.jni.CloudUser;
import objc.jnisupport.jni.JNIObject;

public class User extends CloudUser {

    public native void setName(String name);

    protected static native long init();

    protected User(long ptr) {
        super(ptr);
    }

    public User() {
        super(User.init());
    }

    /**
     * Copy constructor: init2 receives the source's native pointer and returns a new native user
     * built from it, so source must not be null.
     */
    public User(User source) {
        super(User.init2(source.getNativePtr()));
    }

    public native String getName();

    public void setAvatar(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; Base64.DEFAULT output contains line breaks,
            // which Base64.decode in getAvatar accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] b = byteArrayOutputStream.toByteArray();
            String baString = Base64.encodeToString(b, Base64.DEFAULT);
            this.getProperties().setValueForType(baString, CloudUser.UserPropTypeAvatar);
        } else {
            // Storing null means getAvatar no longer finds a non-empty avatar and returns null.
            this.getProperties().setValueForType(null, CloudUser.UserPropTypeAvatar);
        }

    }

    public Bitmap getAvatar() {
        Bitmap bitmap = null;
        if (this.getProperties().isHaveNotEmptyProperty(CloudUser.UserPropTypeAvatar)) {
            String base64String = this.getProperties().getStringForType(CloudUser.UserPropTypeAvatar);
            // Flag 0 is the same as Base64.DEFAULT; if the bytes are not a decodable image,
            // BitmapFactory returns null, so callers must handle null even when the property is
            // set.
            byte[] decodedBytes = Base64.decode(base64String, 0);
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        }
        return bitmap;
    }

    protected static native long init2(/* User* */ long user);

    private native long getMilesLevelPtr();

    public MilesLevel getMilesLevel() {
        return JNIObject.wrapObject(getMilesLevelPtr(), MilesLevel.class);
    }

    private native long[] getMilesLevelsPtr();

    public List<MilesLevel> getMilesLevels() {
        return JNIObject.wrapObjects(getMilesLevelsPtr(), MilesLevel.class);
    }

    private native long[] getPromoMilesPtr();

    public List<PromoMiles> getPromoMiles() {
        return JNIObject.wrapObjects(getPromoMilesPtr(), PromoMiles.class);
    }

    public native String getFuelUnits();

    private native long getStatReportPtr();

    public OverallStatReport getStatReport() {
        return JNIObject.wrapObject(getStatReportPtr(), OverallStatReport.class);
    }

}
