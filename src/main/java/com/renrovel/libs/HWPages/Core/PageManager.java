package com.renrovel.libs.HWPages.Core;

import android.app.Fragment;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renrovel.libs.HWCore.jni.Core.AndroidMainOperationQueue;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWLog;
import com.renrovel.libs.HWCore.jni.Core.HWTimer;
import com.renrovel.libs.HWPages.Core.UILockView.AppLockView;
import com.renrovel.libs.HWPages.Core.UITransiteView.TransiteView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Routes page actions, intents and URLs to the subclass onPageCommand. A guard drops repeated
 * actions.
 */
public abstract class PageManager
{
    public interface ActionCallback
    {
        /**
         * Receivers report either an action with its data context or an error.
         */
        void complete(PageAction action, HWDataContext dataContext, HWError error);
    }

    /*+++++++++++++++++++++++++++++++++++++*/
    /* Dynamic binding of user responses */
    /*+++++++++++++++++++++++++++++++++++++*/

    public interface ActionReceiver
    {
        /**
         * The first registered receiver that returns true handles the object.
         */
        boolean accepts(Object object);
        void handle(Object object, ActionCallback callback);
    }

    public interface ResultCallback
    {
        void onResult(Object result);
    }


    public void onStart()
    {
    }

    public boolean canGoBack2()
    {
        return true;
    }

    public void onStop()
    {
    }

    /**
     * Pages receive this as their secondary context in PageController.setup.
     */
    private HWDataContext dataContext; // The page context

    public void setLockView(AppLockView lockView)
    {
        this.lockView = lockView;
    }

    public AppLockView getLockView()
    {
        return lockView;
    }

    public void setTransiteView(TransiteView transiteView)
    {
        this.transiteView = transiteView;
    }

    public TransiteView getTransiteView()
    {
        return transiteView;
    }

    private TransiteView transiteView; // The transite presenter
    private AppLockView lockView; // The application lock view
    /**
     * Holds the last toast so the next one can cancel it first.
     */
    private Toast toast;

    private Context context;
    private Fragment currentFragment;

    private HWPageActivity activity;

    /**
     * Order matters: findReceiver returns the first receiver that accepts.
     */
    private List<ActionReceiver> receivers = new ArrayList<ActionReceiver>();
    /**
     * Until enableExternal is called, stored external objects stay undispatched.
     */
    private boolean externalEnabled = false;
    /**
     * One slot: a newer external object replaces one still waiting.
     */
    private Object storedExternal = null;


    public PageManager(Context context, HWDataContext dataContext)
    {
        this.context = context;
        this.dataContext = dataContext;
    }


