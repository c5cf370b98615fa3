package org.velreren.context.back;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

import org.velreren.context.error.ErrorHandler;

/**
 * What the "back to the app that opened us" layer shows and where its button leads: the other
 * app's deep link (action), package and source id, the text, logo and background, and where the
 * layer sits. The main process hands it to the other processes (QyContextProvider "backpop_info").
 */
public class BackPopupInfo implements Serializable {
    String mAction;
    String mContent;
    String mPackageName;
    String mSourceId;
    String mFsid;
    String mLogoUrl;
    transient Drawable mLogoDrawable;
    transient Drawable mBackgroundDrawable;
    boolean mShowClose;
    boolean mShowSlideClose = true;
    boolean mDisplayAll;
    int mOffsetX;
    private int mOffsetY;

    public int getOffsetY() {
        return mOffsetY;
    }

    public void setOffsetY(int offsetY) {
        mOffsetY = offsetY;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setPackage(String packageName) {
        mPackageName = packageName;
    }

    public void setSourceId(String sourceId) {
        mSourceId = sourceId;
    }

    public void setFsid(String fsid) {
        mFsid = fsid;
    }

    public void setLogo(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public void setLogo(Drawable logo) {
        mLogoDrawable = logo;
    }

    public void setBackground(Drawable background) {
        mBackgroundDrawable = background;
    }

    public boolean hasAction() {
        return !TextUtils.isEmpty(mAction);
    }

    /** There is a way back and something to show on the button. */
    public boolean shouldShow() {
        return hasAction() && (!TextUtils.isEmpty(mContent) || !TextUtils.isEmpty(mLogoUrl) || mLogoDrawable != null);
    }

    /** Opens the other app's deep link, in its package where one is known. */
    public void goBackThirdParty(Context context) {
        if (!hasAction()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAction));
        if (!TextUtils.isEmpty(mPackageName)) {
            intent.setPackage(mPackageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ErrorHandler.handleError(e);
        }
    }

    /** The layer was closed: nothing to go back to any more. */
    public void close() {
        mAction = null;
        mContent = null;
        mPackageName = null;
        mSourceId = null;
        mFsid = null;
        mLogoUrl = null;
        mLogoDrawable = null;
        mBackgroundDrawable = null;
        mDisplayAll = false;
    }

    @Override
    public String toString() {
        return "BackPopupInfo{action=" + mAction + ", content=" + mContent + ", package=" + mPackageName
                + ", sourceId=" + mSourceId + ", fsid=" + mFsid + ", logo=" + mLogoUrl + ", showClose=" + mShowClose
                + ", displayAll=" + mDisplayAll + ", offset=" + mOffsetX + "," + mOffsetY + "}";
    }
}
