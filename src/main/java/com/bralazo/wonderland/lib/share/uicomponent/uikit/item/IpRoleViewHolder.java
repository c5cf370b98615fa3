/*
 * Binds one EPGData entry to a role card in one of two modes. In "all card" mode it draws local
 * focused or unfocused bitmaps; otherwise it shows the role name and loads the role picture
 * asynchronously. Both setData and updateFocus branch on the allCard flag, so setAllCard must be
 * called before them for the chosen mode to apply. In role mode, focus toggles a background bitmap
 * taken from the DynamicDataManager singleton.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.bralazo.wonderland.lib.framework.core.utils.BitmapUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter.ItemViewHolder;

public class IpRoleViewHolder extends ItemViewHolder {
    private ImageView roleBg;
    private ImageView roleImg;
    private TextView roleName;
    /**
     * Starts false in the constructor and chooses the branch in both setData and updateFocus.
     */
    private boolean allCard;
    /**
     * Used only to decode drawable resources in all-card mode.
     */
    Context context;

    public IpRoleViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_ip_role_view, parent, false));
        this.allCard = false;
        this.initViews();
        this.context = inflater.getContext();
    }

    private void initViews() {
        this.roleName = this.itemView.findViewById(R.id.role_name);
        this.roleBg = this.itemView.findViewById(R.id.role_bg);
        this.roleImg = this.itemView.findViewById(R.id.role_img);
    }

    /**
     * In all-card mode this replaces the card image with the focused or unfocused resource. In
     * role mode it shows the shared background only while focused, and does nothing if the manager
     * has no drawable.
     */
    public void updateFocus(boolean focus) {
        if (this.allCard) {
            Bitmap bitmap = BitmapUtils.decodeResource(this.context,focus ? R.drawable.ip_card_all_focused : R.drawable.ip_card_all_unfocused);
            this.roleImg.setImageBitmap(bitmap);
        } else {
            // The manager's drawable must be a RoundedBitmapDrawable, or this cast throws
            // ClassCastException.
            RoundedBitmapDrawable drawable = (RoundedBitmapDrawable) DynamicDataManager.getInstance().getDrawable();
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                this.roleBg.setImageBitmap(bitmap);
                this.roleBg.setVisibility(focus ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * In all-card mode the data argument is ignored and may be null. In role mode data and its
     * kvPairs must be non-null, since both are dereferenced.
     */
    public void setData(EPGData data) {
        Log.d("IPRoleDetailView", "setData() called with: epgData = [" + data + "]");
        if (this.allCard) {
            Bitmap bitmap = BitmapUtils.decodeResource(this.context,R.drawable.ip_card_all_unfocused);
            this.roleImg.setImageBitmap(bitmap);
            // INVISIBLE rather than GONE, so the name keeps its layout space.
            this.roleName.setVisibility(View.INVISIBLE);
        } else {
            this.roleName.setText(data.name);
            this.roleName.setVisibility(View.VISIBLE);
            // The picture stays hidden until onSuccess makes it visible with the newly loaded
            // bitmap.
            this.roleImg.setVisibility(View.INVISIBLE);
            ImageRequest request = new ImageRequest(data.kvPairs.characterPic);
            // The callback runs on the main thread, so it can update the views directly.
            request.setCallbackInMainThread(true);
            ImageProviderApi.getImageProvider().loadImage(request, new IImageCallback() {
                @Override
                public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                    // Scales the picture to fit a square whose sides are both the dimen_171dp
                    // pixel size.
                    bitmap = BitmapUtils.createScaledBitmap(bitmap, ResourceHelper.getDimenPixelSize(R.dimen.dimen_171dp), ResourceHelper.getDimenPixelSize(R.dimen.dimen_171dp), BitmapUtils.ScalingLogic.FIT);
                    IpRoleViewHolder.this.roleImg.setVisibility(View.VISIBLE);
                    IpRoleViewHolder.this.roleImg.setImageBitmap(bitmap);
                }

                // On failure the picture stays invisible and only the name is shown.
                @Override
                public void onFailure(ImageRequest imageRequest, Exception e) {
                }
            });
        }

    }

    /**
     * Only stores the flag and does not redraw; the next setData or updateFocus call applies it.
     */
    public void setAllCard(boolean allCard) {
        this.allCard = allCard;
    }
}
