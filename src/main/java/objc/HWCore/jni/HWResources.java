/*
 * Registers resources with native code and returns localized strings, caching each non-null result
 * in a static map so later lookups of the same key skip the native call.
 */
package objc.HWCore.jni;

import java.util.HashMap;
import java.util.Map;

public class HWResources
{
	//attributes
	private static Map<String, String> cache = new HashMap<String, String>();
	
	//public interface
	public static void installResource(String type, String path, NativeHandle handle){
		install(type, path, handle.getPointer());
	}
	
	public static String localize(String key)
	{
		String localized = cache.get(key);
		if(localized == null)
		{
			localized = localizedString(key, "");
			// A null result is not cached, so a key with no localization goes to native code again
			// each time.
			if(localized != null)
				cache.put(key, localized);
		}
		return localized;
	}
	
	//native interface
	private static native String localizedString(String stringKey, String type);
	private static native void install(String type, String path, long pointer);
}
