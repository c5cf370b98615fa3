/*
 * Draws a blinking vertical cursor centred in a text view while its text is empty. startCursor
 * creates a handler thread whose CursorHandler calls postInvalidate once per interval, and each
 * onDraw flips the cursor between opaque and transparent, so the blink rate follows the interval.
 * stopCursor ends the message chain and forces one more draw with the cursor hidden, and detaching
 * from the window stops and resets it.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlelor.video.job.thread.ThreadProviderProxy;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.lang.ref.WeakReference;

public class SMSCusorTextView extends TextView {
    private boolean running = false;
    /**
     * Whether the last draw showed the cursor; every draw flips it while the cursor is running.
     */
    private boolean cursorOn = false;

    private HandlerThread handlerThread = null;
    private CursorHandler blinkHandler = null;

    /**
     * Built on the first empty-text draw. Its bounds and colour are fixed at that point, so a
     * later setCursorColor or height change only takes effect after reset clears it.
     */
    private Drawable cursorDrawable = null;
    private int cursorWidth = ResourceHelper.scaleSize(3);
    private int cursorColor;

    private static class CursorHandler extends Handler {
        /**
         * A weak reference, so the looping handler does not keep the view alive; once the view is
         * collected, handleMessage returns and the chain ends.
         */
        private WeakReference<SMSCusorTextView> viewRef;

        private long intervalMillis;

        public CursorHandler(Looper looper, SMSCusorTextView view, long intervalMillis) {
            super(looper);
            viewRef = new WeakReference<SMSCusorTextView>(view);
            this.intervalMillis = intervalMillis;
        }

        @Override
        public void handleMessage(Message msg) {
            SMSCusorTextView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Reschedules itself only while running, so clearing running in stopCursor ends the
            // loop even when a message is already queued.
            if (view.isRunning()) {
                view.postInvalidate();
                sendEmptyMessageDelayed(0, intervalMillis);
            }
        }
    }

    public SMSCusorTextView(Context context) {
        super(context);
        initCursorColor();
    }

    public SMSCusorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCursorColor();
    }

    public SMSCusorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCursorColor();
    }

    private void reset() {
        running = false;
        cursorOn = false;
        cursorDrawable = null;
    }

    private void drawCursor(Canvas canvas) {
        // Only empty text gets a cursor; when the view has text, nothing extra is drawn.
        if (getText().toString().isEmpty()) {
            if (cursorDrawable == null) {
                cursorDrawable = new ColorDrawable(cursorColor);
                // Insets the top and bottom by an eighth of the height, so at height 80 the cursor
                // spans 10 to 70.
                cursorDrawable.setBounds(0, getHeight() / 8, cursorWidth, getHeight() - getHeight() / 8);
            }

            // Each redraw toggles the cursor, which makes it blink
            if (running && !cursorOn){
            	cursorDrawable.setAlpha(255);
            	cursorOn = true;
			}else{
			    // When the cursor is not running, every draw lands here and paints it fully
			    // transparent.
			    cursorDrawable.setAlpha(0);
			    cursorOn = false;
			}
            // The division is done in integers before the float assignment: width 100 and cursor
            // width 3 give 48.
            float left = (getWidth() - cursorWidth) / 2;

            canvas.save();
            canvas.translate(left, 0);
            cursorDrawable.draw(canvas);
            canvas.restore();
        }
    }

    private void initCursorColor() {
        cursorColor = ResourceHelper.getColor(R.color.local_common_select_text_color);
    }

    public int getCursorColor() {
        return cursorColor;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the blink loop before reset clears the cached drawable, then lets the superclass
        // detach.
        stopCursor();
        reset();
        super.onDetachedFromWindow();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCursor(canvas);
    }

    public void setCursorColor(int cursorColor) {
        this.cursorColor = cursorColor;
    }

    public void startCursor(long blinkInterval) {
        // Stopping first drops any earlier handler's pending message, so only one loop drives
        // redraws.
        stopCursor();

        running = true;
        handlerThread = ThreadProviderProxy.getProxy().newHandlerThread(true);
        blinkHandler = new CursorHandler(handlerThread.getLooper(), this, blinkInterval);
        // The first message is handled at once; each later one follows blinkInterval after the
        // previous one.
        blinkHandler.sendEmptyMessage(0);
    }

    public void stopCursor() {
        if (blinkHandler != null) {
            blinkHandler.removeMessages(0);
            blinkHandler = null;
        }
        running = false;
        // The redraw after running turns false paints the cursor transparent.
        postInvalidate();
    }
}
