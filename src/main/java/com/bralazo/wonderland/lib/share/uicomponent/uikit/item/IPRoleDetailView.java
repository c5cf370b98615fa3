/*
 * Shows one focusable, clickable role tile. The tile has an oval colored background and the role's
 * picture and name from an EPGData item, or a fixed "more" picture when it is marked as the last
 * tile. Focus changes scale the tile and notify an optional FocusChangedListener. A click opens
 * the EPGData stored in the view's tag through JumpAction. setLastView must be called before
 * setData, because setData reads the flag to decide what to show.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.bralazo.wonderland.lib.framework.core.utils.BitmapUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.basic.util.FocusAnimator;
import com.bralazo.wonderland.lib.share.basic.util.ResourceUtils;

public class IPRoleDetailView extends RelativeLayout {

  /**
   * Background palette indexed by order % 5, so orders 0 and 5 get the same entry.
   */
  private static String[] colors = {"#fff264", "#78ddff", "#ff8374", "#9dffb7", "#a679fc"};

  private ImageView roleImage;
  private ImageView bgImage;
  private TextView nameText;
  private View rootView;

  /**
   * Read only by setData, so changing it afterwards has no visible effect until setData runs
   * again.
   */
  private boolean lastView = false;
  private FocusChangedListener focusListener;

  public void setIPRoleFocusChangedListener(FocusChangedListener focusChangedListener) {
    this.focusListener = focusChangedListener;
  }

  public void setLastView(boolean bo) {
    this.lastView = bo;
  }

  /**
   * All three constructors end here, so initView runs once per instance and the child views exist
   * before any setter is used.
   */
  public IPRoleDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public IPRoleDetailView(@NonNull Context context) {
    this(context, null);
  }

  public IPRoleDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initView() {
    this.setClickable(true);
    this.setFocusable(true);
    // With FOCUS_AFTER_DESCENDANTS the tile itself takes focus only when none of its children
    // wants it.
    this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    this.setFocusableInTouchMode(true);
    rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_ip_role_view, this, true);
    nameText = (TextView) rootView.findViewById(R.id.role_name);
    bgImage = (ImageView) rootView.findViewById(R.id.role_bg);
    roleImage = (ImageView) rootView.findViewById(R.id.role_img);
    this.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        // The listener is told on both gaining and losing focus; the receiver checks hasFocus
        // itself.
        if (focusListener != null) {
          focusListener.onFocusChanged(IPRoleDetailView.this);
        }
        // Scales toward 1.1, with a duration of 300 when focus is gained and 200 when it is lost.
        FocusAnimator.animateFocus(view, hasFocus, 1.1f,
            hasFocus ? 300 : 200,
            false, null);
      }
    });
    this.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tag must hold the EPGData; IPRoleView sets it before adding the tile.
        EPGData epgData = (EPGData) v.getTag();
        JumpAction.jumpItem(epgData, v.getContext());
      }
    });

  }

  public void setData(EPGData data) {
    // the last item only shows the "more" image
    if (lastView == true) {
      // In this branch data is never read. The last tile shows only the bundled "more" drawable,
      // removes the background and uses INVISIBLE so the name keeps its space.
      Bitmap bitmap = BitmapUtils
          .decodeResource(getContext(), R.drawable.ip_role_more);
      roleImage.setImageBitmap(bitmap);
      bgImage.setVisibility(View.GONE);
      nameText.setVisibility(View.INVISIBLE);
    } else {
      nameText.setText(data.name);
      nameText.setVisibility(View.VISIBLE);
      bgImage.setVisibility(View.VISIBLE);
      // Order is truncated to int before a color is chosen; e.g. order 7 gives 7 % 5 = 2, the
      // third palette entry.
      bgImage.setBackgroundDrawable(createBackground((int) data.order));
      ImageRequest imageRequest = new ImageRequest(data.kvPairs.characterPic);
      ImageProviderApi.getImageProvider().loadImage(imageRequest, new IImageCallback() {
        @Override
        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
          // The loaded picture is rescaled with FIT scaling to a square of dimen_180dp on each
          // side before it is displayed.
          bitmap = BitmapUtils
              .createScaledBitmap(bitmap,
                  ResourceUtils.getDimen(R.dimen.dimen_180dp),
                  ResourceUtils.getDimen(R.dimen.dimen_180dp),
                  BitmapUtils.ScalingLogic.FIT);
          roleImage.setImageBitmap(bitmap);
        }

        @Override
        public void onFailure(ImageRequest imageRequest, Exception e) {

        }
      });
    }
  }


  private String getColor(int order) {
    return colors[order % 5];
  }

  /**
   * Any failure while building is caught and yields an unfilled GradientDrawable instead. This
   * includes a negative order, whose negative remainder indexes outside the palette.
   */
  private GradientDrawable createBackground(int order) {
    try {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setShape(GradientDrawable.OVAL);
      drawable.setColor(Color.parseColor(getColor(order)));
      return drawable;
    } catch (Exception e) {
      return new GradientDrawable();
    }
  }

  /**
   * Package-private callback that IPRoleView uses to move its shared focus frame.
   */
  interface FocusChangedListener {

    void onFocusChanged(IPRoleDetailView view);
  }
}
