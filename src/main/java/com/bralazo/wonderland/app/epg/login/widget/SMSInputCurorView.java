/*
 * Shows up to six entered characters, one per SMSCusorTextView box with an underline below each,
 * and blinks a cursor in the next empty box. setText accepts a string of at most maxLength
 * characters and calls refreshCursors. refreshCursors fills the boxes, highlights the underlines
 * of filled positions and stops the cursor in every other box at once. After 200 ms on the handler
 * it stops them again and starts the cursor in the box whose index equals the text length.
 * Separate setters adjust underline spacing, underline width and box text size after inflation.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class SMSInputCurorView extends RelativeLayout {
	private Context context;
	
	private SMSCusorTextView cursorView1;
	private SMSCusorTextView cursorView2;
	private SMSCusorTextView cursorView3;
	private SMSCusorTextView cursorView4;
	private SMSCusorTextView cursorView5;
	private SMSCusorTextView cursorView6;
	private List<SMSCusorTextView> cursorViews;
	
	private View lineView1;
	private View lineView2;
	private View lineView3;
	private View lineView4;
	private View lineView5;
	private View lineView6;
	private List<View> lineViews;
	
	/**
	 * setText rejects anything longer, and refreshCursors has branches for lengths 0 to 6 only.
	 */
	private int maxLength = 6;
	private String text = "";
	/**
	 * Interval in milliseconds passed to SMSCusorTextView.startCursor; startCursor here replaces
	 * it.
	 */
	private long blinkInterval = 650;
	/**
	 * Bound to the looper of the thread that builds the view; it runs the delayed cursor switch in
	 * refreshCursors.
	 */
	Handler handler = new Handler();

	public SMSInputCurorView(Context context) {
		super(context);
        initView(context);
	}
	
	public SMSInputCurorView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView(context);
	} 

	public SMSInputCurorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initView(context);
	}
	
	/**
	 * Starts at index 1, so the first underline keeps its margin and only the gaps between
	 * underlines change.
	 */
	private void applyLineLeftMargin(int lineMargin) {
        if (ListUtils.isEmpty(lineViews)) {
            return;
        }
        for (int index = 1; index < lineViews.size(); index++) {
            View lineView = lineViews.get(index);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
            if (params != null) {
                params.leftMargin = lineMargin;
                lineView.setLayoutParams(params);
            }
        }
    }
	
	private void applyLineWidth(int lineWidth) {
        if (ListUtils.isEmpty(lineViews)) {
            return;
        }
        for (View lineView : lineViews) {
            ViewGroup.LayoutParams params = lineView.getLayoutParams();
            if (params != null) {
                params.width = lineWidth;
                lineView.setLayoutParams(params);
            }
        }
    }

    /**
     * The size is applied in raw pixels.
     */
    private void applyTextSize(int textSize) {
        if (ListUtils.isEmpty(cursorViews)) {
            return;
        }
        for (SMSCusorTextView cursorView : cursorViews) {
            cursorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
    
	/**
	 * Both lists are ordered from first to sixth, and updateLineColors and applyLineLeftMargin
	 * depend on that order.
	 */
	private void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.epg_sms_input_cusor, this);
		
		cursorView1 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_1);
		cursorView2 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_2);
		cursorView3 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_3);
		cursorView4 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_4);
		cursorView5 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_5);
		cursorView6 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_6);
		cursorViews = new ArrayList<SMSCusorTextView>(6);
		cursorViews.add(cursorView1);
		cursorViews.add(cursorView2);
		cursorViews.add(cursorView3);
		cursorViews.add(cursorView4);
		cursorViews.add(cursorView5);
		cursorViews.add(cursorView6);
		lineView1 = findViewById(R.id.epg_line_1);
        lineView2 = findViewById(R.id.epg_line_2);
        lineView3 = findViewById(R.id.epg_line_3);
        lineView4 = findViewById(R.id.epg_line_4);
        lineView5 = findViewById(R.id.epg_line_5);
        lineView6 = findViewById(R.id.epg_line_6);
        lineViews = new ArrayList<View>();
        lineViews.add(lineView1);
        lineViews.add(lineView2);
        lineViews.add(lineView3);
        lineViews.add(lineView4);
        lineViews.add(lineView5);
        lineViews.add(lineView6);
	}
	
	/**
	 * currentIndex -1 resets every underline. Otherwise underlines 0 through currentIndex get the
	 * highlight colour, so 1 highlights the first two.
	 */
	private void updateLineColors(int currentIndex) {
	    int sizeInput = lineViews.size();
        for (int index=0; index<sizeInput; index++) {
            View lineView = lineViews.get(index);
            if (currentIndex == -1) {
                lineView.setBackgroundColor(ResourceHelper.getColor(R.color.keyboard_line));
            } else if(index <= currentIndex) {
                lineView.setBackgroundColor(ResourceHelper.getColor(R.color.local_common_select_text_color));
            } else {
                lineView.setBackgroundColor(ResourceHelper.getColor(R.color.keyboard_line));
            }
        }
    }
	
	/**
	 * For length n, each branch writes the characters into the first n boxes, clears the rest and
	 * highlights underlines 0 to n-1. It stops every box except box n+1 at once, then after 200 ms
	 * repeats those stops and starts the cursor in box n+1.
	 */
	private void refreshCursors() {
		int length = text.length();
		if (length == 0) {
			cursorView1.setText("");
			cursorView2.setText("");
			cursorView3.setText("");
			cursorView4.setText("");
			cursorView5.setText("");
			cursorView6.setText("");

            updateLineColors(-1);

			// Box 1 is not stopped here because the startCursor call below stops it first anyway.
			cursorView2.stopCursor();
			cursorView3.stopCursor();
			cursorView4.stopCursor();
			cursorView5.stopCursor();
			cursorView6.stopCursor();
			// The deferred stops repeat the immediate ones. This catches a cursor that an earlier
			// delayed runnable starts after this refresh, because that runnable runs before this
			// one when typing is faster than 200 ms.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursorView2.stopCursor();
					cursorView3.stopCursor();
					cursorView4.stopCursor();
					cursorView5.stopCursor();
					cursorView6.stopCursor();
					cursorView1.startCursor(blinkInterval);
				}
			}, 200);
		} else if (length == 1){
			// One character: box 1 shows it and the cursor moves to box 2.
			cursorView1.setText(String.valueOf(text.charAt(0)));
			cursorView2.setText("");
			cursorView3.setText("");
			cursorView4.setText("");
			cursorView5.setText("");
			cursorView6.setText("");

            updateLineColors(0);

			cursorView1.stopCursor();
			cursorView3.stopCursor();
			cursorView4.stopCursor();
			cursorView5.stopCursor();
			cursorView6.stopCursor();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursorView1.stopCursor();
					cursorView3.stopCursor();
					cursorView4.stopCursor();
					cursorView5.stopCursor();
					cursorView6.stopCursor();
					cursorView2.startCursor(blinkInterval);
				}
			}, 200);
		} else if (length == 2){
			cursorView1.setText(String.valueOf(text.charAt(0)));
			cursorView2.setText(String.valueOf(text.charAt(1)));
			cursorView3.setText("");
			cursorView4.setText("");
			cursorView5.setText("");
			cursorView6.setText("");

            updateLineColors(1);

			cursorView1.stopCursor();
			cursorView2.stopCursor();
			cursorView4.stopCursor();
			cursorView5.stopCursor();
			cursorView6.stopCursor();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursorView1.stopCursor();
					cursorView2.stopCursor();
					cursorView4.stopCursor();
					cursorView5.stopCursor();
					cursorView6.stopCursor();
					cursorView3.startCursor(blinkInterval);
				}
			}, 200);
		} else if (length == 3){
			cursorView1.setText(String.valueOf(text.charAt(0)));
			cursorView2.setText(String.valueOf(text.charAt(1)));
			cursorView3.setText(String.valueOf(text.charAt(2)));
			cursorView4.setText("");
			cursorView5.setText("");
			cursorView6.setText("");

            updateLineColors(2);

			cursorView1.stopCursor();
			cursorView2.stopCursor();
			cursorView3.stopCursor();
			cursorView5.stopCursor();
			cursorView6.stopCursor();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursorView1.stopCursor();
					cursorView2.stopCursor();
					cursorView3.stopCursor();
					cursorView5.stopCursor();
					cursorView6.stopCursor();
					cursorView4.startCursor(blinkInterval);
				}
			}, 200);
		} else if (length == 4){
			cursorView1.setText(String.valueOf(text.charAt(0)));
			cursorView2.setText(String.valueOf(text.charAt(1)));
			cursorView3.setText(String.valueOf(text.charAt(2)));
			cursorView4.setText(String.valueOf(text.charAt(3)));
			cursorView5.setText("");
			cursorView6.setText("");

            updateLineColors(3);

			cursorView1.stopCursor();
			cursorView2.stopCursor();
			cursorView3.stopCursor();
			cursorView4.stopCursor();
			cursorView6.stopCursor();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursorView1.stopCursor();
					cursorView2.stopCursor();
					cursorView3.stopCursor();
					cursorView4.stopCursor();
					cursorView6.stopCursor();
					cursorView5.startCursor(blinkInterval);
				}
			}, 200);
		} else if (length == 5){
			cursorView1.setText(String.valueOf(text.charAt(0)));
			cursorView2.setText(String.valueOf(text.charAt(1)));
			cursorView3.setText(String.valueOf(text.charAt(2)));
			cursorView4.setText(String.valueOf(text.charAt(3)));
			cursorView5.setText(String.valueOf(text.charAt(4)));
			cursorView6.setText("");

            updateLineColors(4);

			cursorView1.stopCursor();
			cursorView2.stopCursor();
			cursorView3.stopCursor();
			cursorView4.stopCursor();
			cursorView5.stopCursor();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursorView1.stopCursor();
					cursorView2.stopCursor();
					cursorView3.stopCursor();
					cursorView4.stopCursor();
					cursorView5.stopCursor();
					cursorView6.startCursor(blinkInterval);
				}
			}, 200);
		} else if (length == 6){
			cursorView1.setText(String.valueOf(text.charAt(0)));
			cursorView2.setText(String.valueOf(text.charAt(1)));
			cursorView3.setText(String.valueOf(text.charAt(2)));
			cursorView4.setText(String.valueOf(text.charAt(3)));
			cursorView5.setText(String.valueOf(text.charAt(4)));
			cursorView6.setText(String.valueOf(text.charAt(5)));

            updateLineColors(5);

			cursorView1.stopCursor();
			cursorView2.stopCursor();
			cursorView3.stopCursor();
			cursorView4.stopCursor();
			cursorView5.stopCursor();
			cursorView6.stopCursor();
			
			// Runs even when full, stopping any cursor that a pending runnable from a shorter
			// length started after the immediate stops.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursorView1.stopCursor();
					cursorView2.stopCursor();
					cursorView3.stopCursor();
					cursorView4.stopCursor();
					cursorView5.stopCursor();
					cursorView6.stopCursor();
				}
			}, 200);
		}
	}
	
	public String getText() {
		return text;
	}
	
	public int length() {
		return (text != null) ? text.length() : 0;
	}
	
	/**
	 * Sets the left margin of underlines 2 to 6, which are the gaps between them.
	 */
	public void setLineSpacing(int lineMargin) {
	    applyLineLeftMargin(lineMargin);
	}
	
	public void setLineWidth(int lineWidth) {
	    applyLineWidth(lineWidth);
	}
	
	public void setText(String text){
		// Null or overlong input is ignored and leaves text and the boxes unchanged; a
		// seven-character string, for example, does nothing.
		if (text == null || text.length() > maxLength) {
			return;
		}
		this.text = text;
		refreshCursors();
	}
	
	public void setTextSize(int textSize) {
	    applyTextSize(textSize);
	}
	
	/**
	 * Stores the new interval and reruns refreshCursors, so the cursor restarts at the current
	 * position at the new rate.
	 */
	public void startCursor(long blinkInterval) {
		this.blinkInterval = blinkInterval;
		refreshCursors();
	}
}
