/*
 * A page fragment that takes its layout from its class name and ties four hooks to fragment
 * callbacks: loadController when the view is created, loadControllerVisualization on resume,
 * freeControllerVisualization on pause and freeController when the view is destroyed. Each run
 * wrapper sets an in-progress flag that only the base hook clears, so an override that skips super
 * throws. freeController delivers the stored result to the callback once the view is marked
 * destroyed. Reloads are posted to the main looper and run free, swap the data context, then load
 * again. setup must run before the view is created, since it supplies the layout.
 */
package com.renrovel.libs.HWPages.Core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWLog;

import java.util.Map;

public abstract class PageController extends PageFragment implements PageAction.PageActionOwner
{
    /**
     * Optional; when null, freeController skips delivering the result.
     */
    private PageManager.ResultCallback resultCallback;
    private boolean loaded;

    private PageManager pageManager;
    /**
     * Whatever was last set through setResult, or null, is what the result callback receives.
     */
    private Object result;
    /**
     * When true, onCreateAnimator returns a zero-duration animator instead of the default one.
     */
    private boolean animationEnabled = false;


    /*+++++++++++++++++*/
    /* Get/Set Methods */
    /*+++++++++++++++++*/

    public PageManager getPageManager()
    {
        return pageManager;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void setResult(Object result)
    {
        this.result = result;
    }

    public void setAnimationEnabled(boolean animationEnabled)
    {
        this.animationEnabled = animationEnabled;
    }

    /*+++++++++++++++++++++++++++++++*/
    /* Configuration and Setup stage */
    /*+++++++++++++++++++++++++++++++*/

    /**
     * Setup page controller (basic parameters and data context)
     *
     * @param pageManager       page manager
     * @param dataContext       data context
     * @param resultCallback    callback for the page result
     */
    public void setup(PageManager pageManager, HWDataContext dataContext, PageManager.ResultCallback resultCallback)
    {
        this.pageManager = pageManager;
        this.resultCallback = resultCallback;

        String classSimpleName = this.getClass().getSimpleName();

        // replaceAll removes every occurrence, so "MainPage" becomes "main" and "PagePickerPage"
        // becomes "picker", giving layout names "page_main" and "page_picker".
        classSimpleName = classSimpleName.replaceAll("Page", "");
        classSimpleName = classSimpleName.toLowerCase();

        String layoutName = "page_" + classSimpleName;

        // getIdentifier returns 0 when no layout resource with that name exists in the app
        // package.
        int layout = this.pageManager.getContext().getResources().getIdentifier(
                layoutName,
                "layout",
                this.pageManager.getContext().getPackageName());

        // Only logs here; the call to PageFragment.configure then throws because the layout is 0.
        if (layout == 0)
            HWLog.Error("Don't found layout with name '" + layoutName + "'");

        // Calls the superclass directly because this class's own four-argument configure throws.
        // The manager's data context becomes the secondary context, and the null params become an
        // empty map.
        super.configure(layout, dataContext, this.pageManager.getDataContext(), null);
    }


    public void setup(PageManager pageManager, HWDataContext dataContext)
    {
        setup(pageManager, dataContext, null);
    }

    /*+++++++++++++++++++++++++++++++++++++++++++++*/
    /* Life cycle of components in Page Controller */
    /*+++++++++++++++++++++++++++++++++++++++++++++*/

   @Override
    public void configure(int layout, HWDataContext rootContext, HWDataContext secondaryContext, final Map<String, Object> params)
    {
        // Blocks outside configuration so that the layout always comes from setup.
        throw new RuntimeException("Try call not valid configure method for page controller, use valid configure method");
    }

    @Override
    public void onLoad()
    {
        // onLoad and onFree are replaced by the load and free hooks.
        throw new RuntimeException("Try call not valid load method for page controller, use loadController or loadControllerVisualization");
    }


    @Override
    public void onFree()
    {
        throw new RuntimeException("Try call not valid free method for page controller, use freeController or freeControllerVisualization");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new view clears the destroyed flag, so a later freeController while this view is alive
        // does not deliver the result.
        viewDestroyed = false;

        // The controller hook runs only once a view exists and its bindings are in place.
        if (view != null)
            runLoadController();

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The visualization hook runs after the fragment has resumed.
        runLoadVisualization();
    }


    @Override
    public void onPause()
    {
        super.onPause();
        runFreeVisualization();
    }


    @Override
    public void onDestroyView()
    {
        // The view must be marked destroyed before runFreeController; otherwise freeController
        // would not deliver the result.
        onViewDestroyed();
        runFreeController();
        super.onDestroyView();
    }

    /*+++++++++++++++++++*/
    /* Live cycle stages */
    /*+++++++++++++++++++*/

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim)
    {
        if (this.animationEnabled == true)
        {
            // A zero-duration animator, so page transitions happen without visible motion.
            ObjectAnimator object = ObjectAnimator.ofFloat(this, "x", 0.f);
            object.setDuration(0);
            return object;
        }

        return super.onCreateAnimator(transit, enter, nextAnim);
    }


