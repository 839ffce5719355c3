package com.renrovel.offline.controllers.SubscribePage;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.HWTimer;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.offline.controllers.App.AppAnalytics;
import com.renrovel.offline.controllers.App.GooglePlayManager;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.CustomViews.SeekBarWithDots;
import com.renrovel.offline.views.UITableCells.SubscribeTableCells.UIHWSubscribeTableCell;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription page with a two-page feature pager and a product list. More than two products
 * selects a seek-bar picker with a single buy button. Two or fewer selects a table whose rows
 * start the purchase.
 */
public class SubscribePageNew extends PageController implements ViewPager.OnPageChangeListener, TableDelegate, SeekBarWithDots.SeekBarWithDotsDelegate
{
    // Page action equivalent to "close" action
    public static final PageAction closeAction = new PageAction(SubscribePageNew.class, "close");

    // Page action equivalent to "enterPromoCode" action
    public static final PageAction enterPromoCodeAction = new PageAction(SubscribePageNew.class, "enterPromoCode");

    // Page action equivalent to "needLogin" action
    public static final PageAction needLoginAction = new PageAction(SubscribePageNew.class, "needLogin");

    // Google Play product ID
    private @Nullable String productIds[];

    // Product titles
    private @Nullable String priceTitles[];

    // Google Play price texts
    private @Nullable String priceTexts[];

    // Close icon button
    @BindView(R.id.close_icon)
    TextView _closeIcon;

    // ViewPager
    @BindView(R.id.subscribeViewPager)
    ViewPager _viewPager;

    // ViewPager indicator
    @BindView(R.id.viewPagerCountDots)
    LinearLayout _pagerIndicator;

    // Seek bar pricing layout
    @BindView(R.id.seekBarBaseLayout)
    LinearLayout _seekBarBaseLayout;

    // Subscribe title field
    @BindView(R.id.costSubscribeTitle)
    TextView _subscribeTitle;

    // Subcribe cost field
    @BindView(R.id.costSubscribe)
    TextView _subscribeCost;

    // Progress bar
    @BindView(R.id.progressBar)
    ProgressBar _progressBar;

    // Seekbar that manage user's choose
    @BindView(R.id.seekBarPrice)
    SeekBarWithDots _priceSeekBar;

    // Seekbar text
    @BindView(R.id.priceTitleCheaper)
    TextView _priceTitleCheaper;

    // Seekbar text
    @BindView(R.id.priceTitleExpensive)
    TextView _priceTitleExpensive;

    // TableView that works like list view
    @BindView(R.id.tableView)
    UIHWDataContextTableView _tableView;

    // Buy button
    @BindView(R.id.buyButton)
    Button _buyButton;

    // Enter promo button
    @BindView(R.id.promocodeButton)
    Button _promocodeButton;

    // Restore purchases button
    @BindView(R.id.restorePurchasesButton)
    Button _restorePurchasesButton;

    // Pager adapter
    private SubscribePagerAdapter pagerAdapter;

    // Pager dots images
    private ImageView[] dotImages;
    /**
     * Cached from the adapter in setupPagerIndicator. onPageSelected loops up to it, so it must
     * equal dotImages.length.
     */
    private int pageCount;


