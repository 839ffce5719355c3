package objc.AndroidCore.jni;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import objc.HWCore.jni.HWLog;
import objc.HWCore.jni.NativeHandle;
import objc.jnisupport.jni.JNIObject;

/**
 * Provides localized strings for Android.
 *
 */

public class AndroidResourceProvider extends JNIObject implements NativeHandle
{
    private Context context;
    private Resources baseResources;
    private Resources localizedResources;

    public AndroidResourceProvider(Context context)
    {
        super(init());
        this.context = context;
        this.baseResources = context.getResources();
    }


    /**
     * This wraps an existing native object, and context and resources are not set on this path.
     */
    protected AndroidResourceProvider(long nativeHandle)
    {
        super(nativeHandle);
    }

    protected static native long init();

    private String getStringResourceFromObjC(String key, String defaultValue, String inTable, String language)
    {
        return getLocalizedString(key, defaultValue, inTable, language);
    }

    /** Provides localized strings from Android resources
     *
     * @param key         Key for string
     * @param defaultValue Default value to return when no resource for key was found
     * @param inTable      Ignored in Android version
     * @param language     Language code used to build the locale of the resources
     * @return the localized string, or defaultValue when none was found
     */

    public String getLocalizedString(String key, String defaultValue, String inTable, String language)
    {
        // The localized Resources are built once, from the language of the first call. Later calls
        // reuse them even when they pass a different language.
        if (localizedResources == null)
        {
            Locale locale = new Locale(language);
            // The Locale constructor takes a bare language code here, so "zh-Hans" is replaced by
            // an explicit zh/CN locale.
            if (language.equals("zh-Hans")) {
                locale = new Locale("zh", "CN");
            }
            // Copying the base configuration keeps every setting except the locale.
            Configuration conf = new Configuration(baseResources.getConfiguration());
            conf.setLocale(locale);
            localizedResources = context.createConfigurationContext(conf).getResources();
        }
        String packageName = context.getPackageName();
        int resourceId = localizedResources.getIdentifier(key, "string", packageName);

        String localizedString = null;
        // getIdentifier returns 0 when no string resource has this key.
        if (resourceId > 0)
        {
            localizedString = localizedResources.getString(resourceId);
        }
        else
        {
            HWLog.Error("Can't find string resource with key '" + key +"'");
        }
        // Falls back to defaultValue when the key is missing or the lookup yields null.
        return (localizedString != null) ? localizedString : defaultValue;
    }
}