    public void loadController()
    {
        // Clearing controllerLoading is how runLoadController knows an override called super;
        // without it an exception is thrown.
        controllerLoaded   = true;
        controllerFreed    = false;
        controllerLoading  = false;
    }


    public void loadControllerVisualization()
    {
        // Clearing visualizationLoading is the proof runLoadVisualization checks that super was
        // called.
        visualizationLoaded     = true;
        visualizationFreed      = false;
        visualizationLoading    = false;
    }


    public void freeController()
    {
        // Clearing controllerFreeing satisfies the check in runFreeController.
        controllerFreed     = true;
        controllerLoaded    = false;
        controllerFreeing   = false;

        // The result goes out only after onDestroyView marked the view destroyed; a free during a
        // reload while the view exists delivers nothing.
        if (viewDestroyed && resultCallback != null)
        {
            resultCallback.onResult(result);
        }
    }


    public void freeControllerVisualization()
    {
        // Clearing visualizationFreeing satisfies the check in runFreeVisualization.
        visualizationFreed      = true;
        visualizationLoaded     = false;
        visualizationFreeing    = false;
    }


    public void reload()
    {
        // Reloads with the current data context; the work runs later on the main looper.
        postReload(getDataContext());
    }

    public void reloadWith(HWDataContext rootContext)
    {
        postReload(rootContext);
    }

    public void resumeVisualization()
    {
        postResumeVisualization();
    }

    /*+++++++++++++++++++++++++++++*/
    /* Controller load-free system */
    /*+++++++++++++++++++++++++++++*/

    private boolean controllerLoading = false;
    private boolean visualizationLoading = false;
    private boolean controllerFreeing = false;
    private boolean visualizationFreeing = false;

    private boolean controllerLoaded = false;
    private boolean visualizationLoaded = false;
    /**
     * Both start as freed, so a free before any load is skipped by the run wrappers.
     */
    private boolean controllerFreed = true;
    private boolean visualizationFreed = true;

    /**
     * Set by onViewDestroyed, cleared by onCreateView; gates the result callback in
     * freeController.
     */
    private boolean viewDestroyed = false;
    private boolean reservedFlag = false;
    private boolean reservedFlag2 = false;

    private void runLoadController()
    {
        // Already loaded controllers are skipped, so repeated calls are no-ops until a free.
        if (controllerLoaded == false)
        {
            controllerLoading = true;
            loadController();

            // Still true means an override of loadController returned without calling the base
            // version.
            if (controllerLoading == true)
                throw new RuntimeException("page controller " + getClass().getSimpleName() + " must call super loadController function");
        }
    }

    private void runLoadVisualization()
    {
        // Skips if already loaded, so resuming twice runs the hook once.
        if (visualizationLoaded == false)
        {
            visualizationLoading = true;
            loadControllerVisualization();
            if (visualizationLoading == true)
                throw new RuntimeException("page controller " + getClass().getSimpleName() + " must call super loadControllerVisualization function");
        }
    }

    private void runFreeController()
    {
        // Already freed controllers are skipped, which prevents freeing twice.
        if (controllerFreed == false)
        {
            controllerFreeing = true;
            freeController();

            if (controllerFreeing == true)
                throw new RuntimeException("page controller " + getClass().getSimpleName() + " must call super freeController function");
        }
    }


    private void runFreeVisualization()
    {
        // Skips when already freed, so a pause after a reload-free does nothing more.
        if (visualizationFreed == false)
        {
            visualizationFreeing = true;
            freeControllerVisualization();
            if (visualizationFreeing == true)
                throw new RuntimeException("page controller " + getClass().getSimpleName() + " must call super freeControllerVisualization function");
        }
    }



    /*+++++++++++++++++++*/
    /* Reload management */
    /*+++++++++++++++++++*/


    public void postReload(final HWDataContext dataContext)
    {
        // Runs on the main looper after the current message; any exception, including a
        // missing-super error, is printed and the remaining steps are skipped. Visualization is
        // freed before the controller and loaded after it, matching the lifecycle order.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reset layout parameters
                    runFreeVisualization();
                    // Load-free
                    runFreeController();
                    // Reset config
                    setDataContext(dataContext);
                    // Load
                    runLoadController();
                    runLoadVisualization();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void postResumeVisualization()
    {
        // Posted like a reload; when the visualization is not loaded, the task does nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only reshow when the visualization is currently loaded
                    if (visualizationLoaded != false)
                    {
                        // Reset layout parameters
                        runFreeVisualization();
                        // Show
                        runLoadVisualization();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*++++++++++++++++*/
    /* Data interface */
    /*++++++++++++++++*/

    public void onUpdate()
    {

    }

    /*++++++++++++++++++*/
    /* View life cycle  */
    /*++++++++++++++++++*/

    public boolean isViewDestroyed()
    {
        return viewDestroyed;
    }

    /**
     * Marks the page view as destroyed
     */
    public void onViewDestroyed()
    {
        // The flag is set here and reset to false when onCreateView creates a new view.
        if (viewDestroyed == false)
        {
            viewDestroyed = true;
        }
    }

}