    /**
     * Initialization method that called on view's load with main view object
     * It will prepare and init internal controller's state
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Analytics is fetched from the secondary context by key and cast without a check.
        AppAnalytics analytics = (AppAnalytics)this.getSecondaryContext().get("AnalyticsCommonDataContextKey");
        analytics.trackStoreOpened();

        // Set button titles
        this.postResumeVisualization();

        // Register click listeners
        this.setupClickListeners();

        // Register pager initiailization
        this.setupViewPager();

        // Define products information
        this.productIds = new String[]{"com.renrovel.online.subscription.premium.y.1.v.3", "com.renrovel.online.managedproduct.premium"};
        // Titles are parallel to productIds by index, so title i labels product i. With these two
        // ids the table branch below is taken.
        this.priceTitles = new String[]{HWResources.getString("year_subscribe_label") ,HWResources.getString("lifetime_subscribe_label")};

        // Each branch assigns both values, and they are applied together after the branch so the
        // two layouts never show at once.
        int seekBarVisibility;
        int tableVisibility;

        // In case of more than 2 products, we will just create seek bar pricing section
        if(this.productIds.length > 2)
        {
            // Enable display of loading indicator
            this._progressBar.setVisibility(View.VISIBLE);
            // The cost stays hidden and buying stays disabled until loadProducts receives prices
            // and reverses both.
            this._subscribeCost.setVisibility(View.GONE);
            this._buyButton.setEnabled(false);

            // Run price controller instead of price table item visualization
            this.runFreeController();

            // Visually show / hide table view and see bar layout
            seekBarVisibility = View.VISIBLE;
            tableVisibility = View.GONE;
        }
        else
        {
            // At this point priceTexts is still unset, so rows show titles and ids without prices.
            // The list is rebuilt once prices load.
            this.runFreeVisualization();

            // The table forwards taps to onItemClicked only in table mode. Seek-bar mode buys
            // through the buy button instead.
            this._tableView.setDelegate(this);

            // Visually show / hide table view and see bar layout
            seekBarVisibility = View.GONE;
            tableVisibility = View.VISIBLE;
        }

        // Apply view changes
        this._seekBarBaseLayout.setVisibility(seekBarVisibility);
        this._tableView.setVisibility(tableVisibility);

        // Initialization of product identifier in a special timer
        HWTimer.createOneShotTimer(300L, timer -> {
            try
            {
                // Load product description
                this.loadProducts(this.productIds, this.priceTitles, 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void loadController() {
        super.loadController();
    }

    /**
     * Load product prices at Google Play storefront
     */
    private void loadProducts(String[] productIds, String[] priceTitles, int selectedIndex)
    {
        // The fields are replaced and priceTexts is reallocated to the same length, keeping all
        // three arrays aligned by index.
        this.productIds = productIds;
        this.priceTitles = priceTitles;

        // Allocate and prepare texts for the price
        this.priceTexts = new String[this.productIds.length];

        // Update with correct local price data
        GooglePlayManager googlePlayManager = (GooglePlayManager)this.getSecondaryContext().get("CommonDataContextKey");
        // The result map is keyed by product id. It is read only when err is null.
        googlePlayManager.loadProductPrices((prices, err) -> {

            // No error, we can proceed and return subscriptions information
            if (err == null) {
                for (int index = 0; index < this.productIds.length; index++) {
                    // Extract price
                    String price = prices.get(this.productIds[index]);

                    // Unknown price
                    if (price == null) {
                        // A product missing from the result gets a placeholder, so every
                        // priceTexts slot is non-null after a successful load.
                        price = "Unknown";
                    }

                    // Set price at the given index
                    this.priceTexts[index] = price;
                }

                // In case of more than 2, we are going to display selector
                if (this.productIds.length > 2) {
                    // Update table view items and product's identifiers
                    this._priceSeekBar.setupVariable(this, this.productIds.length, selectedIndex);

                    // Hide progress bar and make visible price text
                    this._progressBar.setVisibility(View.GONE);
                    this._subscribeCost.setVisibility(View.VISIBLE);

                    // Enable buy button when product had been loaded
                    this._buyButton.setEnabled(true);
                }
                // Display price when it was updated
                else {
                    // Rebuilds the table rows, now including prices.
                    this.runFreeVisualization();
                }

            }
            // Error handling of google play service
            else {
                // On failure no prices are filled in and the buy button stays disabled.
                this._buyButton.setEnabled(false);

                // Show failure message
                this.getPageManager().logHWError(err);
            }
        });
    }

    /**
     * Configure subscription page with Seek Bar control when number of products is bigger more than 2
     */
    private void runFreeController()
    {
        // Register click listener
        this._buyButton.setOnClickListener(e -> {
            // The seek position is read at click time, so the purchase follows the current
            // selection.
            this.purchaseAt(this._priceSeekBar.getSeekPosition());
        });

        this._priceTitleCheaper.setText(HWResources.getString("more_cheap_subscription_label"));
        this._priceTitleExpensive.setText(HWResources.getString("more_profit_subscription_label"));

        this._buyButton.setText(HWResources.getString("subscribe_buy_button"));

        // Runs before prices exist, so only the title is set here. The cost view stays hidden
        // until loading finishes.
        this.showPriceAt(this._priceSeekBar.getSeekPosition());
    }

