/*
 * Looks up Android string resources by key for a requested language and falls back to a default
 * value. The localized resources are built once, on the first lookup, from a copy of the app
 * configuration with the locale replaced. Later calls reuse them whatever language they pass.
 * getStringResourceFromObjC only forwards to getLocalizedString.
 */
package com.renrovel.libs.HWCore.jni.Core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.Locale;

public class AndroidResourceProvider extends JNIObject implements HWResourceProvider {

    // Region. Instance
    public AndroidResourceProvider(Context context){
        // The native object is created first; the context and base resources are set afterwards.
        super(init());

        this.context = context;
        this.baseResources = this.context.getResources();
    }

    /**
     * The context and resources are not set by this constructor.
     */
    protected AndroidResourceProvider(long nativePtr){
        super(nativePtr);
    }

    private String getStringResourceFromObjC(String key,String defaultKey,String resourceName,String language){
        return this.getLocalizedString(key,defaultKey,resourceName,language);
    }

    public String getLocalizedString(String key,String defaultKey,String resourceName,String language){
        String result = null;

        // Create localized resources on first use
        if (this.localizedResources == null){
            Locale currentLocale = new Locale(language);

            // The Locale is built from the whole string, so "zh-Hans" is mapped to zh_CN
            // explicitly.
            if (language.equals("zh-Hans")) // China locale use package locale 'zh'
                currentLocale = new Locale("zh","CN");

            // A copy is changed so the app's own configuration keeps its locale.
            Configuration configuration = new Configuration(this.baseResources.getConfiguration());
            configuration.setLocale(currentLocale);


            Context configContext = this.context.createConfigurationContext(configuration);
            this.localizedResources = configContext.getResources();
        }

        // Find string in file

        String packageName = this.context.getPackageName();
        // getIdentifier returns 0 when no string has this key; that case is logged.
        int id = this.localizedResources.getIdentifier(key,"string",packageName);
        if (id>0){
            result = this.localizedResources.getString(id);
        } else {
            HWLog.Error("Can't find string resource with key '"+key+"'");
        }

        // Use default key if not was found
        if (result==null)
            result = defaultKey;

        // Example: a first call with "en" and a later one with "de" both return English strings,
        // since only the first language builds the resources. When a key is missing, defaultKey
        // itself is returned, not looked up as a key.
        return result;
    }

    // EndRegion

    // Region. Instance Variables
    private Context context;
    private Resources baseResources;
    private Resources localizedResources;
    // EndRegion


    // Region. JNI Implementation
    protected static native long init();
    // EndRegion


}
