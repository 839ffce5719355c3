package com.renrovel.offline.controllers.App;

import android.app.Activity;
import android.content.Context;

import com.renrovel.libs.HWCloud.Models.jni.CloudPromoCode;
import com.renrovel.libs.HWCloud.Models.jni.CloudPurchase;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCloud.Tasks.jni.CloudPromoCodeActivationTask;
import com.renrovel.libs.HWCloud.Tasks.jni.CloudPurchaseAddTask;
import com.renrovel.libs.HWCloud.Tasks.jni.CloudUserGetTask;
import com.renrovel.libs.HWCloud.jni.HWCloud;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWCore.jni.Task.HWTaskQueue;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Models.jni.UserUtil;
import com.renrovel.libs.HWUtil.GooglePlay.GooglePlayHelper;
import com.renrovel.libs.HWUtil.GooglePlay.GooglePlayLog;
import com.renrovel.libs.HWUtil.GooglePlay.GooglePlayProduct;
import com.renrovel.libs.HWUtil.GooglePlay.GooglePlayPurchase;
import com.renrovel.libs.HWUtil.GooglePlay.GooglePlaySubscription;
import com.renrovel.offline.observers.ListenerSet;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Google Play Manager. Processes all purchases and keeps track of whether the user has paid for the premium subscription.
 * It can buy products, restore them and sync them with the cloud.
 */
public class GooglePlayManager implements GooglePlayHelper.GooglePlayHelperListener {

    public static final String DATA_CONTEXT_KEY = "CommonDataContextKey";

    //region Constants
    public static final String MONTHLY_SUBSCRIPTION_ID = "com.renrovel.online.subscription.premium.m.3.v.1";
    public static final String YEARLY_SUBSCRIPTION_ID = "com.renrovel.online.subscription.premium.y.1.v.3";
    public static final String MANAGED_PRODUCT_ID = "com.renrovel.online.managedproduct.premium";
    //endregion

    //region Main Params
    private ListenerSet purchaseListeners = new ListenerSet(null, null);

    // User manager providing the current user
    private UserManager userManager = null;

    public void setUserManager(UserManager userManager) {
        this.userManager = userManager;
    }

    // Data context with shared objects
    private HWDataContext dataContext;

    public void setDataContext(HWDataContext aDataContext) {
        dataContext = aDataContext;
    }

    //region Getters and Setters
    public HWDataContext getDataContext() {
        return dataContext;
    }
    //endregion
    //endregion

    //region Life Cycle
    public GooglePlayManager(HWDataContext dataContext){
        this.dataContext = dataContext;
    }
    //endregion

    //region Data
    public void addPurchaseListener(ListenerSet.Listener listener) {
        purchaseListeners.addListener(listener);
    }

    public void removePurchaseListener(ListenerSet.Listener listener) {
        purchaseListeners.removeListener(listener);
    }

    public boolean isPremium(){
        // Reads the premium end date from the current user's properties. setUserManager must be
        // called before this. A missing end date means not premium.
        Date expiryDate = userManager.getCurrentUser().getPropertyArray().getDateForType(CloudUser.UserPropTypePremiumEndDate);
        if (expiryDate != null) {
            Date now = new Date();
            // The comparison is strict, so an end date equal to the current millisecond already
            // counts as expired.
            if (expiryDate.getTime() > now.getTime()) {
                // Expiry date is in future
                return true;
            }
        }

        return false;
    }

    public static void logMessage(String aMessage) {
        GooglePlayLog.log(aMessage);
    }
    //endregion

    //region Public Methods
    public void initialize(Context aContext) {
        // The helper is looked up under this data context key each time. Listeners are only
        // attached after a successful connection; a failed connect leaves the manager silent.
        final GooglePlayHelper helper = (GooglePlayHelper)getDataContext().get("CommonDataContextKeyGooglePlayHelper");
        helper.connect(aContext, aError -> {
            if (aError == null) {
                helper.setListener(this);
                // Purchase listeners are notified whether or not loading the products succeeded.
                helper.loadProducts((purchaseList, error) -> refreshHelper());
            }
        });
    }

