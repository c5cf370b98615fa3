/*
 * Shows a login button, a placeholder image, or both, depending on the index MinePagePresenter
 * reports at bind time. onBind registers the view with the presenter, keeps the presenter and
 * applies updateContent once. The other lifecycle callbacks and updateUI only log, so the visible
 * views change only on a new bind. The login button sends click pingbacks and starts an H5 login
 * that carries the same pingback values under login_babel_s.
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

import com.norlelor.video.lib.share.uikit2.view.IViewLifecycle;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;

import java.util.HashMap;
import java.util.Map;

public class MinePageLoginView extends FrameLayout implements MinePageDataReceiver, IViewLifecycle<MinePagePresenter> {
    private Context context;
    private GlobalButtonView loginButton;
    private ImageView placeholderView;
    private MinePagePresenter presenter;

    public MinePageLoginView(@NonNull Context context) {
        this(context, null);
    }

    public MinePageLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinePageLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LogUtils.i("MineTabLoginView","init: ");
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // FOCUS_AFTER_DESCENDANTS lets the login button take focus before the container does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_login_view, this, true);
        placeholderView = itemView.findViewById(R.id.place_holder);

        loginButton = itemView.findViewById(R.id.epg_history_login_button);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackUtil.sendClickMsg("qygkids_personal", "qygkids_historylogin", "qygkids_login");
                BabelPingback.sendClick("qygkids_personal", "qygkids_historylogin", "qygkids_login");
                HashMap<String, Object> jumpH5Map = new HashMap<>();
                jumpH5Map.put("login_babel_s", BabelPingback.buildParamQuery("qygkids_personal", "qygkids_historylogin", "qygkids_login"));

                // The login model matches the one in the child info card except for
                // onSuccessAction, which is 0 here and 1 there.
                UserLoginModel loginModel = UserLoginModel.builder()
                        .showType(UserLoginHelper.LoginShowType.TYPE_H5)
                        .jumpH5Map(jumpH5Map)
                        .onSuccessAction(0)
                        .build();
                UserLoginHelper.getInstance().login(context, loginModel);
            }
        });

    }

    private void updateContent(int loginStatus) {
        LogUtils.d("MineTabLoginView", "updateContent() called with: type = [" + loginStatus + "]");
        // Both views are hidden first, so each call starts from a known state. For example, index
        // 2 shows only the placeholder, and any value other than 1, 2 or 3 leaves both hidden.
        placeholderView.setVisibility(GONE);
        loginButton.setVisibility(GONE);

        switch (loginStatus) {
            case 1:
                loginButton.setVisibility(VISIBLE);
                break;
            case 2:
                placeholderView.setVisibility(VISIBLE);
                break;
            case 3:
                loginButton.setVisibility(VISIBLE);
                placeholderView.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onBind(MinePagePresenter object) {
        LogUtils.d("MineTabLoginView", "onBind() called with: object = [" + object + "]");
         // bindData runs before the presenter is stored and getIndex is read, so updateContent
         // uses the index as it stands at that moment.
         object.bindData(this);
         presenter = object;
         updateContent(presenter.getIndex());
    }

    @Override
    public void onUnbind(MinePagePresenter object) {
        LogUtils.d("MineTabLoginView", "onUnbind() called with: object = [" + object + "]");
    }

    @Override
    public void onShow(MinePagePresenter object) {
        LogUtils.d("MineTabLoginView", "onShow() called with: object = [" + object + "]");
    }

    @Override
    public void onHide(MinePagePresenter object) {
        LogUtils.d("MineTabLoginView", "onHide() called with: object = [" + object + "]");
    }

    @Override
    public void updateUI(EPGData data) {
        LogUtils.i("MineTabLoginView","updateUI: ");
    }
}