    /**
     * Display price in a classical table view layout
     */
    private List<HWDataContext> purchaseItems = new ArrayList<>();
    /**
     * Rebuilds the rows from the three parallel arrays. The keys set here are the ones
     * onItemClicked reads back. Nothing is shown while productIds is null.
     */
    private void runFreeVisualization()
    {
        // No data to be available ?
        if(this.productIds == null)
            return;

        // Initialize an new table view items
        this.purchaseItems.clear();

        for (int index = 0; index < this.productIds.length; index++)
        {
            // Initialize new data context instance for the TableViewCell
            HWDataContext dataContext = new HWDataContext();
            // onItemClicked only acts on rows whose "Type" is this cell class.
            dataContext.set("Type", UIHWSubscribeTableCell.class);

            // Title and identifier
            if (priceTitles != null && index < priceTitles.length)
                dataContext.set("subscribeTitle", priceTitles[index]);

            if(index < this.productIds.length)
                dataContext.set("productsStoreID", productIds[index]);

            // Price information
            if(priceTexts != null && index < priceTexts.length)
                dataContext.set("subscribePrice", priceTexts[index]);

            // We don't allow click items in a table view, instead of them, it will be managed in parent view
            dataContext.set("Clickable", false);

            // Append to items
            this.purchaseItems.add(dataContext);
        }

        // Assign items to a table view
        this._tableView.setData(this.purchaseItems);
    }

    /**
     * Set titles of the restore purchases and promo code buttons
     */
    private void postResumeVisualization()
    {
        // Set title for the restore purchases button
        this._restorePurchasesButton.setText(HWResources.getString("restore_purchases_button"));

        // Set title for the enter promo code button
        this._promocodeButton.setText(HWResources.getString("enter_promo_code_button"));
    }


    /**
     * Setup all click listeners for fields and button
     */
    private void setupClickListeners() {
        // Click event for promo code button
        this._promocodeButton.setOnClickListener(e -> {
            this.onPromoCodeClicked();
        });

        // Click listener for restore purchases button
        this._restorePurchasesButton.setOnClickListener(e -> {
            this.onRestoreClicked();
        });

        // Register close button click listener
        this._closeIcon.setOnClickListener((e) -> {
            // Close the page
            this.getPageManager().postAction(closeAction, null);
        });
    }

    /**
     * Visualize current price text and price column at the given index of product
     */
    private void showPriceAt(int index)
    {
        // Assign price text and column
        if(this.priceTexts != null)
            this._subscribeCost.setText(this.priceTexts[index]);

        if(this.priceTitles != null)
            this._subscribeTitle.setText(this.priceTitles[index]);
    }

    /**
     * Run special block if user is logged in
     */
    private void runIfLoggedIn(JNIObject.JNIVoidCallback callback)
    {
        // Access currently used user manager
        UserManager userManager = (UserManager)this.getSecondaryContext().get("UserManager");

        // A default user must log in first. After a successful login, an account that already has
        // premium closes the page instead of running the callback. A null or false login result
        // drops the callback.
        if(userManager.isDefaultUser())
        {
            // Ask needLogin action to present login page
            this.getPageManager().postActionWithCallback(needLoginAction, null, result -> {
                // The result is cast to boolean. Null means no login result was returned.
                if( result != null && (boolean)result )
                {
                    if(userManager.isEnablePremium())
                    {
                        this.getPageManager().showToast("You already have Premium mode");

                        // Make a short delay, and close controller
                        this.closeAfterDelay();
                    }
                    else
                        callback.onCall();
                }
            });
        }
        else
        {
            // Execute payment action
            callback.onCall();
        }
    }

    /**
     * Attempt to purchase product with the given ID
     */
    private void purchaseProduct(String productID)
    {
        // Access used Google Play manager. Helper object that will help us to call purchase action
        GooglePlayManager googlePlayManager = (GooglePlayManager)this.getSecondaryContext().get("CommonDataContextKey");

        // Purchase a specified product with the given product ID
        googlePlayManager.purchaseProduct(this.getActivity(), productID, (responseCode, err) -> {
            // Everything was successful
            if(err == null)
            {
                // A successful purchase is tracked with the response code. purchaseAt has already
                // tracked the product index before the purchase started.
                AppAnalytics analytics = (AppAnalytics)this.getSecondaryContext().get("AnalyticsCommonDataContextKey");
                analytics.trackPayPurchase(responseCode);

                // Send close action to page manager
                this.getPageManager().postAction(closeAction, null);

                // Activate non-consumable premium mode
                googlePlayManager.activatePremiumModes( (enabled) -> {
                    if(enabled)
                    {
                        // Display text message only when premium mode had been enabled
                        this.getPageManager().showToast(HWResources.getString("promo_code_toast_title"));
                    }
                });
            }
            // Show error described by specified object
            else {
                this.getPageManager().logHWError(err);
            }
        });
    }

