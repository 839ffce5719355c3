package com.renrovel.libs.HWGo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCloud.jni.HWCloud;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWFileManager;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Models.jni.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private HWDataContext context;
    private UserManager userManager;

    @Before
    public void setUp() {
        HWFileManager.setContext(RuntimeEnvironment.getApplication());
        context = new HWDataContext(true);
        HWDBManager dbManager = new HWDBManager("data", "sqlite", 100);
        UserUtil userUtil = new UserUtil();
        userUtil.installDatabaseManager(dbManager);
        context.set(UserUtil.CommonDataContextKey, userUtil);
        userManager = new UserManager(context);
        context.set(UserManager.CommonDataContextKey, userManager);
    }

    /** As LoginByEmailPopupPage builds the user and calls the manager; null means no error. */
    private HWError[] call(String email, String password, boolean register) {
        User user = new User();
        user.setAuthType(CloudUser.UserAuthTypeByEmail);
        user.setEmail(email);
        user.setPassword(password);
        HWError[] result = {new HWError("test", -1, "not called")};
        if (register) {
            userManager.register(user, e -> result[0] = e);
        } else {
            userManager.login(user, e -> result[0] = e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void emailRegisterLoginWrongPasswordAndLogout() {
        assertTrue(userManager.isDefaultUser());
        assertEquals(HWCloud.CloudErrorUserNotExist, call("ann@example.org", "secret1", false)[0].getCode());
        assertNull(call("ann@example.org", "secret1", true)[0]);
        assertFalse(userManager.isDefaultUser());
        assertEquals("ann@example.org", userManager.getCurrentUser().getEmail());

        HWError[] loggedOut = {new HWError("test", -1, "not called")};
        userManager.logout(e -> loggedOut[0] = e);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loggedOut[0]);
        assertTrue(userManager.isDefaultUser());

        assertEquals(HWCloud.CloudErrorUserNotValidPassword, call("ann@example.org", "wrong", false)[0].getCode());
        assertEquals(HWCloud.CloudErrorUserNotValidEmail, call("ann-at-example", "secret1", false)[0].getCode());
        assertNull(call("Ann@Example.org", "secret1", false)[0]);
        assertFalse(new UserManager(context).isDefaultUser());
        assertFalse(userManager.isEnablePremium());
    }

    @Test
    public void passwordRestoreOnlyForAKnownEmail() {
        call("bob@example.org", "secret2", true);
        User known = new User();
        known.setEmail("bob@example.org");
        User unknown = new User();
        unknown.setEmail("nobody@example.org");
        HWError[] results = new HWError[2];
        userManager.requestRestorePassword(known, e -> results[0] = e);
        userManager.requestRestorePassword(unknown, e -> results[1] = e);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(results[0]);
        assertEquals(HWCloud.CloudErrorUserNotExist, results[1].getCode());
    }
}
