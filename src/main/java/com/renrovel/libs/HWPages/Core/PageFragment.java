package com.renrovel.libs.HWPages.Core;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Base fragment that inflates layoutRes and binds its views with ButterKnife. configure must run
 * before the system creates the view.
 */
public abstract class PageFragment extends Fragment
{
    protected int layoutRes;
    private Map<String, Object> params;
    private HWDataContext dataContext;
    private Unbinder unbinder;
    private HWDataContext secondaryContext;

    /**
     * Configure fragment with parameters description
     *
     * @param layout            layout resource identification
     * @param dataContext       data context
     * @param secondaryContext  secondary data context
     * @param params            custom parameters
     */
    public void configure(final int layout, final HWDataContext dataContext, HWDataContext secondaryContext, Map<String, Object> params)
    {
        // Store data
        this.dataContext = dataContext;
        // A null data context or null params are replaced with empty ones, so the getters never
        // hand back null for them. The secondary context is stored as given and may be null.
        if (this.dataContext == null)
            this.dataContext = new HWDataContext();

        this.params = params;
        if (this.params == null)
            this.params = new HashMap<String, Object>();

        this.secondaryContext = secondaryContext;

        // Store layout in class
        layoutRes = layout;

        // Zero is never a valid layout resource id. The fields are already stored when this
        // throws.
        if (layoutRes == 0)
            throw new RuntimeException("Can't load layout for class " + this.getClass().getName());
    }


    public void onLoad()
    {

    }

    public void onFree()
    {

    }

    /**
     * Called by system to create view
     *
     * @param inflater              layout inflater
     * @param container             fragment container
     * @param savedInstanceState    saved state
     *
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout container view
        View view = inflater.inflate(layoutRes, container, false);
        // The binder is kept so that onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Called by system to destroy view
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // ButterKnife throws IllegalStateException when bindings are cleared twice. It is printed
        // and swallowed so view destruction continues.
        try
        {
            unbinder.unbind();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    public HWDataContext getDataContext()
    {
        return dataContext;
    }

    protected void setDataContext(HWDataContext dataContext)
    {
        this.dataContext = dataContext;
    }

    public HWDataContext getSecondaryContext()
    {
        return secondaryContext;
    }
}
