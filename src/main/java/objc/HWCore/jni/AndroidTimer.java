package objc.HWCore.jni;

import objc.jnisupport.jni.JNIObject;

/*
 * Java side timer that acts as a proxy of a timer living on the ObjC side.
 * The ObjC side creates, starts and cancels it and is notified through timerFired().
 */

public class AndroidTimer extends JNIObject
{
	//attributes
	private TimerHandle timerHandle;
	private boolean repeats = false;
	private long intervalMillis = 1000;
	private long delayMillis = 0;
	
	//constructor
	protected AndroidTimer(long nativePtr){
		// The native pointer belongs to the ObjC timer that this proxy reports to.
		super(nativePtr);
		// Every instance gets a handle, so the null checks below only guard against it being
		// cleared later.
		timerHandle = new TimerHandle();
	}
	
	//private interface
	private void onOneShotFired(TimerHandle handle)
	{
		// One-shot and repeating firings both end in the same native callback.
		timerFired();
	}
	
	private void onRepeatFired(TimerHandle handle){
		timerFired();
	}
	
	//jni bridge
	private void cancelFromObjC(){
		if(timerHandle != null)
			timerHandle.cancel();
	}
	
	private static void makeFromObjC(double delaySec, double intervalSec, boolean repeats, long objCTimerPtr)
	{	
		AndroidTimer timer = new AndroidTimer(objCTimerPtr);
		// Seconds become whole milliseconds, and the cast truncates: 0.25 s gives 250 ms, 0.0015 s
		// gives 1 ms.
		timer.delayMillis = (long) (1000.0 * delaySec);
		timer.intervalMillis = (long) (1000.0 * intervalSec);
		timer.repeats = repeats;		
	}
	
	private void startFromObjC()
	{
		if(timerHandle != null)
		{
			// A repeating timer waits delayMillis before the first firing and then fires every
			// intervalMillis; a one-shot timer fires once after delayMillis.
			if(repeats)
				timerHandle.scheduleRepeating(delayMillis, intervalMillis, this::onRepeatFired);
			else
				timerHandle.scheduleOnce(delayMillis, this::onOneShotFired);
		}
	}
	
	//native methods
	private native void timerFired();
}