    public void showToast(String message)
    {
        // Without an activity no toast is shown.
        if (activity != null)
        {
            // Cancels the previous toast so messages replace each other rather than queue.
            cancelToast();
            toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public void cancelToast()
    {
        if (activity != null)
        {
            if (toast != null)
            {
                toast.cancel();
            }
        }
    }


    public void setActivity(HWPageActivity activity)
    {
        this.activity = activity;
    }


    /**
     * Static, so the repeat guard is shared by every PageManager instance.
     */
    private static PageAction currentAction;

    protected void startAction(final PageAction action, final HWDataContext dataContext, final ResultCallback callback)
    {
        try
        {
            // Equality is by key, so a separate PageAction built from the same owner and key
            // counts as a repeat.
            if ((currentAction == null) || (currentAction.equals(action) == false))
            {
                currentAction = action;
                // onPageCommand runs before the timer is created. If it throws, the guard is cleared
                // before the exception is logged.
                try
                {
                    onPageCommand(action, dataContext, callback);
                }
                catch (Exception e)
                {
                    currentAction = null;
                    throw e;
                }
                // Release the action lock after two seconds
                HWTimer.createOneShotTimerWithTag(2000, timer -> {

                    try {
                        // The tag is the action this timer was created for, and only that action
                        // is cleared. If A starts at 0 s, is cleared by hand at 1 s, and B starts
                        // at 1.5 s, A's timer at 2 s leaves B in place; B is released at 3.5 s.
                        final PageAction tagged  = (PageAction)timer.getTag();
                        if (currentAction != null)
                        {
                            if (tagged.equals(currentAction))
                            {
                                currentAction = null;
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }, currentAction  );
            }
            else
            {
                // The repeat is logged and onPageCommand is not called.
                HWLog.Error("try to call page action '" + action.getKey() + "', but this action already called");
            }
        }
        catch (Exception e)
        {
            HWLog.logException(e);
        }
    }

    public void clearCurrentAction()
    {
        currentAction = null;
    }

    protected void onPageCommand(PageAction action, HWDataContext dataContext ,ResultCallback callback) throws Exception
    {
        // Default for actions the subclass does not handle: only logs.
        HWLog.Error("Page manager not processing '" + action + "', with data context:" + dataContext);
    }


    public void addTopView(View view)
    {
        // setActivity must be called first.
        activity.addTopView(view);
    }


    public void scheduleAction(final PageAction action, final HWDataContext dataContext, long delayMS)
    {
        // After the delay the action is still posted to the main looper, with no result callback.
        HWTimer.createOneShotTimer(delayMS, timer -> postActionWithCallback(action, dataContext, null));
    }

    public void postAction(PageAction action, HWDataContext dataContext)
    {
        postActionWithCallback(action, dataContext, null);
    }


    public void postActionWithCallback(final PageAction action, final HWDataContext dataContext, final ResultCallback callback)
    {
        // Necessary to switch to UI thread
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {

                try
                {
                    // Runs on the main thread after the current message; startAction catches and
                    // logs its own errors.
                    startAction(action, dataContext, callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }


    public void startActionDirect(PageAction action, HWDataContext dataContext)
    {
        startActionDirect(action, dataContext, null);
    }


    public void startActionDirect(PageAction action, HWDataContext dataContext, PageManager.ResultCallback resultCallback)
    {
        // Runs synchronously on the caller's thread, unlike postAction.
        startAction(action, dataContext, resultCallback);
    }


    public void postActionDelayed(final PageAction action, final HWDataContext dataContext, final long msec)
    {
        // One new thread per call, which sleeps then posts; if interrupted, the action is never
        // posted.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    TimeUnit.MILLISECONDS.sleep(msec);
                    postActionWithCallback(action, dataContext, null);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public void logError(Error e)
    {
        HWLog.logError(e);
    }


    public void logHWError(HWError e)
    {
        HWLog.logError(e);
    }


    public void onBackPressed()
    {
        Log.d("Key", "BackPressed");
    }


    public void onNotification(Notification notification)
    {
        // Not implemented
    }


    /**
     * An external intent that a receiver accepts is kept, as a URL is, until external actions are
     * enabled; other intents are dispatched at once.
     */
    public void handleIntent(Intent intent, boolean external)
    {
        // An external intent that no receiver accepts falls to dispatchObject, which logs that
        // none was found.
        if (external && (findReceiver(intent) != null))
        {
            storedExternal = intent;
            // Before enableExternal this only logs, and the intent waits in the slot.
            runStoredExternal();
        }
        else
        {
            dispatchObject(intent);
        }
    }


    public Context getContext()
    {
        return context;
    }

    public HWDataContext getDataContext()
    {
        return dataContext;
    }

    public HWPageActivity getActivity()
    {
        return activity;
    }


    public void handleUrl(Uri uri)
    {
        HWLog.Info("Try to process URL '" + uri + "'");
        ActionReceiver receiver = findReceiver(uri);

        // URLs that no receiver accepts are dropped after the info log.
        if (receiver != null)
        {
            storedExternal = uri;
            runStoredExternal();
        }
    }


    public void addExternalActionReceiver(ActionReceiver receiver)
    {
        // contains uses equals, so registering the same receiver twice has no effect.
        if (receivers.contains(receiver) == false)
        {
            receivers.add(receiver);
        }
    }

    public void enableExternal()
    {
        externalEnabled = true;
        // Sends any object stored while external actions were off.
        runStoredExternal();
    }


    private void dispatchObject(final Object object)
    {
        final ActionReceiver receiver = findReceiver(object);
        if (receiver != null)
        {
            // Dispatch is queued on the main operation queue, and the receiver answers through the
            // callback. The callback calls onPageCommand directly, bypassing the repeat guard and
            // passing no result callback.
            AndroidMainOperationQueue.sharedInstance().enqueue(() ->
                    receiver.handle(object, new ActionCallback()
                    {
                        @Override
                        public void complete(PageAction action, HWDataContext dataContext, HWError error)
                        {
                            // A null action with no error does nothing.
                            if ((error == null) && (action != null))
                            {
                                try
                                {
                                    onPageCommand(action, dataContext, null);
                                }
                                catch (Exception e)
                                {
                                    HWLog.logException(e);
                                }
                            }
                            else
                            {
                                if (error != null)
                                {
                                    logHWError(error);
                                }
                            }
                        }
                    }));
        }
        else
        {
            HWLog.Error("No found receiver for object '" + object + "'");
        }


    }


    private void runStoredExternal()
    {
        // Called both when something is stored and from enableExternal.
        HWLog.Info("Check stored external actions");

        // Handle stored actions
        if ((externalEnabled == true) && (storedExternal != null))
        {
            HWLog.Info("Found stored external actions");
            dispatchObject(storedExternal);
            // The slot is emptied after the dispatch is queued, so each stored object is sent
            // once.
            storedExternal = null;
        }
        else
        {
            // Also logged when external actions are on but nothing is stored, for example
            // enableExternal with an empty slot.
            HWLog.Error("Try to call external action, when external receivers is off");
        }
    }

    private ActionReceiver findReceiver(Object object)
    {
        // Find handler
        for (ActionReceiver receiver : receivers)
        {
            if (receiver.accepts(object))
            {
                return receiver;
            }
        }

        return null;
    }

} // End of the class
