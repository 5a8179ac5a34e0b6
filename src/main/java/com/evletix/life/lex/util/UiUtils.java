/*
 * Looks up resource ids by name, reads screen metrics, scales a bitmap into an activity's
 * background_img view, and collects the views in a tree whose tag text contains a given string.
 * The drawable-name overload of setActivityBackground resolves an id, decodes it, and hands off to
 * the bitmap overload, which scales the bitmap to the screen width.
 */
package com.evletix.life.lex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evletix.life.tpllex.R;

import java.util.LinkedHashSet;

public class UiUtils {

    @SuppressWarnings("unchecked")
    public static int getResId(Context context, String resType, String id) {
        int code = 0;
        try {
            Class clazz = Class.forName(context.getPackageName() + ".R$" + resType);
            code = clazz.getDeclaredField(id.trim()).getInt(null);
        } catch (Exception e) {
        }
        return code;
    }

    public static int getId(Context context, String id) {
        return getResId(context, "id", id);
    }

    /**
     * Fills a fresh DisplayMetrics from the window's default display; its widthPixels drives the
     * scaling below.
     */
    public static DisplayMetrics getMetrics(Activity context) {
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        return outMetrics;
    }

    public static void setActivityBackground(Activity activity, String drawableId) {
        int id = getResId(activity, "drawable", drawableId);
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), id);

        setActivityBackground(activity, bitmap);
    }

    /**
     * The activity's layout must contain an ImageView background_img whose layout params are
     * margin params, or the cast below fails.
     */
    public static void setActivityBackground(Activity activity, Bitmap bitmap) {

        ImageView img = (ImageView) activity.getWindow().getDecorView().findViewById(R.id.background_img);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int mTop = 0;

        DisplayMetrics metrics = UiUtils.getMetrics(activity);

        int width = 0;
        int height = 0;
        Bitmap newBm = null;
        // Rescales only when the widths differ. A 1080-pixel-wide screen and a 540x960 bitmap give
        // scale 0.5 and a height of 1920, which keeps the aspect ratio.
        if (metrics.widthPixels != bw) {
            width = metrics.widthPixels;
            double scale = bw / 1.0 / width;
            height = (int) (bh / scale);
            newBm = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            // The passed-in bitmap is recycled once it has been resized, so the caller must not
            // use it afterwards.
            bitmap.recycle();
            bitmap = newBm;

        }

        bh = bitmap.getHeight();
        mTop = -(bitmap.getHeight() - bh) / 2;

        Drawable background = new BitmapDrawable(bitmap);
        img.setBackgroundDrawable(background);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
        param.topMargin = mTop;
    }

    /**
     * @param v
     * @param drawable
     *            背景
     */
    public static void setBackground(View v, Drawable drawable) {
        v.setBackgroundDrawable(drawable);
    }

    public static void setBackgroundWithTag(View v) {
        LinkedHashSet<View> set = findViewWithTag(v, "bg:");

        for (View view : set) {

        }
    }

    /**
     * Walks the tree depth-first, adding children's matches before the view itself; the
     * LinkedHashSet keeps that order and drops duplicates. A null tag returns an empty set.
     */
    public static LinkedHashSet<View> findViewWithTag(View view, String tag) {
        LinkedHashSet<View> validatesView = new LinkedHashSet<View>();

        if (tag != null) {

            if (view instanceof ViewGroup) {

                ViewGroup group = (ViewGroup) view;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    validatesView.addAll(findViewWithTag(group.getChildAt(i), tag));
                }
            }

            // String.valueOf turns a missing tag into "null", so a search string such as "ul"
            // would also match untagged views.
            if (String.valueOf(view.getTag()).contains(tag)) {
                validatesView.add(view);
            }
        }
        return validatesView;
    }

}
