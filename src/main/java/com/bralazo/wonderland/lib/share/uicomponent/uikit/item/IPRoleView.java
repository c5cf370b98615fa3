/*
 * Lays out a horizontal row of IPRoleDetailView tiles from a list of EPGData and moves one shared
 * focus-frame image under whichever tile has focus. A presenter is attached through setView, which
 * hands this view to presenter.bindData. setAllData stores a list and rebuilds the row from it,
 * flagging the final entry as the "more" tile. onClick forwards clicks to the presenter when one
 * is set.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.util.FocusAnimator;
import com.bralazo.wonderland.lib.share.basic.util.ResourceUtils;

import java.util.List;

public class IPRoleView extends BaseUikitView<IPRoleContract.IRolePresenter> implements
    View.OnClickListener, IPRoleContract.IRoleView {

  private static String[] colors = {"#fff264", "#78ddff", "#ff8374", "#9dffb7", "#a679fc"};
  private LinearLayout container;
  private ImageView focusView;
  private View rootView;

  IPRoleContract.IRolePresenter presenter;
  private List<EPGData> roleList;

  public IPRoleView(@NonNull Context context) {
    this(context, null);
  }

  public IPRoleView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IPRoleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }


  private void initView() {
    this.setClickable(true);
    this.setFocusable(true);
    this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    this.setFocusableInTouchMode(true);

    rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_ip_container_view, this, true);
    container = (LinearLayout) rootView.findViewById(R.id.container);
    focusView = (ImageView) rootView.findViewById(R.id.focus_view);
    // The frame image is chosen once, from the VIP state at creation; a later change in VIP state
    // does not swap it.
    focusView.setImageResource(UserManager.getInstance().isVip() ? R.drawable.circle_focus_vip : R.drawable.circle_focus);
  }

  @Override
  protected void setView(IPRoleContract.IRolePresenter presenter) {
    this.presenter = presenter;
    // The presenter is stored before bindData, so any call it makes back into this view already
    // sees it.
    this.presenter.bindData(this);
  }

  @Override
  public void onClick(View v) {
    if (presenter != null) {
      presenter.onItemClick(v);
    }
  }

  @Override
  public void updateUI(EPGData data) {

  }

  @Override
  public void setAllData(List<EPGData> datas) {
    this.roleList = datas;
    addRoleViews(roleList);
  }

  @Override
  public void updateUI(boolean anim) {

  }


  private void addRoleViews(List<EPGData> list) {
    // A null or empty list returns before removeAllViews, so tiles from an earlier list stay on
    // screen.
    if (list == null || list.size() == 0) {
      return;
    }
    container.removeAllViews();

    for (int i = 0; i < list.size(); i++) {
      EPGData data = list.get(i);
      IPRoleDetailView view = new IPRoleDetailView(getContext());
      // setLastView must come before setData, which reads the flag.
      if (i == list.size() - 1) {
        view.setLastView(true);
      }
      view.setData(data);
      view.setFocusable(true);
      // The tag carries the EPGData that the tile's click handler passes to JumpAction.
      view.setTag(data);
      container.addView(view);
      // The params exist only after addView, and the LinearLayout supplies margin params. The
      // first tile gets no left margin; every other tile gets a left gap of dimen_12dp.
      ViewGroup.MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
      params.setMargins(i == 0 ? 0 : ResourceUtils.getDimen(R.dimen.dimen_12dp), 0,0,0);
      view.setLayoutParams(params);
      view.setIPRoleFocusChangedListener(new IPRoleDetailView.FocusChangedListener() {
        @Override
        public void onFocusChanged(IPRoleDetailView view) {
          // move the shared focus frame under the focused role
          if (view.hasFocus()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            MarginLayoutParams focusParam = (MarginLayoutParams) focusView.getLayoutParams();
            // The frame's left margin is the tile's screen x minus dimen_73dp, and its top margin
            // is dimen_01dp. For example, a tile at x = 400 px with dimen_73dp = 110 px puts the
            // frame at 290 px.
            focusParam.setMargins(location[0] - ResourceUtils.getDimen(R.dimen.dimen_73dp),
                ResourceUtils.getDimen(R.dimen.dimen_01dp), 0, 0);
            focusView.setLayoutParams(focusParam);
            focusView.setVisibility(VISIBLE);
          } else {
            // Losing focus hides the frame until a tile gains focus again.
            focusView.setVisibility(GONE);
          }
          FocusAnimator.animateFocus(focusView, view.hasFocus(), 1.1f,
              view.hasFocus() ? 300 : 200
              , false, null);
        }
      });
    }
  }
}
