/*
 * Gathers independent static helpers for fading views in and out, snapshotting views, checking
 * device keys and connectivity, showing the keyboard, reading resources across API levels,
 * checking text, sizing a ListView to its content, and cutting a bitmap into a 300 px square and a
 * circle. No helper holds state, and most return null or 0 instead of failing when given a null
 * Context.
 */
package com.renrovel.offline.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.online.R;

public class ViewUtils {

    /**
     * Only a real change is animated: a GONE view is made VISIBLE before it fades in, while a
     * VISIBLE view fades out and becomes GONE when the fade ends. An INVISIBLE view gets no
     * animation.
     */
    public static void animateVisibility(Context context, final View view, final boolean visibility) {
        Animation animation = null;

        if (visibility && view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(context, R.anim.alpha_0_to_1);
        } else if (!visibility && view.getVisibility() == View.VISIBLE) {
            animation = AnimationUtils.loadAnimation(context, R.anim.alpha_1_to_0);
        }

        // The enabled state follows the requested visibility at once, before any fade finishes.
        if (view.isEnabled() != visibility) {
            view.setEnabled(visibility);
        }

        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the hide path has work to do at the end; the shown view was made
                    // visible before the animation started.
                    if (!visibility) {
                        view.setVisibility(View.GONE);
                        view.clearAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }

    }

    public static Bitmap captureView(View view) {
        // createBitmap throws when the view has not been laid out and its width or height is 0;
        // ARGB_4444 stores each pixel in two bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static boolean hasSoftKeys() {
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // True when either the Home or the Back key is missing as a hardware key.
        return !hasBackKey || !hasHomeKey;
    }

    public static int parseUnitsType(String i) {
        int result;

        // Matching ignores case: UserUnitsTypeFeed gives 2, UserUnitsTypeYards gives 1, and any
        // other string gives 0; a null argument throws NullPointerException.
        if (i.equalsIgnoreCase(CloudUser.UserUnitsTypeFeed)) {
            result = 2;
        } else if (i.equalsIgnoreCase(CloudUser.UserUnitsTypeYards)) {
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the CONNECTED state counts, so a network that is still connecting returns false.
        return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    public static void showKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager systemService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            systemService.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager systemService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // This uses the view's window token, so the view must be attached to the window that
            // owns the keyboard.
            systemService.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Drawable getCompatDrawable(Context context, int id) {
        Drawable drawable = null;

        if (context != null) {
            // The branch picks the Context method on newer platforms and the Resources method
            // before them; a null Context returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                drawable = context.getDrawable(id);
            } else {
                drawable = context.getResources().getDrawable(id);
            }
        }

        return drawable;
    }

    public static ColorStateList getCompatColorStateList(Context context, int id) {
        ColorStateList colorStateList = null;

        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                colorStateList = context.getColorStateList(id);
            } else {
                colorStateList = context.getResources().getColorStateList(id);
            }
        }

        return colorStateList;
    }

    public static int getCompatColor(Context context, int id) {
        int color = 0;

        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = context.getColor(id);
            } else {
                color = context.getResources().getColor(id);
            }
        }

        // A null Context returns 0, which is a fully transparent color.
        return color;
    }

    public static boolean isNotBlank(String s) {
        // Whitespace-only text counts as blank.
        return s != null && !s.trim().isEmpty();
    }

    public static void setTextIfNotBlank(TextView textView, String text) {
        // Blank text leaves the view's current text in place.
        if (isNotBlank(text)) {
            textView.setText(text);
        }
    }

    public static void fitListViewHeight(ListView list) {
        ListAdapter adapter = list.getAdapter();

        if (adapter == null) {
            return;
        }

        // Total height is the padding, plus each item's measured height, plus one divider between
        // each pair of items; for example, paddings 8 and 8, three rows of 40 and a 1 px divider
        // give 16 + 120 + 2 = 138.
        int totalHeight = list.getPaddingTop() + list.getPaddingBottom();
        int measureSpec = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < adapter.getCount(); i++) {
            // A new view is inflated for each position, with no convertView and no parent, only to
            // measure it.
            View item = adapter.getView(i, null, null);
            if (item != null) {
                item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

                item.measure(measureSpec, View.MeasureSpec.UNSPECIFIED);
                totalHeight += item.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
        layoutParams.height = totalHeight + (list.getDividerHeight() * (adapter.getCount() - 1));
        list.setLayoutParams(layoutParams);
        list.requestLayout();
    }

    public static Bitmap cropSquare(Bitmap bitmap) {
        Bitmap output = null;

        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // The center square of the shorter side is kept; a 400x300 bitmap is cut at x = 200 -
            // 150 = 50, giving 300x300, and a 300x400 bitmap is cut at y = 50.
            if (width > height) {
                bitmap = android.graphics.Bitmap.createBitmap(bitmap,
                        bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                        0, height, height);
            } else {
                bitmap = android.graphics.Bitmap.createBitmap(bitmap,
                        0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                        width, width);
            }
            // Every result is scaled to 300x300 without filtering, then copied into an ARGB_8888
            // bitmap; a null input returns null.
            bitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, false);

            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }

        return output;
    }

    public static Bitmap toCircle(Bitmap bitmap) {
        Bitmap output = android.graphics.Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.argb(255, 66, 66, 66));

        // The radius comes from the width alone, so the input is expected to be square; integer
        // division makes a width of 301 give 150.
        float roundPx = bitmap.getWidth() / 2;
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);

        // SRC_IN keeps bitmap pixels only where the opaque circle was drawn, so the gray color
        // affects only coverage, and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
