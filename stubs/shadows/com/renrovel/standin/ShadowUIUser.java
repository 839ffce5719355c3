package com.renrovel.standin;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.UIModels.jni.UIUser;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the missing native core behind UIUser's profile texts: the level is the title of
 * the user's miles level, the miles count is the count and the installed provider's "miles_label".
 */
@Implements(UIUser.class)
public class ShadowUIUser {

    private static User user(long ptr) {
        return (User) JNIObject.getObject(ptr, User.class);
    }

    @Implementation
    protected static String levelDescriptionForUser(long ptr) {
        return user(ptr).getMilesLevel().getTitle();
    }

    @Implementation
    protected static String milesCountDescriptionForUser(long ptr) {
        return user(ptr).getPropertyArray().getIntegerForType(CloudUser.UserPropTypeMilesCount) + " "
                + HWResources.getString("miles_label");
    }
}
