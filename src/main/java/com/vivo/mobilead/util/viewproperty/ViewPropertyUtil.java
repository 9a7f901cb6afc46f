/*
 * Static helpers that measure how a view really appears on screen by walking up from it through
 * each ViewGroup parent: combined alpha and scale, smallest size, effective visibility, screen
 * bounds and the later-drawn siblings that overlap it. Each walk stops at the first parent that is
 * not a ViewGroup, such as the window root. Most helpers report a null, hidden or failing input as
 * -1, an empty string or null. clampScale bounds every scale before it is multiplied or printed,
 * and canExpose is a separate threshold check on ad settings.
 */
package com.vivo.mobilead.util.viewproperty;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.ui.base.AdLayerView;
import com.vivo.ad.view.AdWidgetView;
import com.vivo.mobilead.model.ExposureConfig;
import com.vivo.mobilead.small.SmallAdView;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.util.VOpenLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewPropertyUtil {

    private static final String TAG = "ViewPropertyUtil";

    /**
     * Maps any scale into 0 or the range 0.0001 to 10000: -2 gives 0.0, 0.00005 gives 0.0001,
     * 25000 gives 10000.0 and 1.5 stays 1.5.
     */
    public static double clampScale(double scale) {
        if (scale <= 0.0) return 0.0;
        if (scale <= 0.0001) return 0.0001;
        if (scale >= 10000.0) return 10000.0;
        return scale;
    }

    /**
     * Exposure is allowed when there is nothing to compare: a null model or config, a threshold of
     * -1, or no settings. Otherwise the settings must ignore thresholds or hold a value strictly
     * below the config's: with a config threshold of 50, a value of 40 passes and 50 fails.
     */
    public static boolean canExpose(AdModel model, ExposureConfig config) {
        if (model == null || config == null || config.threshold == -1) {
            return true;
        }
        AdSettings settings = model.getSettings();
        if (settings == null) {
            return true;
        }
        return settings.isThresholdIgnored() || settings.getThresholdValue() < config.threshold;
    }

    /**
     * 获取view自身及所有父view中最小的alpha值
     *
     * @param view 需要检测的子view
     * @return 最小alpha值乘以100，出错时返回-1
     */
    public static int getAllAlpha(View view) {
        if (view == null) {
            return -1;
        }
        float alpha;

        // The result is the minimum alpha along the chain, not the product: a view at 0.5 under a
        // parent at 0.3 reports 30, and the int cast truncates any fraction.
        try {
            alpha = view.getAlpha();
            while (view.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                if (viewGroup.getAlpha() < alpha) {
                    alpha = viewGroup.getAlpha();
                }
                view = viewGroup;
            }
        } catch (Exception e) {
            return -1;
        }
        return (int) (alpha * 100);
    }

    /**
     * Returns the child count when childView is not a direct child, so callers that scan from
     * index + 1 look at no siblings for that level.
     */
    private static int indexOfChild(View childView, ViewGroup viewGroup) {
        int index = 0;
        for (; index < viewGroup.getChildCount(); index++) {
            if (viewGroup.getChildAt(index) == childView) {
                break;
            }
        }
        return index;
    }

    /**
     * 获取view及其所有父view的x轴缩放值之积
     *
     * @param view 检测的view
     */
    public static double getAllScaleX(View view) {
        if (view == null) {
            return -1;
        }
        double scale = 1;
        try {
            // Each level is clamped before multiplying and the product is clamped again: a view at
            // 0.5 inside a parent at 4.0 gives 2.0, and any level at 0 or below makes the whole
            // result 0.0.
            scale = clampScale(view.getScaleX());
            while (view.getParent() instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view.getParent();
                scale = clampScale(group.getScaleX()) * scale;
                view = group;
            }
        } catch (Throwable e) {
            VOpenLog.e(TAG, "getAllScaleXs: " + e.getMessage());
            return -1;
        }
        return clampScale(scale);
    }

    /**
     * 获取view及其所有父view的y轴缩放值之积
     *
     * @param view 检测的view
     */
    public static double getAllScaleY(View view) {
        if (view == null) {
            return -1;
        }
        double scale = 1;
        try {
            // The Y-axis counterpart of getAllScaleX; a failure returns -1, which lies outside the
            // clamped range and so cannot be mistaken for a real scale.
            scale = clampScale(view.getScaleY());
            while (view.getParent() instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view.getParent();
                scale = clampScale(group.getScaleY()) * scale;
                view = group;
            }
        } catch (Throwable e) {
            VOpenLog.e(TAG, "getAllScaleXs: " + e.getMessage());
            return -1;
        }
        return clampScale(scale);
    }

    /**
     * 获取view的alpha值
     *
     * @param view 被检测的view
     */
    public static int getVisibleAlpha(View view) {
        // Only the view's own alpha counts here; unlike getAllAlpha, parents are ignored.
        return view != null && view.getVisibility() == View.VISIBLE
                ? (int) (view.getAlpha() * 100) : -1;
    }

    /**
     * 获取与view重叠的上层view，json中增加{viewname:"x1,y1,x2,y2"}
     *
     * @param view 被检测的view及其父view
     */
    public static JSONArray getOverlapViewsJson(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;

        Rect viewRect = new Rect();
        // A view with no visible area on screen has nothing that could overlap it, so null is
        // returned rather than an empty array.
        if (!view.getGlobalVisibleRect(viewRect)) {
            return null;
        }
        viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);
        JSONArray json = new JSONArray();
        // At each level, siblings with a higher index than the branch holding the view are by
        // default drawn after it, so only they can cover it. The test always uses the original
        // view's rect, not the parent's.
        while (view.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            int indexOfChild = indexOfChild(view, viewGroup);
            // A hidden ancestor turns the whole result into null, discarding overlaps already
            // found at lower levels.
            if (viewGroup.getVisibility() != View.VISIBLE) return null;
            for (int i = indexOfChild + 1; i < viewGroup.getChildCount(); i++) {
                View sibling = viewGroup.getChildAt(i);
                Rect siblingRect = new Rect();
                // The return value is not checked; hidden siblings are dropped instead when
                // getViewBoundsJson returns null for them.
                sibling.getGlobalVisibleRect(siblingRect);
                if (Rect.intersects(viewRect, siblingRect)) {
                    JSONObject viewJson = getViewBoundsJson(sibling);
                    if (viewJson != null)
                        json.put(viewJson);
                }
            }
            view = viewGroup;
        }
        return json;
    }

    /**
     * 获取json格式的view边界
     *
     * @param view 被检测的view
     */
    private static JSONObject getViewBoundsJson(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int w = view.getWidth();
        int h = view.getHeight();
        StringBuilder bounds = new StringBuilder();
        // Screen left, top, right and bottom of the full view: a view at (10, 20) sized 100×50
        // gives "10,20,110,70". Each overlap becomes its own single-key object, so two overlapping
        // views of the same class do not overwrite each other.
        bounds.append(x).append(",").append(y).append(",").append(x + w).append(",").append(y + h);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(view.getClass().getSimpleName(), bounds.toString());
        } catch (Exception e) {
            return null;
        }
        return jsonObject;
    }

    /**
     * 获取view所有重叠区域
     *
     * @param view 被检测的view
     */
    public static List<Rect> getOverlapRects(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        Rect viewRect = new Rect();
        if (!view.getGlobalVisibleRect(viewRect)) {
            return null;
        }
        List<Rect> overlapRects = new ArrayList<Rect>();

        while (view.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup.getVisibility() != View.VISIBLE) return null;
            int indexOfChild = indexOfChild(view, viewGroup);
            for (int i = indexOfChild + 1; i < viewGroup.getChildCount(); i++) {
                View sibling = viewGroup.getChildAt(i);
                // Siblings of these four ad view types are never counted as overlaps.
                if (sibling instanceof NativeVideoView || sibling instanceof AdWidgetView
                        || sibling instanceof AdLayerView || sibling instanceof SmallAdView) {
                    continue;
                }
                Rect siblingRect = new Rect();
                // Unlike getOverlapViewsJson, a sibling counts only if it is VISIBLE and has a
                // visible area. The result is an empty list when nothing overlaps, and null only
                // for a hidden view or ancestor.
                if (sibling.getVisibility() == View.VISIBLE && sibling.getGlobalVisibleRect(siblingRect)
                        && Rect.intersects(viewRect, siblingRect)) {
                    overlapRects.add(siblingRect);
                }
            }
            view = viewGroup;
        }
        return overlapRects;
    }

    /**
     * 获取view的scaleXscaleY
     *
     * @param view 被检测view
     */
    public static String getScaleString(View view) {
        if (view == null) {
            return "";
        }
        // Both axes are clamped, so a view with default scale gives "{1.0,1.0}".
        return "{" + clampScale(view.getScaleX()) + "," + clampScale(view.getScaleY()) + "}";
    }

    /**
     * 返回view在屏幕上的左、上、右、下坐标，以逗号分隔
     *
     * @param view 被检测的view
     * @return 如果不符合条件，返回空字符串
     */
    public static String getBoundsString(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        int[] location = new int[2];
        // Uses the full width and height from the on-screen origin, not the clipped visible area,
        // so a partly off-screen view still reports its whole box.
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int w = view.getWidth();
        int h = view.getHeight();
        StringBuilder bounds = new StringBuilder();
        bounds.append(x).append(",").append(y).append(",").append(x + w).append(",").append(y + h);
        return bounds.toString();
    }

    /**
     * 获取最小高度，该值为包含父view在内的最小高度
     *
     * @param view 最低层的子view
     */
    public static int getMinHeight(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return -1;
        }
        int minHeight = -1;
        try {
            // Takes the smallest height in the chain: a 300px view inside a 200px parent inside a
            // 1920px root gives 200. Only the starting view's visibility is checked, not the
            // ancestors'.
            minHeight = view.getHeight();
            while (view.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                minHeight = Math.min(minHeight, viewGroup.getHeight());
                view = viewGroup;
            }
        } catch (Throwable e) {
            VOpenLog.e(TAG, "getViewHeight: " + e.getMessage());
            return -1;
        }
        return minHeight;
    }

    /**
     * 获取scaleXscaleY的path，自身起最多8层
     */
    public static String getScalePath(View view) {
        if (view == null) {
            return "";
        }
        StringBuilder path = new StringBuilder();
        // layer counts the entries appended, so the path stops after 8 even if more parents exist.
        // A view at scale 1 with parents at 1 and 0.5 gives "{1.0,1.0},{1.0,1.0},{0.5,0.5}".
        int layer = 1;
        while (true) {
            path.append(getScaleString(view));
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup && layer < 8) {
                view = (ViewGroup) parent;
                path.append(",");
                layer++;
            } else {
                break;
            }

        }
        return path.toString();
    }

    /**
     * 获取最小宽度，该值为包含父view在内的最小宽度
     *
     * @param view 最低层的子view
     */
    public static int getMinWidth(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return -1;
        }
        int minWidth = -1;
        try {
            // The same walk as getMinHeight, applied to widths.
            minWidth = view.getWidth();
            while (view.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                minWidth = Math.min(minWidth, viewGroup.getWidth());
                view = viewGroup;
            }
        } catch (Throwable e) {
            VOpenLog.e(TAG, "getViewWidth: " + e.getMessage());
            return -1;
        }
        return minWidth;
    }

    /**
     * 获取有效的可见性（决定自身可见，必须要父view都可见；决定自身不可见的是其中一个父view不可见即可，需要取离自己最近的不可见的父view的可见性）
     */
    public static int getEffectiveVisibility(View view) {
        if (view == null) {
            return View.GONE;
        }

        int visibility = view.getVisibility();
        if (visibility != View.VISIBLE) {
            return visibility;
        }

        // Returns the nearest non-VISIBLE ancestor's value: a view under an INVISIBLE parent
        // inside a GONE grandparent reports INVISIBLE.
        while (view.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view.getParent();
            visibility = group.getVisibility();
            if (visibility != View.VISIBLE) {
                return visibility;
            }
            view = group;
        }

        return View.VISIBLE;
    }
}
