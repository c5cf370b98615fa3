/*
 * Holds its view through a weak reference and stores the current ImageRequest in the view's tag,
 * under the key from ImageProviderConfig, so the view records which request owns it. setRequest
 * writes that tag and getRequest reads it. removeRequest, clear and recycleResource take the
 * request out of the tag before recycling its resource, so a request is recycled once per tag. The
 * size methods report the space inside the padding, taken from the layout params or else from the
 * measured size.
 */
package com.norlelor.imageprovider.target;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.ImageProviderConfig;
import com.norlelor.imageprovider.util.Logger2;

import java.lang.ref.WeakReference;

/**
 * 通过弱引用形式持有View，请求记录在View的tag中
 */

public abstract class ViewTarget<V extends View> implements Target {

    private static final String TAG = "ImageProvider/ViewTarget";

    /**
     * Weak, so a pending load does not keep a discarded view alive. Every method allows for the
     * view having been collected.
     */
    private final WeakReference<V> mViewRef;

    /**
     * Read once at construction. The static recycleResource instead reads the key anew from the
     * config.
     */
    private final int mRequestTagKey;

    public ViewTarget(V view) {
        super();
        if (view == null) {
            throw new NullPointerException("view must not be null");
        }
        mRequestTagKey = ImageProviderConfig.getInstance().getRequestTagKey();
        mViewRef = new WeakReference<>(view);
    }


    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    protected boolean isSameRequest(ImageRequest request) {
        ImageRequest current = getRequest();
        // A result for a request the view no longer holds is treated as stale.
        boolean isSame = current != null && current.equals(request);
        if (!isSame) {
            Logger2.i(TAG, "isSameRequest: false, arrive = " + request.getUrl() + " , current = " + (current != null ? current.getUrl() : ""));
        }
        return isSame;
    }


    public static boolean isViewAttache(View view) {
        if (view == null) {
            return false;
        }
        // isAttachedToWindow exists from API 19 on. On older versions the view is assumed to be
        // attached.
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        } else {
            return true;
        }
    }

    @Override
    public int getWidth() {
        View view = getView();
        if (view == null) {
            return 0;
        }

        int horizontalPadding = view.getPaddingLeft() + view.getPaddingRight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int layoutParamSize = layoutParams != null ? layoutParams.width : 0;
        return getTargetDimen(view, view.getWidth(), layoutParamSize, horizontalPadding);
    }

    @Override
    public int getHeight() {
        View view = getView();
        if (view == null) {
            return 0;
        }
        int verticalPadding = view.getPaddingTop() + view.getPaddingBottom();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int layoutParamSize = layoutParams != null ? layoutParams.height : 0;
        return getTargetDimen(view, view.getHeight(), layoutParamSize, verticalPadding);
    }

    /**
     * Layout params win when they give a positive size after padding. MATCH_PARENT and
     * WRAP_CONTENT are negative, so they fall through to the measured size. Example: a param of
     * 200 with padding 20 gives 180; WRAP_CONTENT (-2) with a measured 300 and padding 20 gives
     * 280; 0 means the size is unknown.
     */
    private int getTargetDimen(View view, int viewSize, int paramSize, int padding) {
        int adjustedParamSize = paramSize - padding;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }
        int adjustedViewSize = viewSize - padding;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }
        return 0;
    }

    @Override
    public ImageRequest getRequest() {
        V mView = getView();
        return mViewRef == null ? null : getRequest(mView);
    }

    @Override
    public void setRequest(ImageRequest request) {
        V view = getView();
        if (view == null) {
            return;
        }
        view.setTag(mRequestTagKey, request);
    }

    /**
     * 释放资源
     */
    @Override
    public boolean clear() {
        ImageRequest request = removeRequest();
        if (request == null) {
            return false;
        }
        // Setting the placeholder first means the view stops drawing the old resource before that
        // resource is recycled.
        onLoadCleared(request, request.getPlaceHolder());
        request.recycleResource();
        return true;
    }

    /**
     * Same as clear, but leaves the view's drawable as it is.
     */
    public boolean recycleResource() {
        ImageRequest request = removeRequest();
        if (request == null) {
            return false;
        }

        request.recycleResource();
        return true;
    }

    public ImageRequest getRequest(View view) {
        if (view == null) {
            return null;
        }

        Object tag = view.getTag(mRequestTagKey);
        if (tag instanceof ImageRequest) {
            return (ImageRequest) tag;
        }
        return null;
    }

    public ImageRequest removeRequest() {
        View view = getView();
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(mRequestTagKey);
        if (tag instanceof ImageRequest) {
            // The tag is cleared before returning, so a second call returns null and the same
            // request is not recycled twice.
            view.setTag(mRequestTagKey, null);
            return (ImageRequest) tag;
        }
        return null;
    }

    /**
     * Works on a bare View without a ViewTarget, reading the current tag key from the config.
     */
    public static boolean recycleResource(View targetView) {
        if (targetView == null) {
            return false;
        }

        int tagKey = ImageProviderConfig.getInstance().getRequestTagKey();
        Object tag = targetView.getTag(tagKey);
        if (!(tag instanceof ImageRequest)) {
            return false;
        }
        targetView.setTag(tagKey, null);
        ImageRequest request = (ImageRequest) tag;
        request.recycleResource();
        return true;
    }

}
