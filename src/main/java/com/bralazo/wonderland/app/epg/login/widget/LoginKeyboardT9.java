/*
 * Lays out a T9-style on-screen keyboard for the login page and routes its clicks, focus changes
 * and key presses. Keys 2 to 9 take their digit and letter labels from two parallel arrays, and
 * the capital key rewrites those letters between cases. Clicking the number key or a letter key
 * hides that key and shows an expand popup of a matching size over it. The popup returns the
 * chosen value through appendText, which passes it to the LoginListener and brings the hidden key
 * back. Focus landing on any of the keyboard's keys also closes the popup and unhides the keys,
 * with lastClickedView and upperCase as the state these paths share.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.LoginListener;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class LoginKeyboardT9 extends RelativeLayout implements T9KeyListener, View.OnClickListener,
        View.OnFocusChangeListener,  View.OnKeyListener {
    /**
     * Paired by index with ABC_VALUES and abcViews: entry i labels key i+2, so index 5 gives key 7
     * the digit "7" and the letters "pqrs".
     */
    private static final String NUMBER_VALUES[] = {"2", "3", "4", "5", "6", "7", "8", "9"};
	private static final String ABC_VALUES[] = {"abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
	
    private LoginListener listener;
	private T9NumView numView;
	private T9ABCView key2View, key3View, key4View;
	private T9ABCView key5View, key6View, key7View, key8View, key9View;
	/**
	 * Reassigned on every number or letter key click to the popup variant that getTypeMIN,
	 * getTypeMID or getTypeMAX returns, so later hide and show calls act on whichever variant was
	 * picked last.
	 */
	private T9ExpandView expandView;
	private T9CapitalView capitalView;
	private TextView symbolView, deleteView;

	private List<T9ABCView> abcViews;
	/**
	 * Capital toggle state; it also decides which capital icon and colour show once that key loses
	 * focus.
	 */
	private boolean upperCase;
	private Context context;
	/**
	 * Key hidden under the open popup; appendText and isExpandHide make it visible and focused
	 * again. It is null until the first number or letter key click.
	 */
	private View lastClickedView;

	public LoginKeyboardT9(Context context) {
		super(context);
		initView(context);
	}

	public LoginKeyboardT9(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

	public LoginKeyboardT9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

	private void hideExpandView() {
		if (expandView != null && expandView.getVisibility() == View.VISIBLE) {
			expandView.setVisibility(INVISIBLE);
		}
	}

	private void initView(Context context) {
		this.context = context;
        inflate(context, R.layout.epg_view_login_keyboard_t9, this);
		capitalView = (T9CapitalView) findViewById(R.id.epg_login_t9_capital);
		numView = (T9NumView) findViewById(R.id.epg_login_t9_1);
		key2View = (T9ABCView) findViewById(R.id.epg_login_t9_2);
		key3View = (T9ABCView) findViewById(R.id.epg_login_t9_3);
		key4View = (T9ABCView) findViewById(R.id.epg_login_t9_4);
		key5View = (T9ABCView) findViewById(R.id.epg_login_t9_5);
		key6View = (T9ABCView) findViewById(R.id.epg_login_t9_6);
		key7View = (T9ABCView) findViewById(R.id.epg_login_t9_7);
		key8View = (T9ABCView) findViewById(R.id.epg_login_t9_8);
		key9View = (T9ABCView) findViewById(R.id.epg_login_t9_9);

		deleteView = (TextView) findViewById(R.id.epg_login_t9_delete);
		symbolView = (TextView) findViewById(R.id.epg_login_t9_symbol);
		expandView = (T9ExpandView) findViewById(R.id.epg_login_t9_expand);

		capitalView.setOnClickListener(this);
		capitalView.setOnFocusChangeListener(this);

		numView.setOnClickListener(this);
		numView.setOnFocusChangeListener(this);

		// Delete has a key listener here rather than a click listener, so its confirm presses
		// reach onKey.
		deleteView.setOnKeyListener(this);
		symbolView.setOnClickListener(this);

	    deleteView.setOnFocusChangeListener(this);
        symbolView.setOnFocusChangeListener(this);

		expandView.setVisibility(View.INVISIBLE);
		setupKeyViews();

		// With clipping off, children may draw outside their bounds, so keys enlarged by the focus
		// animation and the popup are not cut off.
		setClipToPadding(false);
		setClipChildren(false);
		expandView.setT9KeyListenter(this);

		upperCase = false;
		// Both symbol and delete move right to the capital key, and the capital key moves left to
		// symbol.
		symbolView.setNextFocusRightId(capitalView.getId());
		deleteView.setNextFocusRightId(capitalView.getId());
		capitalView.setNextFocusLeftId(symbolView.getId());
	}

	private void setupKeyViews() {
		abcViews = new ArrayList<>();
		abcViews.add(key2View);
		abcViews.add(key3View);
		abcViews.add(key4View);
		abcViews.add(key5View);
		abcViews.add(key6View);
		abcViews.add(key7View);
		abcViews.add(key8View);
		abcViews.add(key9View);

		// The loop runs over ABC_VALUES, and abcViews, ABC_VALUES and NUMBER_VALUES all hold eight
		// entries, so the same index is valid in each.
		for (int i = 0; i < ABC_VALUES.length; i++) {
			abcViews.get(i).setNumValue(NUMBER_VALUES[i]);
			abcViews.get(i).setABCValue(ABC_VALUES[i]);
			abcViews.get(i).setOnClickListener(this);
			abcViews.get(i).setOnFocusChangeListener(this);
		}
	}

	private void setLowerCase() {
		if (!ListUtils.isEmpty(abcViews)) {
			for (T9ABCView view : abcViews) {
				// Rebuilds each label from its current text, e.g. "PQRS" becomes "pqrs"; calling
				// this when the letters are already lower case leaves them as they are.
				view.setABCValue(view.getABCValue().toLowerCase());
			}
		}
	}

	private void setUpperCase() {
		if (!ListUtils.isEmpty(abcViews)) {
			for (T9ABCView view : abcViews) {
				view.setABCValue(view.getABCValue().toUpperCase());
			}
		}
	}

	@Override
	public void appendText(String keyValue) {
		// Called by the popup with the chosen value. With a listener set, the value goes to
		// onError, the key hidden in onClick is shown and refocused, and then the popup is hidden;
		// with no listener the popup stays open.
		if (listener != null) {
			listener.onError(keyValue);
			lastClickedView.setVisibility(VISIBLE);
			lastClickedView.requestFocus();
			expandView.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * Returns true when the popup is already hidden. Otherwise it closes the popup, restores focus
	 * to the key it covered, and returns false to tell the caller the popup was open.
	 */
	public boolean isExpandHide(){
	    if (expandView.getVisibility() == VISIBLE) {
	        lastClickedView.setVisibility(VISIBLE);
            lastClickedView.requestFocus();
            expandView.setVisibility(INVISIBLE);
            return false;
        } else {
            return true;
        }
	}

	@Override
	public void onClick(View v) {
		ViewAnimations.playClickScale(v);
		int id = v.getId();
		if (id == R.id.epg_login_t9_delete) {
			if (listener != null) {
				listener.onDismiss();

			}
		} else if (id == R.id.epg_login_t9_symbol) {
			if (listener != null) {
				listener.onCancel();
			}
		} else if (id == R.id.epg_login_t9_capital) {
			// Each click flips the case of all eight letter keys together.
			if (upperCase) {
				upperCase = false;
				setLowerCase();
			} else {
				upperCase = true;
				setUpperCase();
			}
		} else {
			// Pick the expand popup size for the clicked key
			if (id == R.id.epg_login_t9_1) {
				// Keys 7 and 9, which carry four letters each, get the largest popup; key 1 gets
				// the smallest.
				expandView = expandView.getTypeMIN();
			} else if (id == R.id.epg_login_t9_7 || id == R.id.epg_login_t9_9) {
				expandView = expandView.getTypeMAX();
			} else {
				expandView = expandView.getTypeMID();
			}
			// The popup is filled and positioned from the clicked key before it is shown.
			expandView.setData(v);
			expandView.setLocation(v);

			// Raises this whole keyboard to the top of its parent's child order before the popup
			// appears.
			bringToFront();

			expandView.setVisibility(VISIBLE);
			// Focus moves into the popup before the key is hidden. The key's focus loss reaches
			// onFocusChange with hasFocus false, which refreshT9 ignores, so the popup that was
			// just shown stays open.
			expandView.requestDefaultFocus();
			v.setVisibility(INVISIBLE);
			lastClickedView = v;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
        // Every registered key runs through here, so the focus-gain path of refreshT9 closes an
        // open popup whichever key takes focus.
        ViewAnimations.scaleAnimate(view, hasFocus, 1.1f, 200);
		refreshT9(hasFocus);
		int id = view.getId();
		if (id == R.id.epg_login_t9_capital) {
			// When unfocused, the capital key shows the case state: the active icon and colour
			// while upperCase is true, the default ones otherwise.
			if (!hasFocus) {
				if (upperCase) {
					capitalView.getIcon().setImageResource(R.drawable.epg_loginkeyboard_capital_icon);
					capitalView.getTitle().setTextColor(ResourceHelper.getColor(R.color.local_common_focus_background_start_color));
				} else {
					capitalView.getIcon().setImageResource(R.drawable.epg_loginkeyboard_capital_icon_default);
					capitalView.getTitle().setTextColor(ResourceHelper.getColor(R.color.login_keyboard_text_normal_color));
				}
			} else {
				capitalView.getIcon().setImageResource(R.drawable.epg_loginkeyboard_capital_icon_focus);
				capitalView.getTitle().setTextColor(ResourceHelper.getColor(R.color.login_keyboard_text_focus_color));
			}
		} else if (id == R.id.epg_login_t9_1) {
			// Key 1 recolours both of its labels and its divider line.
			if (!hasFocus) {
				numView.getTxt_0().setTextColor(ResourceHelper.getColor(R.color.login_keyboard_text_normal_color));
				numView.getTxt_1().setTextColor(ResourceHelper.getColor(R.color.login_keyboard_text_normal_color));
				numView.getLine().setBackgroundColor(ResourceHelper.getColor(R.color.search_t9_line));
			} else {
				numView.getTxt_0().setTextColor(ResourceHelper.getColor(R.color.login_keyboard_text_focus_color));
				numView.getTxt_1().setTextColor(ResourceHelper.getColor(R.color.login_keyboard_text_focus_color));
				numView.getLine().setBackgroundColor(ResourceHelper.getColor(R.color.search_t9_line_focus));
			}
		} else if (view instanceof T9ABCView) {
			if (!hasFocus) {
				((T9ABCView) view).getNum().setTextColor(ResourceHelper.getColor(R.color.login_keyboard_text_normal_color));
				((T9ABCView) view).getABC().setTextColor(ResourceHelper.getColor(R.color.login_keyboard_text_normal_color));
			} else {
				((T9ABCView) view).getNum().setTextColor(ResourceHelper.getColor(R.color.login_keyboard_text_focus_color));
				((T9ABCView) view).getABC().setTextColor(ResourceHelper.getColor(R.color.login_keyboard_text_focus_color));
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down presses of centre or Enter on delete call onDismiss. Returning false
		// leaves every event to the view's normal handling, including focus moves.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (v.getId() == R.id.epg_login_t9_delete) {
				if (listener != null) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
						listener.onDismiss();
						ViewAnimations.playClickScale(deleteView);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Undoes an open popup when focus lands on a key. It hides the popup and makes the number key
	 * and any hidden letter key visible again; a focus loss returns at once.
	 */
	public void refreshT9(boolean hasFocus) {

		if (!hasFocus) {
			return;
		}
		hideExpandView();
		if (numView != null && numView.getVisibility() == View.INVISIBLE) {
			numView.setVisibility(VISIBLE);
		}

		if (!ListUtils.isEmpty(abcViews)) {
			for (T9ABCView view : abcViews) {
				if (view.getVisibility() == View.INVISIBLE) {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void setDefaultFocus() {
		if (key5View != null) {
			key5View.requestFocus();
		}
	}

	public void setLoginKeyboardListenter(LoginListener listener) {
		this.listener = listener;
	}

	public void setSymbolFocus() {
		if (symbolView != null) {
			symbolView.requestFocus();
		}
	}
}
