/*
 * Wraps a native user. Name, miles count, miles levels and promo miles come from native getters,
 * while the avatar and distance system are derived in Java from the inherited property array. The
 * avatar is stored as a Base64 string property: setAvatar encodes a JPEG and getAvatar decodes it
 * back to a Bitmap. The copy constructor has native init2 build a new object from the other user's
 * native pointer.
 */
package com.renrovel.libs.HWGo.Models.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class User extends CloudUser {

    protected static native long init();
    protected static native long init2(long srcObjectPtr);

    public User() {
        super(init());
    }

    public User(User other) {
        super(init2(other.getNativePtr()));
    }

    protected User(long ptr) {
        super(ptr);
    }

    private native long getMilesLevelPtr();
    private native long[] getMilesLevelsPtr();
    private native long[] getPromoMilesPtr();

    public native int getMilesCount();

    public native String getName();
    public native void setName(String name);

    public Bitmap getAvatar() {
        // Only a present, non-empty property is decoded, and anything else returns null.
        // decodeByteArray returns null when the bytes are not an image, and malformed Base64 makes
        // Base64.decode throw IllegalArgumentException.
        if (getPropertyArray().isHaveNotEmptyProperty(UserPropTypeAvatar)) {
            String avatarString = getPropertyArray().getStringForType(UserPropTypeAvatar);
            // Flag 0 equals Base64.DEFAULT, which matches the encoder used in setAvatar.
            byte[] b = Base64.decode(avatarString, 0);
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        return null;
    }

    public void setAvatar(Bitmap bmp) {
        if (bmp != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 is the JPEG maximum. JPEG stores no alpha channel, so transparency is
            // not kept.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream .toByteArray();
            // Base64.DEFAULT inserts line breaks every 76 characters, and the DEFAULT decoder in
            // getAvatar accepts them.
            String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
            getPropertyArray().setValueForType(encoded, UserPropTypeAvatar);
        } else {
            // A null bitmap writes null to the avatar property rather than leaving the old image
            // in place.
            getPropertyArray().setValueForType(null, UserPropTypeAvatar);
        }
    }

    /**
     * Wraps the single native level pointer, while the two list getters below wrap each pointer in
     * their native arrays.
     */
    public MilesLevel getMilesLevel() {
        long levelPtr = getMilesLevelPtr();
        return JNIObject.getObject(levelPtr, MilesLevel.class);
    }

    public List<MilesLevel> getMilesLevels() {
        long[] levelsPtrs = getMilesLevelsPtr();
        return JNIObject.getObjects(levelsPtrs, MilesLevel.class);
    }

    public List<PromoMiles> getPromoMiles() {
        long[] promoPtrs = getPromoMilesPtr();
        return JNIObject.getObjects(promoPtrs, PromoMiles.class);
    }

    public int getDistanceSystem() {
        // equalsIgnoreCase is called on the returned string, so that string has to be non-null.
        String distanceSystem = getPropertyArray().getStringForType(UserPropTypeUnitsType);

        // Metrical is the default. For example, a units string that matches neither
        // UserUnitsTypeFeed nor UserUnitsTypeYards, ignoring case, returns
        // HWGeoDistanceSystemMetrical.
        int distanceSystemInt = HWGeo.HWGeoDistanceSystemMetrical;

        if (distanceSystem.equalsIgnoreCase(UserUnitsTypeFeed)) {
            distanceSystemInt = HWGeo.HWGeoDistanceSystemImperialWithFoots;
        } else if (distanceSystem.equalsIgnoreCase(UserUnitsTypeYards)) {
            distanceSystemInt = HWGeo.HWGeoDistanceSystemImperialWithYards;
        }

        return distanceSystemInt;
    }

}
