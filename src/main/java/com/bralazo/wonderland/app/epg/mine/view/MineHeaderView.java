/*
 * Shows the profile header of the parent page: an avatar, a title, a subtitle and a VIP badge,
 * chosen from the current user's login and VIP state. init must be called once the children are
 * inflated, because updateState and setAvatarLayout use the fields it fills. updateState picks one
 * of three looks: logged out, logged in without VIP, or VIP. A VIP gets a smaller avatar with the
 * badge shown, and the other two states get a full-size avatar with the badge hidden.
 */
package com.bralazo.wonderland.app.epg.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

public class MineHeaderView extends RelativeLayout{

    private ImageView avatarView;
    private TextView titleView,subtitleView;
    private ImageView vipIconView;

    public MineHeaderView(Context context) {
        super(context);
    }

    public MineHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills the child fields; calling updateState before this leaves them null.
     */
    public void init(){
        avatarView = (ImageView) findViewById(R.id.epg_mine_avatar);
        titleView = (TextView) findViewById(R.id.epg_mine_title);
        subtitleView = (TextView) findViewById(R.id.epg_mine_subtitle);
        vipIconView = (ImageView) findViewById(R.id.head_vip_icon);
    }

    private void setAvatarLayout(boolean isAvatar){//根据用户vip状态更改头像布局
        ViewGroup.LayoutParams lp = avatarView.getLayoutParams();
        // The cast assumes the avatar's parent is a FrameLayout. True makes the avatar fill that
        // parent and hides the badge, while false sizes it to a 140dp square and shows the badge.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)lp;
         if(isAvatar){
            flp.width = LayoutParams.MATCH_PARENT;
             flp.height = LayoutParams.MATCH_PARENT;
             vipIconView.setVisibility(View.GONE);
        }else {
             flp.width = getResources().getDimensionPixelOffset(R.dimen.dimen_140dp);
             flp.height = getResources().getDimensionPixelOffset(R.dimen.dimen_140dp);
             vipIconView.setVisibility(View.VISIBLE);
         }
        avatarView.setLayoutParams(flp);
    }

    public void updateState(){
        if(!UserManager.getInstance().isLoggedIn()){
            titleView.setText(ResourceHelper.getString(R.string.epg_mine_unlogin));
            subtitleView.setText(ResourceHelper.getString(R.string.epg_mine_unlogin_tip));
            avatarView.setImageResource(R.drawable.epg_ic_avatar_normal);
            setAvatarLayout(true);
        }else {
            // A logged-in user's title shows the masked phone number and the subtitle is emptied,
            // so any logged-out tip is cleared.
            titleView.setText(UserManager.getInstance().getMaskedPhone());
            subtitleView.setText("");
            if(!UserManager.getInstance().isVip()){
                // A non-VIP user gets the same avatar size and image as a logged-out user.
                setAvatarLayout(true);
                avatarView.setImageResource(R.drawable.epg_ic_avatar_normal);
            }else{
                setAvatarLayout(false);
                avatarView.setImageResource(R.drawable.epg_ic_avatar_vip);
                // The expiry time is only logged and is not shown in the header.
                LogUtils2.d("MineHeaderView","vip expire = ",UserManager.getInstance().getVipExpireTime());

            }
        }
    }

}
