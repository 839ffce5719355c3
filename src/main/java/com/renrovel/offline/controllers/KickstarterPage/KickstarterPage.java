/*
 * Shows a promotional page with a two-part title, a description and a button that opens a campaign
 * web page, with a different layout for portrait and landscape. After the views are bound,
 * loadControllerVisualization wires the close and learn-more clicks, fills the fixed texts and
 * then applies the current orientation. onConfigurationChanged applies the orientation again on
 * each rotation. Closing stores a boolean preference under lookedKickPageKey before posting
 * closeEvent to the page manager.
 */
package com.renrovel.offline.controllers.KickstarterPage;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class KickstarterPage extends PageController {
    /**
     * Preference key set to true when the user closes the page; this class writes it but never
     * reads it.
     */
    public static final String lookedKickPageKey = "BOOLKEY_isLookedKickPage";

    /**
     * KickstarterPage_ViewBinding sets the bound views. They are null before binding and after
     * unbind, so every method here that uses them must run between those two points.
     */
    @BindView(R.id.background)
    ImageView _imageView;
    @BindView(R.id.closeIcon)
    TextView _close;
    @BindView(R.id.titleLayout)
    LinearLayout _titleLayout;
    @BindView(R.id.titleLeft)
    TextView _titleLeft;
    @BindView(R.id.titleRight)
    TextView _titleRight;
    @BindView(R.id.titleDescription)
    TextView _titleDescription;
    @BindView(R.id.mainDescription)
    TextView _mainDescription;
    @BindView(R.id.learnMoreButton)
    Button _learnMoreButton;

    public static final PageAction closeEvent = new PageAction(KickstarterPage.class, "close");
    /**
     * The learn-more button opens this through an ACTION_VIEW intent, so any installed app that
     * handles http links can show it.
     */
    public static final String kickstarterUrl = "http://campaign.example/kickstarter?utm_source=go_android&utm_medium=app_banner&utm_campaign=helmet";
    private static final String brandLeft = "EXAMPLE";
    private static final String brandRight = "SIGHT";
    private static final String titleDescriptionText = "A Display for Every Helmet";
    private static final String mainDescriptionText = "Get the helmet-mounted\n" +
            "heads-up display (HUD)\n" +
            "for motorbike and bicycle riders";

    @Override
    public void loadController() {
        super.loadController();
    }

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();
        // Listeners and texts are set before the orientation is applied. The orientation is read
        // from the current configuration so the first layout matches how the device is held,
        // without waiting for a rotation.
        runLoadController();
        Configuration configuration = getResources().getConfiguration();
        applyOrientation(configuration.orientation);
    }

    @Override
    public void freeController() {
        super.freeController();
    }

    private void runLoadController() {
        _close.setOnClickListener(v -> {
            // apply() changes the in-memory preferences at once and writes to disk in the
            // background, so the close action is posted without waiting for the write.
            PreferenceManager
                    .getDefaultSharedPreferences(getActivity().getApplicationContext())
                    .edit()
                    .putBoolean(lookedKickPageKey, true)
                    .apply();
            getPageManager().postAction(closeEvent, null);
        });
        _learnMoreButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(kickstarterUrl));

            startActivity(intent);
        });

        _titleLeft.setText(brandLeft);
        _titleRight.setText(brandRight);
        _titleDescription.setText(titleDescriptionText);
        _mainDescription.setText(mainDescriptionText);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    // portrait: centered horizontally, landscape: aligned to the left
    private void applyOrientation(int orientation) {
        RelativeLayout.LayoutParams learnMoreButtonParams = (RelativeLayout.LayoutParams) _learnMoreButton.getLayoutParams();
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) _titleLayout.getLayoutParams();
        RelativeLayout.LayoutParams titleDescriptionParams = (RelativeLayout.LayoutParams) _titleDescription.getLayoutParams();
        RelativeLayout.LayoutParams mainDescriptionParams = (RelativeLayout.LayoutParams) _mainDescription.getLayoutParams();
        // The defaults describe landscape: remove CENTER_HORIZONTAL and add ALIGN_PARENT_LEFT.
        // Portrait swaps the pair. Any orientation other than portrait, including undefined, takes
        // the landscape branch.
        int imageId, rule1 = RelativeLayout.CENTER_HORIZONTAL, gravity, rule2 = RelativeLayout.ALIGN_PARENT_LEFT;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageId = R.drawable.kickstarter_vert;
            gravity = Gravity.CENTER;
            rule1 = RelativeLayout.ALIGN_PARENT_LEFT;
            rule2 = RelativeLayout.CENTER_HORIZONTAL;
        }
        else {
            imageId = R.drawable.kickstarter_horiz;
            gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }

        _imageView.setImageDrawable(ViewUtils.getCompatDrawable(getActivity(), imageId));

        // Rules stay in the existing LayoutParams from one call to the next, so the opposite rule
        // must be removed before the new one is added. Otherwise a rotation from portrait to
        // landscape would leave both CENTER_HORIZONTAL and ALIGN_PARENT_LEFT set.
        learnMoreButtonParams.removeRule(rule1);
        learnMoreButtonParams.addRule(rule2);
        titleLayoutParams.removeRule(rule1);
        titleLayoutParams.addRule(rule2);
        titleDescriptionParams.removeRule(rule1);
        titleDescriptionParams.addRule(rule2);
        mainDescriptionParams.removeRule(rule1);
        mainDescriptionParams.addRule(rule2);

        // Text gravity follows the same choice: CENTER in portrait, LEFT with vertical centering
        // otherwise.
        _titleLeft.setGravity(gravity);
        _titleRight.setGravity(gravity);
        _titleDescription.setGravity(gravity);
        _mainDescription.setGravity(gravity);
    }
}
