package objc.HWCore.jni;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import objc.jnisupport.jni.JNIObject;

/**
 * Process-wide registry that maps an observer key plus an Observable to callbacks, and bridges
 * notifications from the ObjC side.
 */
public class HWObserverHelper implements Observer {
	public interface ChangeCallback
	{
		public void notifyChanged();
	}
	
	//internal entry class
	private class ObserverEntry
	{
		public Object observer;
		public ChangeCallback callback;
	}
	
	private class ObservedTarget
	{
		public Observable observable;
		public String key;		
	}
	
	//attributes
	private static HWObserverHelper instance = null;
	private Map<String, List<ObserverEntry>> observersByKey;
	private Map<String, ObservedTarget> targetsByKey;
	/**
	 * Keyed by the observable's hash string. Counts how many registrations share one Observable,
	 * so the helper attaches to it only once.
	 */
	private Map<String, ObserverCount> refCounts;
	
	//constructors
	public HWObserverHelper(){
		observersByKey = new HashMap<String, List<ObserverEntry>>();
		targetsByKey = new HashMap<String, ObservedTarget>();
		refCounts = new HashMap<String, ObserverCount>();
		
		JNIObject.registerObject(this);
	}
	
	//private interface
	private native void enableObserversOnObjC(String mapKey, long nativePointer, String key);
	private native void disableObserversOnObjC(String mapKey, long nativePointer, String key);
	
	private String hashOf(Object object){
		return String.valueOf(object.hashCode());
	}
	
	private String keyFor(String observerKey, Object observable){
		// Example: key "title" on an observable whose hashCode is 42 gives "title_42". Observables
		// with equal hashCodes share entries.
		return observerKey + "_" +  hashOf(observable);
	}
	
	//public interface
	public static HWObserverHelper getInstance() 
	{		
		synchronized(HWObserverHelper.class){
			if(instance == null){
				instance = new HWObserverHelper();
			}
		}
		return instance;
	}
	
	public void addObserver(Object observer, String key, Observable observable, ChangeCallback callback)
	{
		ObserverEntry entry = new ObserverEntry();
		entry.observer = observer;
		entry.callback = callback;
		
		ObservedTarget target = new ObservedTarget();
		target.observable = observable;
		target.key = key;

		String mapKey = keyFor(key, observable);
		
		//add to list
		List<ObserverEntry> entryList;
		
		synchronized(this)
		{
			entryList = observersByKey.get(mapKey);	
			if(entryList == null)
			{	
				entryList = new ArrayList<ObserverEntry>();		
				observersByKey.put(mapKey, entryList);
			}

			boolean insertEntry = true;
			for(ObserverEntry e : entryList){
				// Re-adding the same observer with the same callback instance is ignored, because
				// identity is compared and not equals().
				if(e.observer == entry.observer && e.callback == entry.callback) {
					insertEntry = false;
					break;
				}
			}

			if(insertEntry)
				entryList.add(entry);

			//add target
			if(targetsByKey.get(mapKey) == null){
				targetsByKey.put(mapKey, target);
				if(observable instanceof JNIObject) //native observable: enable observers on the ObjC side
				{
					JNIObject nativeObservable = (JNIObject)observable;
					// Note the argument order: the wrapper takes (observable, key, mapKey), while
					// the native method takes (mapKey, pointer, key).
					enableObserversOnObjC(nativeObservable, key, mapKey);
				}
			}

			//ref count and add observable
			if(insertEntry && entryList.size() == 1){
				String oid = hashOf(target.observable);
				ObserverCount count = refCounts.get(oid);
				
				if(count == null){
					count = new ObserverCount(0);
					refCounts.put(oid, count);
				}
				
				// The helper subscribes to the Observable only when the count leaves 0.
				if(count.count == 0)
					target.observable.addObserver(this);								
				
				count.count++;
			}
		}
	}
	
	private void enableObserversOnObjC(JNIObject observable, String key, String mapKey){
		// Passes the native pointer in place of the Java object.
		enableObserversOnObjC(mapKey,observable.getNativePtr(), key);
		
	}
	
	private void disableObserversOnObjC(JNIObject observable, String key, String mapKey){
		disableObserversOnObjC(mapKey,observable.getNativePtr(), key);
		
	}
	
	public void removeObserver(Object observer)
	{
		List<String> shouldRemoveTargets = new ArrayList<String>();
		synchronized(this)
		{
			// The matching keys are collected first and torn down in the second loop, so the map
			// is not changed while its key set is being iterated.
			for(String key : observersByKey.keySet()){//iterate thru targets
				List<ObserverEntry> list = observersByKey.get(key);

				List<ObserverEntry> removeEntries = new ArrayList<ObserverEntry>();//local list to remove items, list will be empty if there is no matches
				for(ObserverEntry entry: list){
					if(entry.observer == observer) //searchs for matches
						removeEntries.add(entry); //we have a match, add it to our local removable entries list
				}

				if(removeEntries.size() > 0){
					shouldRemoveTargets.add(key);
					list.removeAll(removeEntries); //removes all entries with the given observer										
				}
			}

			for(String key : shouldRemoveTargets){
				List<ObserverEntry> entryList = observersByKey.get(key);
				ObservedTarget target = targetsByKey.get(key);

				// A key is torn down only when it has no entries left; other observers on the same
				// key keep it alive.
				if(entryList.size() == 0){//we don't have entries to notify

					//remove from refcount and observable
					String oid = hashOf(target.observable);
					ObserverCount count = refCounts.get(oid);
					count.count--;//remove a listener on the observable					
					// When the last registration on this Observable is gone, the helper
					// unsubscribes from it.
					if(count.count == 0)
						target.observable.deleteObserver(this);

					//remove from list
					targetsByKey.remove(key);
					observersByKey.remove(key);
				
					if(target.observable instanceof JNIObject) //if this is a "nativable" observable, disable native observers
					{
						JNIObject nativeObservable = (JNIObject)target.observable;
						disableObserversOnObjC(nativeObservable, target.key,key);
					}
				}
			}
		}
		
		
	}

	@Override
	public void update(Observable observable, Object data) {
		//this method is underlying called when a JNIObject is notifying some callbacks
		if(data instanceof String)
		{
			String key = keyFor((String)data, observable);			
			
			List<ObserverEntry> list;
			List<ObserverEntry> list2 = null;
			
			synchronized(this)
			{
				list = observersByKey.get(key);
				if(list != null)
					list2 = new ArrayList<ObserverEntry>(list); //we create another list to iterate and notify the observers
			}
			
			if(list != null)
			{
				for(ObserverEntry entry : list2){
					entry.callback.notifyChanged();
				}
			}
		}
		else
			Log.e("","observable object call update without string data");
	}
	
	//native methods
	private void notifyObserversFromObjC(long nativeObservablePtr, String key)
	{
		JNIObject nativeObservable = (JNIObject)JNIObject.wrapObject(nativeObservablePtr, JNIObject.class);//we don't know the subclass here, so JNIObject works
		// A null wrap result is ignored, so no broadcast happens.
		if(nativeObservable != null){
			nativeObservable.broadcast(key);
		}
	}
	
}
