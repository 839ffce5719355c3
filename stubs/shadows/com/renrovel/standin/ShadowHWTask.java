package com.renrovel.standin;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrovel.libs.HWCloud.Models.jni.CloudPurchase;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCloud.Tasks.jni.CloudPromoCodeActivationTask;
import com.renrovel.libs.HWCloud.Tasks.jni.CloudPurchaseAddTask;
import com.renrovel.libs.HWCloud.Tasks.jni.CloudUserGetTask;
import com.renrovel.libs.HWCloud.jni.HWCloud;
import com.renrovel.libs.HWCore.jni.Task.HWTask;
import com.renrovel.libs.HWCore.jni.Task.HWTaskQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.LongSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the missing native core behind HWTask, HWTaskQueue, HWCloud and the Cloud*Task
 * classes: a task runs its work on the main operation queue and reports to its completion; a queue
 * runs its tasks in order. The cloud is local: the user task returns the stored account; a store
 * purchase moves the account's premium end date (the billing stand-in never reports one paid) and
 * promo codes are refused.
 */
public class ShadowHWTask {
    /** 2100-01-01, the premium end date of a lifetime purchase. */
    private static final double LIFETIME_SECONDS = 4102444800.0;

    /** The native task. */
    static class Job {
        long completion;
        LongSupplier work;
        final List<Job> tasks = new ArrayList<>();
        int index = -1;
        Model returned;
        boolean done;

        void finish(long error) {
            if (!done) {
                done = true;
                NativeCore.callback(completion, error);
            }
        }

        void run() {
            for (index = 0; index < tasks.size(); index++) {
                tasks.get(index).run();
            }
            finish(work == null ? 0 : work.getAsLong());
        }
    }

    static Job job(HWTask task) {
        Object job = NativeCore.get(task.getNativePtr());
        return job instanceof Job ? (Job) job : new Job();
    }

    static long make(LongSupplier work) {
        Job job = new Job();
        job.work = work;
        return NativeCore.handle(job);
    }

    @Implements(HWTask.class)
    public static class ShadowTask extends ShadowJNIObject {
        @RealObject private HWTask realObject;

        @Implementation protected static long init() { return make(null); }
        @Implementation protected void setCompletion(long nativePtr) { job(realObject).completion = nativePtr; }
        @Implementation protected void start() { Job job = job(realObject); NativeCore.post(job::run); }
        @Implementation protected void cancel() { job(realObject).finish(ShadowHWError.init("Task", HWTask.ErrorCanceled, "canceled")); }
        @Implementation protected void finish(long errorNativePtr) { job(realObject).finish(errorNativePtr); }
    }

    @Implements(HWTaskQueue.class)
    public static class ShadowTaskQueue extends ShadowTask {
        @RealObject private HWTaskQueue realObject;

        @Implementation protected static long init() { return make(null); }
        @Implementation protected void addTask(long taskPtr) { add(taskPtr, job(realObject).tasks.size()); }
        @Implementation protected void insertTask(long taskPtr, int index) { add(taskPtr, index); }
        @Implementation protected void removeTask(long taskPtr) { job(realObject).tasks.remove(NativeCore.<Job>get(taskPtr)); }
        @Implementation protected void clear() { job(realObject).tasks.clear(); }
        @Implementation protected int getCurrentTaskIndex() { return job(realObject).index; }
        @Implementation protected int getCount() { return job(realObject).tasks.size(); }

        private void add(long taskPtr, int index) {
            Job task = NativeCore.get(taskPtr);
            if (task != null) {
                job(realObject).tasks.add(Math.max(0, Math.min(index, job(realObject).tasks.size())), task);
            }
        }
    }

    @Implements(HWCloud.class)
    public static class ShadowHWCloud {
        @Implementation public static void install(String clientId, String accessToken, String serviceAppName, String cloudName) { }
        @Implementation public static long getLifetimeDatePtr() { return ShadowHWDateTime.make(LIFETIME_SECONDS); }
    }

    @Implements(CloudUserGetTask.class)
    public static class ShadowCloudUserGetTask extends ShadowTask {
        @RealObject private CloudUserGetTask realObject;

        /** Returns the stored account of the user (the local cloud's copy). */
        @Implementation
        protected static long init(long userPtr) {
            Model user = NativeCore.get(userPtr);
            Job job = new Job();
            job.work = () -> {
                String email = user.value(CloudUser.UserPropTypeEmail);
                Model stored = email == null ? null : ShadowUserManager.load(email.trim().toLowerCase());
                if (stored == null) {
                    return ShadowHWError.init(HWCloud.ErrorDomain, HWCloud.CloudErrorUserNeedAuthorization, "not signed in");
                }
                job.returned = stored;
                return 0;
            };
            return NativeCore.handle(job);
        }

        @Implementation
        protected long getReturnedUserPtr() {
            return NativeCore.handle(job(realObject).returned);
        }
    }

    /**
     * The cloud records a store purchase on the signed-in account once per transaction: the
     * account's premium end date moves to the end of the purchase if that is later (a product id
     * naming a period, ".y.N." years or ".m.N." months, is a subscription from now; any other is
     * lifetime). Only the billing stand-in's purchases reach it, and those are never paid.
     */
    @Implements(CloudPurchaseAddTask.class)
    public static class ShadowCloudPurchaseAddTask extends ShadowTask {
        @Implementation
        protected static long init(long userPtr, long purchasePtr) {
            Model user = NativeCore.get(userPtr);
            Model purchase = NativeCore.get(purchasePtr);
            return make(() -> {
                String email = user.value(CloudUser.UserPropTypeEmail);
                Model account = email == null ? null : ShadowUserManager.load(email.trim().toLowerCase());
                if (account == null) {
                    return ShadowHWError.init(HWCloud.ErrorDomain, HWCloud.CloudErrorUserNeedAuthorization, "not signed in");
                }
                SharedPreferences transactions = RuntimeEnvironment.getApplication().getSharedPreferences("HWCloudPurchases", Context.MODE_PRIVATE);
                String transaction = purchase.value(CloudPurchase.PurchasePropTypeTransactionID);
                if (!transactions.contains(transaction)) {
                    transactions.edit().putString(transaction, email).apply();
                    String end = account.value(CloudUser.UserPropTypePremiumEndDate);
                    double until = endOf(purchase.value(CloudPurchase.PurchasePropTypeProductName));
                    account.set(CloudUser.UserPropTypePremiumEndDate, Property.text(Math.max(until, end == null ? 0 : Property.number(end))));
                    ShadowUserManager.save(email.trim().toLowerCase(), account);
                }
                return 0;
            });
        }

        private static double endOf(String productId) {
            Matcher period = Pattern.compile("\\.([ym])\\.(\\d+)\\.").matcher(productId);
            if (!period.find()) {
                return LIFETIME_SECONDS;
            }
            Calendar end = Calendar.getInstance();
            end.add(period.group(1).equals("y") ? Calendar.YEAR : Calendar.MONTH, Integer.parseInt(period.group(2)));
            return end.getTimeInMillis() / 1000.0;
        }
    }

    @Implements(CloudPromoCodeActivationTask.class)
    public static class ShadowCloudPromoCodeActivationTask extends ShadowTask {
        @Implementation
        protected static long init(long userPtr, long codePtr) {
            return make(() -> ShadowHWError.init(HWCloud.ErrorDomain, 404, "promo code not valid"));
        }
    }
}