    public boolean isPremiumEndingNow(){
        // True only when the stored end date equals the cloud lifetime date to the millisecond.
        // There is no null check, so it expects an end date to be stored.
        return (userManager.getCurrentUser().getPropertyArray().getDateForType(CloudUser.UserPropTypePremiumEndDate).getTime() == HWCloud.getLifetimeDate().getTime());
    }

    public Date getPremiumEndDate(){
        return userManager.getCurrentUser().getPropertyArray().getDateForType(CloudUser.UserPropTypePremiumEndDate);
    }

    public void loadProductPrices(final ILoadProductsPricesCompletion aCompletion){
        final GooglePlayHelper helper = (GooglePlayHelper)getDataContext().get("CommonDataContextKeyGooglePlayHelper");
        // Prices are keyed by product id, and a repeated id keeps the last price. On error the
        // completion gets a null map.
        helper.loadProducts((result, error) -> {
            if (error == null) {
                //region Processing
                HashMap<String, String> prices = new HashMap<>();
                for (GooglePlayProduct aProduct : result.getProducts()) {
                    prices.put(aProduct.getId(), aProduct.getPrice());
                }
                //endregion
                //region Result
                aCompletion.onResult(prices, null);
                //endregion
            } else {
                aCompletion.onResult(null, error);
            }
        });
    }

    public void purchaseProduct(Activity aActivity, String aProductId, final IPayProductCompletion aCompletion){
        final GooglePlayHelper helper = (GooglePlayHelper)getDataContext().get("CommonDataContextKeyGooglePlayHelper");
        // The product is resolved before the flow starts, and the same object is handed to the
        // completion in both outcomes.
        final GooglePlayProduct purchaseProduct = helper.getProduct(aProductId);

        helper.launchPurchaseFlow(aActivity, purchaseProduct, (result, error) -> {
            if (error == null) {
                //region Processing
                checkUserPurchases(error1 -> aCompletion.onResult(purchaseProduct, error1));
                //endregion
            } else {
                aCompletion.onResult(purchaseProduct, error);
            }
        });
    }

    /**
     * Activates promo code
     * @param aPromoCode    Promo code to activate
     * @param aCompletion   Completion
     */
    public void activatePromoCode(CloudPromoCode aPromoCode, final IActivatePromoCodeCompletion aCompletion) {
        // On successful activation, purchases are rechecked so the premium end date from the cloud
        // reaches the local user.
        CloudPromoCodeActivationTask codeTask = new CloudPromoCodeActivationTask(userManager.getCurrentUser(), aPromoCode);
        codeTask.setCompletionHandler(error -> {
            if (error == null) {
                //region Processing
                checkUserPurchases(error1 -> aCompletion.onCompleted(error1));
                //endregion
            } else {
                aCompletion.onCompleted(error);
            }
        });
        codeTask.start();
    }

    /**
     * Restore purchases and subscriptions to premium state.
     * @param completion - completion handler to perform when restoring is over.
     */
    public void restorePurchases(final IRestorePurchasesCompletion completion) {
        //region Obtain purchases
        final GooglePlayHelper helper = (GooglePlayHelper)getDataContext().get("CommonDataContextKeyGooglePlayHelper");
        // Products are reloaded first, so helper.getProducts reflects current store purchases
        // before they are checked.
        helper.loadProducts((result, error) -> {
            //region Check for possible errors
            if (error == null) {
                //region Processing
                checkUserPurchases(error1 -> completion.onCompleted(error1));
                //endregion
                } else {
                //Otherwise notify completion handler we faced an error during loading products
                completion.onCompleted(error);
            }
            //endregion
        });
        //endregion
    }

