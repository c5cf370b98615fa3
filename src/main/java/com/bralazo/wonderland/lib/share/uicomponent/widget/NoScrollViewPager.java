/*
 * ViewPager whose key handling never pages: arrow and similar keys pass through unhandled, so the
 * host decides page changes.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 不支持滚动的viewpager
 */

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false reports the key as unconsumed by the pager, so dispatch continues elsewhere.
     */
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        //不执行父类点击的左右滑动事件，由我们自己去处理
        return false;
    }
}
