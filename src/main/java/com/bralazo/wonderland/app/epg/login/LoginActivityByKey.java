/*
 * Hosts a login screen driven by remote keys and owns its single fragment frame. onCreate inflates
 * the layout, reads the "succ_to" extra, resets the login input type, paints a radial background
 * and shows LoginPhoneFragment first. Fragments then move forward through showFragment, which
 * pushes each one onto the back stack under its class name. A Back key press goes to the top
 * fragment first, and the fragment can consume it. The activity also acts as LoginView for its
 * fragments by building message dialogs sized to their text. It finishes on restart once the user
 * is logged in, and clears temporary login data on destroy.
 */
package com.bralazo.wonderland.app.epg.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.common.LoginPreference;
import com.norlelor.video.module.utils.LogUtils;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.fragment.AnimatedFragment;
import com.bralazo.wonderland.app.epg.login.fragment.CodeLoginFragment;
import com.bralazo.wonderland.app.epg.login.fragment.LoginPhoneFragment;
import com.bralazo.wonderland.app.epg.login.fragment.PasswordLoginFragment;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.LoginCache;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.BaseDialog;
import com.bralazo.wonderland.lib.share.widget.FocusableTextDialog;

@Route(path = "/login/key")
public class LoginActivityByKey extends QBaseActivity implements LoginView {

  /**
   * Set to this activity by initIntentParams. showLoginFragment does nothing while it is null, and
   * createDialog builds its dialog from it.
   */
  private Context context;
  /**
   * Value of the "succ_to" extra, or -1 when the extra is absent. It is passed to the first
   * fragment under the same key.
   */
  private int successTo;


  // Top logo
  private void initLogoView() {
    ImageView logo = (ImageView) findViewById(R.id.top_gala_logo);
  }