    /**
     * Activate premium modes for navigation
     * @param completion - completion handler performed when premium activation process is over. Result is set as true, if premium modes were activated, false otherwise
     */
    public void activatePremiumModes(IActivatePremiumModesCompletion completion) {
        //region Enable or disable premium services
        if (isPremium()) {
            //Enable premium services
            // And notify settings about it.

            HWSettings settings =  (HWSettings)getDataContext().get("Settings");

            // These four settings are stored per user local id. A non-premium user gets nothing
            // switched off here.
            settings.set("SettingsKeyHUDIsEnableColorTurns", true, userManager.getCurrentUser().getLocalID());
            settings.set("SettingsKeyHUDIsEnableFillRoad", true, userManager.getCurrentUser().getLocalID());
            settings.set("SettingsKeyHUDIsEnableDistanceToTurn", true, userManager.getCurrentUser().getLocalID());
            settings.set("SettingsKeyVoiceNavigatorEnable", true, userManager.getCurrentUser().getLocalID());

            // Callback with result
            if (completion != null) {
                completion.onResult(true);
            }
        } else {
            //Otherwise do nothing and just notify premium state not set
            if (completion != null) {
                completion.onResult(false);
            }
        }
        //endregion
    }

    private void checkUserPurchases(final ICheckUserPurchasesCompletion completion) {
        //region Helper
        final GooglePlayHelper helper = (GooglePlayHelper)getDataContext().get("CommonDataContextKeyGooglePlayHelper");

        // Starting at epoch zero lets any purchased subscription date win. With no purchases, zero
        // is the local candidate.
        Date expiryDate = new Date(0);

        // The managed product assigns the lifetime date outright, whatever earlier products set.
        // Subscriptions only replace the candidate when their expiry is not earlier.
        for (GooglePlayProduct aProduct : helper.getProducts()){
            if (aProduct.getPurchase() != null) {
                // We have purchase for this product. Need to discover, which product it is ..
                if (aProduct.getId().equalsIgnoreCase(MANAGED_PRODUCT_ID)) {
                    // This is managed in app product
                    expiryDate = HWCloud.getLifetimeDate();
                } else if (aProduct.getId().equalsIgnoreCase(YEARLY_SUBSCRIPTION_ID) || aProduct.getId().equalsIgnoreCase(MONTHLY_SUBSCRIPTION_ID)){
                    // We have automatically renewable subscription product
                    GooglePlaySubscription subscription = (GooglePlaySubscription)aProduct;
                    // The cast relies on the subscription ids being backed by
                    // GooglePlaySubscription objects.
                    Date purchaseExpiryDate = subscription.getExpiryDate();

                    if (purchaseExpiryDate.getTime() >= expiryDate.getTime()) {
                        expiryDate = purchaseExpiryDate;
                    }
                }
            }
        }
        //endregion
        //region Sync all purchases with cloud
        // Now - for every purchase in purchase array lets add a purchase to cloud server

        HWTaskQueue purchaseSyncQueue = new HWTaskQueue();
        // Every purchase gets its own upload task, and each task's error is dropped in its
        // handler.
        for (GooglePlayPurchase aPurchase : helper.getPurchases()) {
            CloudPurchase cloudPurchase = aPurchase.getCloudPurchase();

            CloudPurchaseAddTask cloudPurchaseTask = new CloudPurchaseAddTask(userManager.getCurrentUser(), cloudPurchase);
            cloudPurchaseTask.setCompletionHandler(error -> {
                // Do nothing with the errors here, just proceed work with others
            });
            purchaseSyncQueue.addTask(cloudPurchaseTask);
        }
        //endregion
        //region Load the most up to date user data set from cloud
        //Now lets get user if from cloud
        CloudUserGetTask userTask = new CloudUserGetTask(userManager.getCurrentUser());
        // A final copy is needed for capture by the completion lambda.
        final Date currentExpiryDate = expiryDate;

        userTask.setCompletionHandler(error -> {
            if (error ==  null) {
                //region If we can check the user date
                Date cloudExpiryDate = userTask.getReturnedUser().getPropertyArray().getDateForType(CloudUser.UserPropTypePremiumEndDate);
                // The cloud date wins when it is at least the local one. A zero or negative cloud
                // date also wins, which clears premium. Otherwise the local date is kept. For
                // example, local 5000 ms and cloud 3000 ms store 5000; local 5000 and cloud 0
                // store 0.
                if (cloudExpiryDate.getTime() >= currentExpiryDate.getTime()) {
                    userManager.getCurrentUser().getPropertyArray().setDateForType(cloudExpiryDate, CloudUser.UserPropTypePremiumEndDate);
                } else if (cloudExpiryDate.getTime() < 0.1) {
                    // The expiry date is less then current, yes. Then this is cancellation of the subscription.
                    userManager.getCurrentUser().getPropertyArray().setDateForType(cloudExpiryDate, CloudUser.UserPropTypePremiumEndDate);
                } else {
                    userManager.getCurrentUser().getPropertyArray().setDateForType(currentExpiryDate, CloudUser.UserPropTypePremiumEndDate);
                }
                //endregion
            } else {
                // In case of error, just assume, that the date is the best one we have
                userManager.getCurrentUser().getPropertyArray().setDateForType(currentExpiryDate, CloudUser.UserPropTypePremiumEndDate);
            }
        });
        //endregion
        //region Run queue and on completion
        purchaseSyncQueue.addTask(userTask);
        // The user fetch is queued after all purchase uploads. On success, the current user is saved
        // before the completion, which then always gets null.
        purchaseSyncQueue.setCompletionHandler(error ->{
            if (error ==  null){
                UserUtil util = (UserUtil)getDataContext().get("UserUtil");
                util.saveObjectWithProperties(userManager.getCurrentUser(), 0, () -> completion.onCompleted(null));
            } else {
                completion.onCompleted(error);
            }
        });

        //Start queue
        purchaseSyncQueue.start();
        //endregion
    }
    //endregion

