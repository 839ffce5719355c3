/*
 * Free-ride popup. loadControllerVisualization shows an optional bitmap passed in the data context
 * under blurBitmapKey and fills the title, description and start button with resource strings. All
 * three clickable views close the popup by posting closeCommand through runLoadController. Only
 * the start button first sets this page as the result, so the result is recorded only when start
 * is pressed.
 */
package com.renrovel.offline.controllers.RoutingPage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.online.R;

public class FreeRidePopupPage extends PageController {
    public static final PageAction closeCommand = new PageAction(FreeRidePopupPage.class, "close");
    /**
     * The value under this key is cast to Bitmap, so any other type would fail the cast.
     */
    public static final String blurBitmapKey = "blurBitmap";

    @BindView(R.id.close_icon)         TextView _closeIcon;
    @BindView(R.id.freeRideImage)      ImageView _freeRideImage;
    @BindView(R.id.freeRideTitle)      TextView _freeRideTitle;
    @BindView(R.id.freeRideDescription) TextView _freeRideDescription;
    @BindView(R.id.startButton)        Button _startBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();
        // These three views are fetched again from the page's root view using the same ids the
        // binding uses.
        _closeIcon = (TextView) getView().findViewById(R.id.close_icon);
        _startBtn = (Button) getView().findViewById(R.id.startButton);
        _freeRideImage = (ImageView) getView().findViewById(R.id.freeRideImage);

        // The null check comes before the cast, so a missing key leaves the image from the layout
        // in place.
        if (getDataContext().get(blurBitmapKey) != null) {
            Bitmap blurBitmap = (Bitmap) getDataContext().get(blurBitmapKey);
            _freeRideImage.setImageBitmap(blurBitmap);
        }

        _freeRideTitle.setText(HWResources.getString("freeride_button"));
        _freeRideDescription.setText(HWResources.getString("freeride_mode_description"));
        _startBtn.setText(HWResources.getString("freeride_start_button"));
    }

    /**
     * One handler serves all three views and tells them apart by the clicked view's id.
     */
    @OnClick({R.id.close_icon, R.id.freeRideImage, R.id.startButton})
    public void onClick(View view) {
        switch (view.getId()) {
            // The close icon and the image both fall through to a plain dismissal with no result
            // set.
            case R.id.close_icon:
            case R.id.freeRideImage:
                runLoadController();
                break;
            case R.id.startButton:
                // The result is set before closeCommand is posted, so it is already in place when
                // the close is handled.
                this.setResult(this);
                runLoadController();
                break;
        }
    }

    /**
     * Despite its name, it only posts closeCommand to the page manager.
     */
    public void runLoadController() {
        getPageManager().postAction(closeCommand,null);
    }
}