  /**
   * Create FocusableTextDialog
   *
   * @param msg         Content
   * @param okText      OK button content
   * @param okListener  Listener
   * @param calText     Cancel button content
   * @param calListener Listener
   * @param listener    Action listener
   * @param cancelable  is cancelable
   * @param isFullhoz   if true, always use the taller content height
   * @param titleMsg    Title Text
   * @return FocusableTextDialog
   */
  @Override
  public FocusableTextDialog createDialog(CharSequence msg, String okText,
                                          View.OnClickListener okListener, String calText, View.OnClickListener calListener,
                                          FocusableTextDialog.ActionListener listener, boolean cancelable, final boolean isFullhoz, CharSequence titleMsg) {

    // The dialog is built on the context field, so initIntentParams must already have run.
    final FocusableTextDialog dialog = new FocusableTextDialog(context);
    dialog.setContent(msg, okText, okListener, calText, calListener, listener, cancelable, isFullhoz, titleMsg);
    final TextView textView = dialog.getContentTextView();
    // The height is chosen in a pre-draw listener because the text view knows its line count only
    // after layout. The listener is not removed, so it runs again before each draw, and returning
    // true lets the draw go ahead.
    textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

      @Override
      public boolean onPreDraw() {
        // Example: a two-line message gets the 91dp height. A one-line or three-line message gets
        // 48dp, unless isFullhoz forces 91dp.
        if (textView.getLineCount() == 2 || isFullhoz) {
          dialog.setContentHeight((int) context.getResources().getDimension(R.dimen.dimen_91dp));
        } else {
          dialog.setContentHeight((int) context.getResources().getDimension(R.dimen.dimen_48dp));

        }
        return true;
      }
    });

    dialog.setContentGravity(Gravity.CENTER);
    return dialog;
  }

  /**
   * Set Window Background
   */
  private void setWindowBackground() {
    View window_decorview = getWindow().getDecorView();
    int bgColor = getResources().getColor(R.color.gala_activity_default_bg);
    // Both ends of the gradient get the same colour, so the background draws as that solid colour.
    window_decorview.setBackground(createGradientBackground(bgColor, bgColor));
  }

  public Drawable createGradientBackground(int centerColor, int edgeColor) {
    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{centerColor, edgeColor});
    drawable.setGradientCenter(0.5f, 0.5f);
    drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
    drawable.setUseLevel(false);
    // Fallback radius, used when the screen size reads as zero or less.
    int radius = 1100;
    int w = ResourceHelper.getScreenWidth();
    int h = ResourceHelper.getScreenHeight();
    if (h > 0 && w > 0) {
      // The radius is half the screen diagonal, so the gradient reaches the corners from the
      // centre. Example: on 1920x1080 the hypotenuse is about 2202.9, which gives a radius of
      // 1101.
      double dr = Math.hypot(w, h);
      if (dr > 0)
        radius = (int) (dr / 2.0);
    }
    drawable.setGradientRadius(radius);
    return drawable;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        // The last fragment in the manager's list is taken as the one on screen, and it is cast to
        // AnimatedFragment.
        int fragment_size = getSupportFragmentManager().getFragments().size();
        AnimatedFragment currentFragment = (AnimatedFragment) getSupportFragmentManager().getFragments().get(fragment_size - 1);
        // The phone fragment always consumes Back: its onBackPress runs and the event stops here.
        if (currentFragment instanceof LoginPhoneFragment) {
          ((LoginPhoneFragment) currentFragment).onBackPress();
          return true;
        }
        if (currentFragment instanceof PasswordLoginFragment) {
          // The password and code fragments consume Back only when onBackPress returns false. When
          // it returns true, the event falls through to normal dispatch, which pops the back
          // stack.
          if (!((PasswordLoginFragment) currentFragment).onBackPress()) {
            return true;
          }

        }
        if (currentFragment instanceof CodeLoginFragment) {
          if (!((CodeLoginFragment) currentFragment).onBackPress()) {
            return true;
          }
        }
      }
    }
    // Key-up events, all keys other than Back, and Back presses that were not consumed all reach
    // the default handling.
    return super.dispatchKeyEvent(event);
  }


  /**
   * Show the phone login fragment
   */
  public void showLoginFragment() {
    if (context != null) {

      Bundle bundle = new Bundle();
      bundle.putInt("succ_to", successTo);
      showFragment(new LoginPhoneFragment(), bundle);
    }
  }


  /**
   * Get Params from intent
   */
  public void initIntentParams() {
    context = this;
    successTo = getIntent().getIntExtra("succ_to", -1);

    // Resets the cached input type before the first fragment is shown.
    LoginCache.setInputType(false);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LogUtils.d("LoginActivityByKey", "LoginActivityByKey onCreate");
    setContentView(R.layout.epg_activity_login_keyboard);
    initLogoView();
    // Must run before showLoginFragment, because it sets the context field that showLoginFragment
    // checks.
    initIntentParams();
    setWindowBackground();
    showLoginFragment();

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    LoginPreference.clearTempData();
  }


  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Coming back to this activity after the login has completed closes the login screen.
    if (UserManager.getInstance().isLoggedIn()) {
      this.finish();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }


  /**
   * Add or replace the fragment and push it to the back stack
   */
  @Override
  public void showFragment(Fragment fragment, Bundle bundle) {
    // No transaction is started once the activity is finishing.
    if (!isFinishing()) {
      int count = getSupportFragmentManager().getBackStackEntryCount();
      // The arguments are attached before commit. The bundle is stored as given, with no copy made
      // here.
      fragment.setArguments(bundle);

      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      // Example: the first fragment finds a back stack count of 0 and is added. Every later
      // fragment replaces the one in the frame.
      if (count <= 0) {
        transaction.add(R.id.epg_keyboard_login_main_frame, fragment, fragment.getClass().getName());
      } else {
        transaction.replace(R.id.epg_keyboard_login_main_frame, fragment, fragment.getClass().getName());
      }
      // Each entry is named after the fragment's class, so Back returns to the fragment shown
      // before it.
      transaction.addToBackStack(fragment.getClass().getName());
      // Allows the commit even after the activity has saved its state. The cost is that this
      // transaction may be lost if the state is later restored.
      transaction.commitAllowingStateLoss();
    }
  }

  /**
   * Dismiss the given dialog
   */
  @Override
  public void dismissDialog(BaseDialog dialog) {
    // A null dialog is ignored.
    if (null != dialog)
      dialog.dismiss();
  }
}