    //region Private Methods
    private void refreshHelper() {
        // This is the only place purchase listeners are notified.
        purchaseListeners.notifyListeners();
    }
    //endregion

    //region GooglePlayHelper.GooglePlayHelperListener
    @Override
    public void onUpdate() {
        final GooglePlayHelper helper = (GooglePlayHelper)getDataContext().get("CommonDataContextKeyGooglePlayHelper");
        // Auto-connect is turned off before products are reloaded on every helper update.
        helper.setAutoConnect(false);
        helper.loadProducts((result, error) -> refreshHelper());
    }
    //endregion

    //region Nested Types

    /**
     * Load prices completion handler definition
     */
    public interface ILoadProductsPricesCompletion {
        /**
         * Performed on completed loading the prices
         * @param aResult    Result - prices for all products
         * @param aError    Error
         */
        void onResult(Map<String, String> aResult, HWError aError);
    }

    /**
     * Pay product completion handler
     */
    public interface IPayProductCompletion {
        /**
         * Performed when the purchase flow is over
         * @param aResult    Purchased product
         * @param aError    Error
         */
        void onResult(GooglePlayProduct aResult, HWError aError);
    }

    /**
     * Activate promo code completion
     */
    public interface IActivatePromoCodeCompletion {
        // Result of the operation. Error will be filled, or null if all was good
        void onCompleted(HWError aError);
    }

    public interface IRestorePurchasesCompletion {
        //Completion handler method
        void onCompleted(HWError error);
    }

    public interface IActivatePremiumModesCompletion {
        //Completion handler method
        void onResult(boolean result);
    }

    //Completion handler method - for internal use only
    private interface ICheckUserPurchasesCompletion{
        //Performed when purchases check completed
        void onCompleted(HWError error);
    }
    //endregion
}
