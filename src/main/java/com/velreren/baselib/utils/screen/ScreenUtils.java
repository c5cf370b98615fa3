/*
 * Reports display size, density and physical size for a Context, read from the default display of
 * the window service. Width and height go through fillMetrics and are cached in static fields per
 * orientation, so each orientation is queried once and then reused. Real-size reads skip the cache
 * and use getRealMetrics, and the navigation bar height is the difference between the two kinds of
 * read. Failures are logged and come back as zero instead of exceptions.
 */
package com.velreren.baselib.utils.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.velreren.basecore.utils.ExceptionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;


public class ScreenUtils {
   /**
    * Cached sizes in pixels, where zero means not yet queried, so a query that yields zero is
    * retried on the next call.
    */
   private static int portraitHeight;
   private static int portraitWidth;
   private static int landscapeWidth;
   private static int landscapeHeight;


   /**
    * Picks the cache slot by the current orientation. Only a positive value short-circuits: a null
    * context yields 0, stores 0 and queries again next time.
    */
   public static int getScreenHeight(final Context context) {
      final boolean isLandscape = isLandscape(context);
      int height = isLandscape ? landscapeHeight : portraitHeight;
      if (height > 0) {
         return height;
      }
      height = queryScreenHeight(context);
      if (isLandscape) {
         landscapeHeight = height;
      } else {
         portraitHeight = height;
      }

      return height;
   }


   public static int queryScreenHeight(final Context context) {
      DisplayMetrics metrics = new DisplayMetrics();
      fillMetrics(context, metrics);
      return metrics.heightPixels;
   }

   /**
    * Leaves metrics untouched, with every field still zero on a fresh object, when the context or
    * the window service is missing or the display read throws; callers then return 0.
    */
   private static void fillMetrics(Context context, DisplayMetrics metrics) {
      if (context == null) {
         return;
      }

      final WindowManager wm =
         (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
      if (wm == null) {
         return;
      }

      try {
         wm.getDefaultDisplay().getMetrics(metrics);
      } catch (final RuntimeException exc) {
         ExceptionUtils.printStackTrace(exc);
      }
   }

   /**
    * Full display height including system decorations. A null context or a missing service makes
    * the cast or the call throw, which is caught and gives 0.
    */
   public static int getRealScreenHeight(final Context context) {
      final DisplayMetrics realMetrics = new DisplayMetrics();
      final Display dp;

      try {
         dp = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      } catch (final RuntimeException exc) {
         return 0;
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         dp.getRealMetrics(realMetrics);
         return realMetrics.heightPixels;
      } else {
         // Below API 17, getRealMetrics is reached by reflection. If it cannot be found or
         // invoked, the plain metrics are used, so the result may exclude decorations.
         try {
            final Class<?> displayClass = Class.forName("android.view.Display");
            final Method mGetRawW =
               displayClass.getDeclaredMethod("getRealMetrics", DisplayMetrics.class);
            mGetRawW.invoke(dp, realMetrics);
         } catch (final NoSuchMethodException | ClassNotFoundException | IllegalAccessException |
            IllegalArgumentException | InvocationTargetException e) {
            ExceptionUtils.printStackTrace(e);
            dp.getMetrics(realMetrics);
         }
         return realMetrics.heightPixels;
      }
   }

   /**
    * Any non-portrait orientation swaps the two reads, so a landscape cache of 2340x1080 still
    * gives "1080" + delimiter + "2340".
    */
   public static String formatScreenSize(final Context context, final String delimiter) {
      int realwidth;
      int realheight;
      Configuration config = context.getResources().getConfiguration();
      if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
         realwidth = getScreenWidth(context);
         realheight = getScreenHeight(context);
      } else {
         realwidth = getScreenHeight(context);
         realheight = getScreenWidth(context);
      }
      return realwidth + delimiter + realheight;
   }

   private static int densityDpi;

   /**
    * Caches the density after the first lookup that has a context. A null context returns
    * DENSITY_DEFAULT (160) without caching it.
    */
   public static int getDensityDpi(final Context context) {
      if (densityDpi <= 0) {
         if (context == null) {
            return DisplayMetrics.DENSITY_DEFAULT;
         }
         densityDpi = context.getResources().getDisplayMetrics().densityDpi;
      }
      return densityDpi;
   }

   /**
    * 获取屏幕尺寸，单位英寸
    *
    * @param context 上下文
    */
   public static float getScreenInches(final Context context) {
      // Diagonal in inches is sqrt(w² + h²) / dpi, rounded half-up to two places. For example,
      // 1080x1920 at 480 dpi gives sqrt(4852800) ≈ 2202.9, and 2202.9 / 480 ≈ 4.589, returned as
      // 4.59.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         DisplayMetrics realMetrics = new DisplayMetrics();
         try {
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
               .getRealMetrics(realMetrics);
         } catch (final RuntimeException exc) {
            ExceptionUtils.printStackTrace(exc);
         }
         int widthPixels = realMetrics.widthPixels;
         int heightPixels = realMetrics.heightPixels;
         float densityDpi = realMetrics.densityDpi;
         double x = widthPixels * widthPixels;
         double y = heightPixels * heightPixels;
         double screenInches = Math.sqrt(x + y) / densityDpi;
         BigDecimal bd = BigDecimal.valueOf(screenInches);
         bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
         return bd.floatValue();
      } else {
         return getScreenInchesCompat(context);
      }
   }

   /**
    * Uses the same formula, but on the cached orientation-dependent sizes and the cached density.
    */
   public static float getScreenInchesCompat(final Context context) {
      int widthPixels = getScreenWidth(context);
      int heightPixels = getScreenHeight(context);
      float densityDpi = getDensityDpi(context);
      double x = widthPixels * widthPixels;
      double y = heightPixels * heightPixels;
      double screenInches = Math.sqrt(x + y) / densityDpi;
      BigDecimal bd = BigDecimal.valueOf(screenInches);
      bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
      return bd.floatValue();

   }

   /**
    * Real height minus reported height, e.g. 2400 - 2280 = 120. With a null context both reads
    * give 0, and so does the result.
    */
   public static int getNavigationBarHeight(final Context context) {
      final int realScreenHeight = getRealScreenHeight(context);
      DisplayMetrics metrics = new DisplayMetrics();
      fillMetrics(context, metrics);
      return realScreenHeight - metrics.heightPixels;
   }

   public static int getScreenWidth(final Context context) {
      final boolean isLandscape = isLandscape(context);
      int width = isLandscape ? landscapeWidth : portraitWidth;
      if (width > 0) {
         return width;
      }
      width = queryScreenWidth(context);
      if (isLandscape) {
         landscapeWidth = width;
      } else {
         portraitWidth = width;
      }
      return width;
   }

   public static int queryScreenWidth(final Context context) {
      DisplayMetrics metrics = new DisplayMetrics();
      fillMetrics(context, metrics);
      return metrics.widthPixels;
   }

   /**
    * False for a null context or missing resources, so callers fall back to the portrait cache
    * slots.
    */
   public static boolean isLandscape(final Context context) {
      return context != null && context.getResources() != null
         && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

   }


}
