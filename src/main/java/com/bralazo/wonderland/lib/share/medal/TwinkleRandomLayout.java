/*
 * Scatters views from a caller-supplied factory at random spots in this frame and makes them
 * blink, round after round. start clears the frame. Each round adds new children, onLayout gives
 * each one a random smaller size and a spot clear of the forbidden zone and of earlier children,
 * and a one-shot layout listener then animates them. A TwinkleHandler message sent looperDuration
 * ms later counts looperCount down and starts the next round. itemWidth, itemHeight and
 * currentChild are scratch state that onLayout sets for the child being placed and the placement
 * helpers read.
 */
package com.bralazo.wonderland.lib.share.medal;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TwinkleRandomLayout extends FrameLayout {
    /**
     * Holds the children added in the current round that are not yet animated; fadeOutViews
     * empties it so each view is animated once.
     */
    private List<View> shownViews;

    private int itemCount;
    private int itemShowCount = 1;
    private int itemWidth;
    private int itemHeight;

    private int containerWidth;
    private int containerHeight;

    private int looperDuration = 1000;

    /**
     * Per instance, so setLooperCount and the handler's decrement share one remaining-round count
     * for this layout only.
     */
    private int looperCount = 1;

    private View currentChild;

    private View forbiddenZone;

    private List<Point> placedPoints = new ArrayList<>();

    private ItemViewFactory viewFactory;

    private Handler handler;

    private boolean started;

    private Random random = new Random();

    private void addItems() {
        if (viewFactory == null || itemCount <= 0) {
            return;
        }
        // count falls in 1..itemShowCount, and i % itemCount cycles the factory indexes, so with
        // itemShowCount 3 and itemCount 2 a round may ask for 0, 1, 0.
        int count = random.nextInt(itemShowCount) + 1;
        for (int i = 0; i < count; i++) {
            View child = viewFactory.createView(i % itemCount);
            child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(child);
            shownViews.add(child);
        }
    }

    private void initHandler() {
        handler = new TwinkleHandler(this);
        shownViews = new ArrayList<>();
    }

    private boolean overlapsForbiddenX(int x) {
        if (forbiddenZone == null) {
            return false;
        }
        // Edges that only touch count as overlap: with the zone at x 100 and itemWidth 20, x = 80
        // overlaps while x = 79 does not.
        if (x + itemWidth < forbiddenZone.getX()) {
            return false;
        }
        if (x > forbiddenZone.getX() + forbiddenZone.getMeasuredWidth()) {
            return false;
        }
        return true;
    }

    private boolean overlapsForbiddenY(int y) {
        if (forbiddenZone == null) {
            return false;
        }
        if (y + itemHeight < forbiddenZone.getY()) {
            return false;
        }
        if (y > forbiddenZone.getY() + forbiddenZone.getMeasuredHeight()) {
            return false;
        }
        return true;
    }

    private boolean overlapsPlaced(Point point) {
        int x = point.x;
        int y = point.y;
        for (int i = 0; i < placedPoints.size(); i++) {
            Point p = placedPoints.get(i);
            int px = p.x;
            int py = p.y;
            // Compares top-left corners using the current child's size, inclusively: with
            // itemWidth 40, corners 40 px apart clash and 41 px apart do not, unless the other
            // axis is already clear.
            if (Math.abs(x - px) <= itemWidth && Math.abs(y - py) <= itemHeight) {
                return true;
            }
        }
        return false;
    }

    public TwinkleRandomLayout setForbiddenZone(View zone) {
        forbiddenZone = zone;
        return this;
    }

    public TwinkleRandomLayout setItemShowCount(int count) {
        // Clamped to at least 1 because addItems passes it to Random.nextInt, which needs a
        // positive bound.
        itemShowCount = count > 1 ? count : 1;
        return this;
    }

    public TwinkleRandomLayout setLooperCount(int count) {
        looperCount = count;
        return this;
    }

    public TwinkleRandomLayout setLooperDuration(int looperDuration) {
        this.looperDuration = looperDuration;
        return this;
    }

    public boolean isStart() {
        return started;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        containerWidth = getMeasuredWidth();
        containerHeight = getMeasuredHeight();
        for (int i = 0; i < count; i++) {
            currentChild = getChildAt(i);
            // The scale is a random integer below two thirds of the width, divided by the width,
            // so a child is only ever shrunk. A 90 px wide child gets next 60 and an itemWidth
            // from 0 to 59, and its height is scaled by the same factor.
            int next = Math.round(currentChild.getMeasuredWidth() * 2 / 3.0f);
            if (next <= 0) {
                next = 1;
            }
            float scale = random.nextInt(next) / (currentChild.getMeasuredWidth() * 1.0f);
            itemWidth = Math.round(currentChild.getMeasuredWidth() * scale);
            itemHeight = Math.round(currentChild.getMeasuredHeight() * scale);
            setXY(i);
        }
    }

    private void setXY(int index) {
        Point point = new Point();
        pickPosition(point);
        if (index > 0) {
            while (overlapsPlaced(point)) {
                pickPosition(point);
            }
        }
        // Children that already have a point stop here, so later layout passes leave them where
        // they were laid out.
        if (index < placedPoints.size()) {
            return;
        }
        placedPoints.add(point);
        currentChild.layout(point.x, point.y, point.x + itemWidth, point.y + itemHeight);
    }

    private Point pickPosition(Point point) {
        int x = randomX();
        int y = randomY();
        // A point is rejected only when it overlaps the zone on both axes, and then both
        // coordinates are drawn again.
        if (overlapsForbiddenX(x) && overlapsForbiddenY(y)) {
            while (overlapsForbiddenY(y) && overlapsForbiddenX(x)) {
                y = randomY();
                x = randomX();
            }
        }
        point.x = x;
        point.y = y;
        return point;
    }

    private int randomX() {
        // This is the room left for the left edge, and x is drawn in 1..canUse. With
        // containerWidth 300 and itemWidth 50, x lands in 1..250, so the right edge stays at most
        // 300. When the item is as wide as the container or wider, canUse becomes the excess, and
        // is at least 1.
        int canUse = containerWidth - itemWidth;
        if (canUse <= 0) {
            canUse = Math.max(1, itemWidth - containerWidth);
        }
        return random.nextInt(canUse) % canUse + 1;
    }

    private int randomY() {
        int canUse = containerHeight - itemHeight;
        if (canUse <= 0) {
            canUse = Math.max(1, itemHeight - containerHeight);
        }
        return random.nextInt(canUse) % canUse + 1;
    }

    private void fadeOutViews() {
        for (View v : shownViews) {
            // Each view blinks through alpha 0, 0.8, 0, 0.7, 0 in 1800 ms and repeats 20 times, 21
            // plays in all; the views stay children until the next start removes them.
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 0.8f, 0.0f, 0.7f, 0.0f).setDuration(1800);
            animator.setRepeatCount(20);
            animator.start();
        }
        shownViews.clear();
    }

    public TwinkleRandomLayout setOnCreateItemViewListener(ItemViewFactory listener) {
        viewFactory = listener;
        return this;
    }

    /**
     * viewFactory must be set before this, since its getCount is called directly.
     */
    public void start() {
        started = true;
        removeAllViews();
        placedPoints.clear();
        itemCount = viewFactory.getCount();
        startLoop();
    }

    private void startLoop() {
        addItems();
        // The listener removes itself on the first global layout, so each round's animation starts
        // once, after onLayout has sized and placed the new children.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                fadeOutViews();
            }
        });
        handler.sendEmptyMessageDelayed(0, looperDuration);
    }

    public interface ItemViewFactory {
        View createView(int index);

        int getCount();
    }

    public static class TwinkleHandler extends Handler {
        /**
         * Uses a soft reference so a pending message does not keep the layout strongly reachable;
         * if the layout has been collected, the message is dropped.
         */
        private SoftReference<TwinkleRandomLayout> layoutRef;

        public TwinkleHandler(TwinkleRandomLayout layout) {
            this.layoutRef = new SoftReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (layoutRef.get() == null) {
                return;
            }
            // The decrement happens after the test. With looperCount 1, start runs one round, the
            // first message turns 1 into 0 and runs a second round, and the next message sees 0
            // and stops, so a non-negative count gives looperCount + 1 rounds.
            if (layoutRef.get().looperCount-- > 0) {
                layoutRef.get().startLoop();
            }
        }
    }

    public TwinkleRandomLayout(Context context) {
        this(context, null);
    }

    public TwinkleRandomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinkleRandomLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initHandler();
    }
}
