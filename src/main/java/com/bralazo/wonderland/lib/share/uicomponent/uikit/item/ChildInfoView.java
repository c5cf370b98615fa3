/*
 * Shows the child's nickname, age and gender icon in a focusable card. When the user is logged in
 * and a VIP, the icon shrinks to leave room for a VIP badge. refreshChildInfo reads the profile
 * from BabyInfoDataManager and the login state from UserManager; it runs once at construction and
 * again on each onShow, so values that changed while the card was hidden appear when it is shown
 * again. A click opens the baby detail route for a logged-in user; otherwise it sends click
 * pingbacks and starts an H5 login. The other lifecycle callbacks and updateUI only log.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.share.uikit2.view.IViewLifecycle;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.fragment.AgeUtils;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

public class ChildInfoView extends FrameLayout implements EpgDataReceiver, IViewLifecycle<EpgDataReceiverPresenter> {
    /**
     * Kept from the constructor and used as the context for the login call; the other calls use
     * getContext() instead.
     */
    private Context context;
    private View itemView;
    private TextView nameView, ageView;
    private ImageView iconView;
    private ImageView vipIconView;

    public ChildInfoView(@NonNull Context context) {
        this(context, null);
    }

    public ChildInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end up here, so the layout is inflated and filled before any
     * constructor returns; BabyInfoDataManager and UserManager must therefore be usable at
     * construction time.
     */
    public ChildInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void openBabyDetail() {
        // Both pingback channels get the same three values before navigation starts.
        PingbackUtil.sendClickMsg("qygkids_personal", "qygkids_myinfoset", "qygkids_myinfoset");
        BabelPingback.sendClick("qygkids_personal", "qygkids_myinfoset", "qygkids_myinfoset");

        JumpAction.navigateTo(getContext(), "/mine/baby_detail");
    }

    private void initView() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // With attachToRoot true, inflate adds the layout under this view and returns this view
        // itself, so itemView is the card and the click listener below covers the whole card.
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_child_info_view, this, true);

        nameView = itemView.findViewById(R.id.child_name);
        ageView = itemView.findViewById(R.id.child_age);
        iconView = itemView.findViewById(R.id.child_icon);
        vipIconView = itemView.findViewById(R.id.head_vip_icon);


        // Fills the widgets right after lookup, so the card already shows data before the first
        // onShow.
        refreshChildInfo();
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is checked at click time rather than at construction, so the branch
                // follows the current session.
                if (UserManager.getInstance().isLoggedIn()) {
                    openBabyDetail();
                } else {
                    PingbackUtil.sendClickMsg("qygkids_personal", "qygkids_myinfo", "qygkids_infologin");
                    BabelPingback.sendClick("qygkids_personal", "qygkids_myinfo", "qygkids_infologin");


                    // The same three pingback values are also passed to the login page, as a query
                    // under login_babel_s.
                    HashMap<String, Object> jumpH5Map = new HashMap<>();
                    jumpH5Map.put("login_babel_s", BabelPingback.buildParamQuery("qygkids_personal", "qygkids_myinfo", "qygkids_infologin"));

                    UserLoginModel loginModel = UserLoginModel.builder()
                            .showType(UserLoginHelper.LoginShowType.TYPE_H5)
                            .onSuccessAction(1)
                            .jumpH5Map(jumpH5Map)
                            .build();
                    UserLoginHelper.getInstance().login(context, loginModel);
                }
            }
        });
    }


    // Logged out or non-VIP: the icon fills the view and the VIP badge is hidden
    private void updateIconLayout(boolean needChangeToCircle) {
        ViewGroup.LayoutParams originParams = iconView.getLayoutParams();
        // This cast requires the icon's parent in item_child_info_view to be a FrameLayout; any
        // other parent type would throw ClassCastException here.
        FrameLayout.LayoutParams params = (LayoutParams) originParams;

        // true gives MATCH_PARENT in both directions; false gives a fixed square with dimen_92dp
        // on each side.
        params.width = needChangeToCircle ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDimensionPixelOffset(R.dimen.dimen_92dp);
        params.height = needChangeToCircle ? ViewGroup.LayoutParams.MATCH_PARENT
                : getResources().getDimensionPixelOffset(R.dimen.dimen_92dp);

        iconView.setLayoutParams(params);

        vipIconView.setVisibility(needChangeToCircle ? View.GONE : View.VISIBLE);
    }

    private void setAgeText(String birthday) {
        // When formatAge returns null or empty, for example for a missing birthday, the
        // mine_tab_login_now string fills the age slot instead.
        String temp = AgeUtils.formatAge(birthday);
        if (StringUtils2.isEmpty(temp)) {
            temp = ResourceHelper.getString(R.string.mine_tab_login_now);
        }
        ageView.setText(temp);
    }



    private void refreshChildInfo() {
        setNameText(BabyInfoDataManager.getInstance().getNickName());
        setAgeText(BabyInfoDataManager.getInstance().getBirthday());
        updateGender(BabyInfoDataManager.getInstance().getGender());
        updateVipVisibility();
    }

    /**
     * Only 1 (boy drawable) and 2 (girl drawable) change the image; any other value leaves the
     * icon's current image in place.
     */
    private void updateGender(int gender) {
        LogUtils.d("ChildInfoView", "updateGender() called with: gender = [" + gender + "]");
        if (iconView != null) {
            if (gender == 1) {
                iconView.setImageResource(R.drawable.share_topbar_icon_boy);
            } else if (gender == 2) {
                iconView.setImageResource(R.drawable.share_topbar_icon_girl);
            }
        }
    }
    private void updateVipVisibility() {
        // True when logged out, or when logged in without VIP; only a logged-in VIP gets false,
        // which means the 92dp icon with the badge visible.
        boolean isChangeToCircle = !UserManager.getInstance().isLoggedIn() || !UserManager.getInstance().isVip();
        updateIconLayout(isChangeToCircle);
    }


    private void setNameText(CharSequence name) {
        // A null or empty nickname falls back to a fixed default name.
        if (StringUtils2.isEmpty(name)) {
            name = "宝贝";
        }
        nameView.setText(name);
    }


    @Override
    public void onBind(EpgDataReceiverPresenter object) {
        LogUtils.d("ChildInfoView", "onBind() called with: object = [" + object + "]");
    }

    @Override
    public void onUnbind(EpgDataReceiverPresenter object) {
        LogUtils.d("ChildInfoView", "onUnbind() called with: object = [" + object + "]");
    }

    @Override
    public void onShow(EpgDataReceiverPresenter object) {
        LogUtils.d("ChildInfoView", "onShow() called with: object = [" + object + "]");
        // The only lifecycle callback that changes what the card shows.
        refreshChildInfo();
    }

    @Override
    public void onHide(EpgDataReceiverPresenter object) {
        LogUtils.d("ChildInfoView", "onHide() called with: object = [" + object + "]");
    }

    @Override
    public void updateUI(EPGData data) {
        LogUtils.d("ChildInfoView", "updateUI");
    }
}