    /**
     * Wait for a short delay and than close page
     */
    private void closeAfterDelay()
    {
        // Closing is scheduled 500 ms ahead rather than done at once.
        this.getPageManager().postActionDelayed(closeAction, null, 500L);
    }

    /**
     * Attempt to process select operation of product with the given ID
     */
    private void selectProduct(String productID)
    {
        assert productIds != null;

        // Linear search by id that buys only the first match. An id not in the list does nothing.
        for(int i = 0; i < this.productIds.length; i++)
        {
            // Check for equality
            if(productID.equals(this.productIds[i]))
            {
                // Attempt to perform purchase action
                this.purchaseAt(i);
                break;
            }
        }
    }

    /**
     * Attempt to purchase product at the given index
     */
    private void purchaseAt(int index)
    {
        // Purchase subscription
        this.runIfLoggedIn(() -> {

            // This runs only after runIfLoggedIn allows it, so the products and index are checked
            // at that later time.
            AppAnalytics analytics = (AppAnalytics)this.getSecondaryContext().get("AnalyticsCommonDataContextKey");

            // Ignore an unknown product index
            if (this.productIds == null || index >= this.productIds.length)
                return;

            // Send analytics event
            analytics.trackPayPurchase(index);

            // Perform purchase operation
            this.purchaseProduct(this.productIds[index]);
        });
    }

    /**
     * Click event for promo code button
     */
    private void onPromoCodeClicked()
    {
        // The promo code entry also requires a logged-in, non-default user.
        this.runIfLoggedIn(() -> {

            // Run promo code action
            this.getPageManager().postActionWithCallback(enterPromoCodeAction, null, resultValue -> {
                // The page closes only on an explicit true result. Cancel or failure leaves it
                // open.
                if(resultValue != null && (boolean)resultValue)
                {
                    // Make a short delay, and close controller
                    this.closeAfterDelay();
                }
            });
        });
    }

    /**
     * Restore previously if purchases had been lost
     */
    private void onRestoreClicked()
    {
        // Restore also goes through the login gate first.
        this.runIfLoggedIn(() -> {

            // The loading indicator is hidden in the callback after either outcome.
            this.getPageManager().getLockView().showWithoutMessage();

            // Access used Google Play manager. Helper object that will help us to call purchase action
            GooglePlayManager googlePlayManager = (GooglePlayManager)this.getSecondaryContext().get("CommonDataContextKey");

            // Attempt to restore all previously purchased items
            googlePlayManager.restorePurchases(err -> {
                // Everything is good, purchase has been restored successfully
                if(err == null)
                {
                    // Access user manager and check if premium had been enabled
                    UserManager userManager = (UserManager)this.getSecondaryContext().get("UserManager");

                    // A successful restore does not imply premium. The user manager decides which
                    // toast is shown.
                    if(userManager.isEnablePremium())
                    {
                        // Display text message only when premium mode had been enabled
                        this.getPageManager().showToast(HWResources.getString("promo_code_toast_title"));

                        // Make a short delay, and close controller
                        this.closeAfterDelay();
                    }
                    else
                    {
                        this.getPageManager().showToast(HWResources.getString("premium_mode_not_found"));
                    }
                }
                else
                {
                    this.getPageManager().logHWError(err);
                }

                this.getPageManager().getLockView().hide();
            });

        });
    }

    ///
    //                                      PAGE VIEW PAGER
    ///

    /**
     * Called to setup "page indicator" under the page view pager
     */
    private void setupPagerIndicator()
    {
        // Init array of page indicator image view
        this.pageCount = this.pagerAdapter.getCount();
        // One dot per adapter page. With the two pages from setupViewPager this allocates two
        // dots.
        this.dotImages = new ImageView[this.pageCount];

        // Clear subviews from pager indicator
        this._pagerIndicator.removeAllViewsInLayout();

        // Create page dots images with default image resource
        for(int index = 0; index < this.pageCount; index++)
        {
            this.dotImages[index] = new ImageView(this.getActivity());
            this.dotImages[index].setImageDrawable(this.getResources().getDrawable(R.drawable.vpager_subscribe_nonselected_dot));

            // Setup layout parameters for the image
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = this.getResources().getDimensionPixelOffset(R.dimen.selector_margin_dots);
            layoutParams.setMargins(margin, 0, margin, 0);

            this._pagerIndicator.addView(this.dotImages[index], layoutParams);
        }

        // Setup selected item at first page and selected layout
        this.dotImages[0].setImageDrawable(this.getResources().getDrawable(R.drawable.vpage_subscribe_selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Empty
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Empty
    }

    /**
     * Resets every dot, then marks the selected one. position must be below pageCount.
     */
    @Override
    public void onPageSelected(int position) {
        // Update selected item at current page
        for (int i = 0; i < this.pageCount; i++) {
            // Select non-selected item
            this.dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.vpager_subscribe_nonselected_dot));
        }

        // Select current dot item
        this.dotImages[position].setImageDrawable(getResources().getDrawable(R.drawable.vpage_subscribe_selecteditem_dot));
    }

    /**
     * Initializes the pager that allows to user's presents seen additional application feature before user starts to buy
     */
    private void setupViewPager()
    {
        // Prepare promo pages content description
        List<PageItem> pageItems = new ArrayList<>();
        // The order of items here is the pager order, and the dot order matches it.
        pageItems.add(new PageItem(R.drawable.subscribe_page_im1, HWResources.getString("subscribe_feature_more_details_title"), HWResources.getString("subscribe_feature_more_details_text")));
        pageItems.add(new PageItem(R.drawable.subscribe_page_im2, HWResources.getString("subscribe_feature_app_features_title"), HWResources.getString("subscribe_feature_app_features_text")));

        // Setup pager
        pagerAdapter = new SubscribePagerAdapter(this.getActivity(), pageItems);
        // The adapter must be set before setupPagerIndicator, which reads its count.
        this._viewPager.setAdapter(pagerAdapter);
        this._viewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so the initial selection does not trigger
        // onPageSelected. Dot 0 is marked directly instead.
        this._viewPager.addOnPageChangeListener(this);

        // Setup page indicator
        setupPagerIndicator();
    }

    /**
     * Paged item
     */
    public class PageItem
    {
        /**
         * Drawable resource id passed to ViewUtils.getCompatDrawable when the page is built.
         */
        int imageRes;
        String title;
        String description;

        public PageItem(int imageRes, String title, String description)
        {
            this.imageRes = imageRes;
            this.title = title;
            this.description = description;
        }
    }

    /**
     * Pager subscribe adapter
     */
    public class SubscribePagerAdapter extends PagerAdapter
    {
        private Activity activity;
        private int currentIndex = 0;
        private List<PageItem> items;

        // Constructor
        public SubscribePagerAdapter(Activity activity, List<PageItem> items)
        {
            this.activity = activity;
            this.items = items;
        }

        /**
         * Return an current index
         */
        public int getCurrentIndex()
        {
            return currentIndex;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public PageItem getItem(int index)
        {
            return items.get(index);
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageItem item = this.getItem(position);

            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated without attaching, then added once below. The returned view is the key that
            // isViewFromObject compares.
            View vPageView =  inflater.inflate(R.layout.item_subscribe_page, container, false);

            TextView titleTextView = (TextView)vPageView.findViewById(R.id.titleTextView);
            TextView descTextView = (TextView)vPageView.findViewById(R.id.descriptionTextView);
            ImageView imageSubscribe = (ImageView)vPageView.findViewById(R.id.imageSubscribe);

            titleTextView.setText(item.title);
            descTextView.setText(item.description);
            imageSubscribe.setImageDrawable(ViewUtils.getCompatDrawable(this.activity, item.imageRes));

            container.addView(vPageView);
            return vPageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added, because the key object is that view.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes the pager rebuild all pages whenever the data
            // set is changed.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == o;
        }
    }

    ///
    //                                      SEEK BAR LISTENER
    ///

    @Override
    public void onSeekPositionChanged(int index) {
        // Keeps the title and cost in step with the seek-bar position. The same index is used for
        // buying.
        this.showPriceAt(index);
    }

    ///
    //                                      TABLE VIEW LISTENER
    ///

    @Override
    public void onItemClicked(UIHWDataContextTableView tableView, HWDataContext dataContext) {
        // Access cell type when it will work properly
        Class cellType = (Class)dataContext.get("Type");

        // Check that only Subscription Type Cell can perform this action
        if(cellType != null && cellType == UIHWSubscribeTableCell.class)
        {
            // The id is checked for null before reading it as a string, so rows without an id are
            // ignored.
            if(dataContext.get("productsStoreID") != null)
            {
                // Let's pick the product at the tapped index
                this.selectProduct(dataContext.getString("productsStoreID"));
            }
        }
    }

    @Override
    public void onItemLongClicked(UIHWDataContextTableView tableView, HWDataContext dataContext) {
        // Not available in the current context
    }
}
