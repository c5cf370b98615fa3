/*
 * Runs the home screen's top bar: the search, parent center, gift, language mode and VIP items,
 * whose labels, visibility, click handlers and left/right focus links it sets up. onResume looks
 * up the items and installs their listeners, so refresh, onHide and the language-item methods
 * depend on it having run first. Tab parsing results arrive through an event-bus subscriber
 * registered in onStart and unregistered in destroy. Each event re-targets the down-focus of every
 * item and shows or hides the language item. Key events pass through handleArrowKey, which shakes
 * the focused item when a D-pad press does not move focus.
 */
package com.bralazo.wonderland.app.home.navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.app.home.contract.ChildPageView;
import com.bralazo.wonderland.app.home.contract.PageContentPresenter;
import com.bralazo.wonderland.app.home.mode.ElderModeFlags;
import com.bralazo.wonderland.app.home.ui.widget.TopBarItemView;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.LoginRouter;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.fragment.ModeManager;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.tabs.TabManager;
import com.galdelin.account.AccountRegistry;

import java.util.HashMap;

public class TopBarPanel implements PageContentPresenter {

	private FrameLayout parentView;
	/**
	 * Set through attachView. The language and gift click handlers call it, so it must be attached
	 * before those items are clicked.
	 */
	private ChildPageView presenter = null;
	private TopBarItemView searchItem, meItem, giftItem, englishModeItem,
			vipItem;
	private ViewGroup topBarContainer;
	private Context context;
	/**
	 * pageType and pageId tag the home block and click pingbacks.
	 */
	private String pageType = PingbackUtil.PAGE_TYPE.HOME_TAB.getValue();
	private String pageId = "qygkids_top";
	/**
	 * The focused child recorded at a D-pad ACTION_DOWN, used to tell whether the press moved
	 * focus; null between presses.
	 */
	private View lastKeyView;
	/**
	 * Posts to the main looper; destroy clears all of its pending callbacks, including the
	 * elder-mode timer.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private ImageView rightCornerImage;
	private View rightCornerText, rightCornerIcon;
	/**
	 * A single instance is kept so that onStart and destroy register and unregister the same
	 * subscriber.
	 */
	private TabsParsedListener tabsParsedListener = new TabsParsedListener();

	public TopBarPanel(Context context, FrameLayout rootView) {
		this.context = context;
		this.parentView = rootView;
		this.topBarContainer = (ViewGroup) parentView
				.findViewById(R.id.home_topbar);
		rightCornerImage = parentView.findViewById(R.id.home_right_corner_image);
		rightCornerText = parentView.findViewById(R.id.home_right_corner_text);
		rightCornerIcon = parentView.findViewById(R.id.home_right_corner_icon);
		boolean elderModeEnabled = ElderModeFlags.isEnabled();
		// With the elder-mode flag on, the corner starts with the text and icon, and after 5000 ms
		// the posted runnable switches it to the image. With the flag off, the image shows at
		// once.
		updateRightCorner(elderModeEnabled);
		if(elderModeEnabled) {
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateRightCorner(false);
					onDelayExpired();
				}
			}, 5000);
		}
	}
	
	private void onDelayExpired() {
		
	}

	private void updateRightCorner(boolean visible) {
		if(visible) {
			rightCornerImage.setVisibility(View.GONE);
			rightCornerText.setVisibility(View.VISIBLE);
			rightCornerIcon.setVisibility(View.VISIBLE);
		} else {
			rightCornerImage.setVisibility(View.VISIBLE);
			rightCornerText.setVisibility(View.GONE);
			rightCornerIcon.setVisibility(View.GONE);
		}
	}
	/**
	 * Overwrites the down-focus target of every child of the container, visible or not.
	 */
	public void setAllNextFocusDown(int nextFocusDownId) {
		int childCount = topBarContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = topBarContainer.getChildAt(i);
			child.setNextFocusDownId(nextFocusDownId);
		}
	}

	public void showEnglishModeItem() {
		englishModeItem.setVisibility(View.VISIBLE);
		// Visibility changed, so the right-focus chain is rebuilt to include or skip this item.
		relinkFocusChain();
	}

	public void hideEnglishModeItem() {
		englishModeItem.setVisibility(View.GONE);
		relinkFocusChain();
	}
	
	private void updateEnglishModeVisibility() {
		if (TabManager.getInstance().hasTabs()) {
			showEnglishModeItem();
		} else {
			hideEnglishModeItem();
		}
	}

	private void updateNextFocusDown() {
		// Down from the top bar goes to the tab bar when there are multiple tabs, otherwise
		// straight to the view pager.
		if (TabManager.getInstance().hasMultipleTabs()) {
			setAllNextFocusDown(R.id.home_tab_bar);
		} else {
			setAllNextFocusDown(R.id.home_viewpager);
		}
	}

	/**
	 * Walks the container's children in order. Each time a visible child is met, the previous
	 * visible child, when its index is above zero, gets its right-focus set to this one. Example
	 * with children 0 to 4 and child 2 GONE: child 1 points right to 3 and child 3 to 4. Then the
	 * last visible child, 4, points right to itself and child 0 points left to itself, so focus
	 * stops at both ends.
	 */
	private void relinkFocusChain() {
		int currentIndex = -1, nextValidIndex = -1, count = topBarContainer
				.getChildCount();
		for (int i = 0; i < count; i++) {
			if (topBarContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
				if (nextValidIndex > 0) {
					topBarContainer.getChildAt(nextValidIndex)
							.setNextFocusRightId(
									topBarContainer.getChildAt(i).getId());
				}
				nextValidIndex = currentIndex = i;
			}
		}
		if (currentIndex >= 0) {
			View currentView = topBarContainer.getChildAt(currentIndex);
			currentView.setNextFocusRightId(currentView.getId());
		}
		// getChildAt(0) returns null for an empty container, so this assumes at least one child.
		View firstView = topBarContainer.getChildAt(0);
		firstView.setNextFocusLeftId(firstView.getId());
	}

	private void showNotVipLabel() {
		// The VIP label helpers do nothing until onResume has assigned vipItem.
		if (vipItem != null && context != null)
			vipItem.setText(
					context.getString(R.string.string_notvip_topbar), false);
	}

	private void showVipLabel() {
		if (vipItem != null && context != null)
			vipItem.setText(context.getString(R.string.string_vip_topbar),
					false);
	}

	private void showInvalidVipLabel() {
		if (vipItem != null && context != null)
			vipItem.setText(
					context.getString(R.string.string_invalidvip_topbar), false);
	}

	/**
	 * Detects a D-pad press at the edge of the bar. On ACTION_DOWN the focused child is recorded.
	 * A repeated down event with focus still on that child means focus could not move, so the item
	 * shakes and an edge effect plays. On ACTION_UP the same test runs against the recorded child,
	 * and then the record is cleared so the next press starts fresh.
	 */
	private void handleArrowKey(KeyEvent event) {
		View currentView = topBarContainer.getFocusedChild();
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// 记录下按键时的焦点，如果此时间内焦点没改变，认为是边缘
				if (lastKeyView != null && lastKeyView == currentView) {
					ViewAnimations.shake(currentView, 500);
					CardFocusHelper.edgeEffect(context, View.FOCUS_RIGHT);
				} else {
					lastKeyView = currentView;
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				if (currentView != null && currentView == lastKeyView) {
					ViewAnimations.shake(currentView, 500);
					CardFocusHelper.edgeEffect(context, View.FOCUS_RIGHT);
				}

				lastKeyView = null;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// 记录下按键时的焦点，如果此时间内焦点没改变，认为是边缘
				if (lastKeyView != null && lastKeyView == currentView) {
					// Vertical keys use the vertical shake and a downward edge effect.
					ViewAnimations.shakeVertical(currentView, 500);
					CardFocusHelper.edgeEffect(context, View.FOCUS_DOWN);
				} else {
					lastKeyView = currentView;
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				if (currentView != null && currentView == lastKeyView) {
					ViewAnimations.shakeVertical(currentView, 500);
					CardFocusHelper.edgeEffect(context, View.FOCUS_DOWN);
				}

				lastKeyView = null;
			}
			break;
		default:
			break;
		}
	}

	private void sendHomePingback() {
		PingbackUtil.sendBlockMsg(pageType, pageId);
		BabelPingback.sendBlock(pageType, pageId);
	}

	private void sendGiftBlockPingback(long signDays, String header) {
		// Event type "20" sends the sign-in day count as block and the shown header as rseat; c1
		// and r are sent empty.
		PingbackRequest.Builder builder = new PingbackRequest.Builder("20");
		builder.param("rpage", "activity");
		builder.param("block", String.valueOf(signDays));
		builder.param("rseat", header);
		builder.param("c1", "");
		builder.param("r", "");
		builder.build().send();
	}

	private void sendGiftShowPingback(String header) {
		// Event type "21" sends the header as block, with c1 and qpid empty.
		PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
		builder.param("qtcurl", "activity");
		builder.param("block", header);
		builder.param("c1", "");
		builder.param("qpid", "");
		builder.build().send();
	}

	@Override
	public void destroy() {
		EventBusImpl.getDefault().unregisterName("tabs_parsed_done", tabsParsedListener);
		// Passing null removes every pending callback and message, which cancels the elder-mode
		// corner timer if it has not fired yet.
		mainHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean isActive() {
		return topBarContainer.hasFocus();
	}

	@Override
	public void attachView(ChildPageView presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onHide() {
		// Relabels the language item from the current mode and recomputes the down-focus target.
		// englishModeItem must already be assigned by onResume.
		if (ModeManager.getInstance().isModeOne()) {
			englishModeItem.setText(AppContextHolder.getInstance().getString(R.string.cn_mode), false);
		} else {
			englishModeItem.setText(AppContextHolder.getInstance().getString(R.string.en_mode), false);
		}
		updateNextFocusDown();
	}

	@Override
	public void release() {
		DynamicDataManager.getInstance().getNewLogoRightPic();
		onDelayExpired();
	}

	@Override
	public void dispatchKeyEvent(KeyEvent event) {
		handleArrowKey(event);
	}

	@Override
	public void onStart() {
		// Paired with the unregister in destroy. The subscriber is marked sticky and is delivered
		// on the main thread.
		EventBusImpl.getDefault().registerForName("tabs_parsed_done", tabsParsedListener);
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onResume() {
		LogUtils2.d("TopBarView", "create topbar view.");

		// create views
		searchItem = (TopBarItemView) parentView
				.findViewById(R.id.home_topbar_item_search);
		searchItem.setImage(R.drawable.home_topbar_search);
		searchItem.setText("搜索", false);

		meItem = (TopBarItemView) parentView
				.findViewById(R.id.home_topbar_item_me);
		meItem.setImage(R.drawable.home_topbar_parent_center);

		meItem.setText("家长中心", false);

		giftItem = (TopBarItemView) parentView
				.findViewById(R.id.home_topbar_item_gift);
		giftItem.setImage(R.drawable.home_topbar_gift);

		// The parent center item is shown only when the account's user state enables it.
		if (AccountRegistry.getInstance().getUserState().isParentCenterEnabled()) {
			meItem.setVisibility(View.VISIBLE);
		} else {
			meItem.setVisibility(View.GONE);
		}

		englishModeItem = (TopBarItemView) parentView
				.findViewById(R.id.home_topbar_item_english_mode);
		englishModeItem.setImage(R.drawable.home_topbar_language);
		// Mode 1 gets the cn_mode label, and any other mode gets the en_mode label.
		englishModeItem.setText(
				ModeManager.getInstance().getMode() == 1 ? AppContextHolder.getInstance()
						.getString(R.string.cn_mode) : AppContextHolder.getInstance().getString(
						R.string.en_mode), false);

		vipItem = (TopBarItemView) parentView
				.findViewById(R.id.home_topbar_item_vip);
		vipItem.setVIP(true);

		// Sets the VIP label from login state before the focus chain is built.
		loadNextPage();
		// Runs after every item's visibility is set, so the right-focus links skip hidden items.
		relinkFocusChain();

		searchItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PingbackUtil.sendClickMsg(pageType, pageId,
						"qygkids_search");
				BabelPingback.sendClick(pageType, pageId,
						"qygkids_search");
				JumpAction.navigateTo(context, "/search/main");
			}
		});

		englishModeItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PingbackUtil.sendClickMsg(pageType, pageId,
						"qygkids_english");
				BabelPingback.sendClick(pageType, pageId,
						"qygkids_english");
				// presenter comes from attachView; this throws if it was never attached.
				presenter.refreshData();
			}
		});

		meItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PingbackUtil.sendClickMsg(pageType, pageId,
						"qygkids_parents");
				BabelPingback.sendClick(pageType, pageId,
						"qygkids_parents");
				JumpAction.navigateTo(context, "/mine/main");
			}
		});

		vipItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, Object> vipPingbacks = new HashMap<>();
				vipPingbacks.put("fc", "816fc37b02ad12c2");
				LoginRouter.setPageConfig(pageType, pageId);
				// The map carries a fixed fc value into the login flow.
				LoginRouter.startLogin(context, vipPingbacks, true);
			}
		});

		sendHomePingback();
	}

	@Override
	public void pause() {
	}

	@Override
	public void setDelay(long delay) {

	}

	@Override
	public void setVisible(boolean visible) {
		if (meItem != null) {
			meItem.setTips(visible, R.drawable.home_topbar_tips_baby);
		}
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		if (meItem != null) {
			meItem.setTips(refreshing, R.drawable.home_topbar_tips_login);
		}
	}

	@Override
	public void loadNextPage() {
		// Picks the VIP label in priority order. Not logged in gives the not-VIP label. Logged in
		// with last play tag "3" gives the invalid label even if isVip is true. Otherwise isVip
		// chooses between the VIP and not-VIP labels.
		if (!UserManager.getInstance().isLoggedIn()) {
			// show no Vip label
			showNotVipLabel();
		} else if (StringUtils2.isEqual("3", UserManager
				.getInstance().getLastPlayTag())) {
			// show invalid Vip label
			showInvalidVipLabel();
		} else if (UserManager.getInstance().isVip()) {
			// show Vip label
			showVipLabel();
		} else {
			// show no Vip Label
			showNotVipLabel();
		}
	}

	@Override
	public void refresh() {
		// Decides the gift item from the new-gift data, and no data hides it. On sign-in day 1
		// only the next gift counts: if it is present, a "tomorrow" label is shown and a click
		// just shakes the item. On later days a current gift shows the claim label. Failing that,
		// a next gift shows the "tomorrow" label, and with neither the item is hidden.
		final NewGiftData gift = NewGiftManager.getInstance().getNewGiftData();
		if (gift == null) {
			// Hide the gift item
			giftItem.setVisibility(View.GONE);
			relinkFocusChain();
			return;
		}

		if (gift.mCurrSignDays == 1) {
			// first day
			if (gift.nextGift != null) {
				// has next one, show the item to get the next one
				giftItem.setVisibility(View.VISIBLE);
				final String header = ResourceHelper
						.getString(R.string.share_gift_get_tomorrow_vip);
				sendGiftShowPingback(header);
				giftItem.setText(header, false);

				giftItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ViewAnimations.translateShakeDefault(context,
								giftItem, Gravity.CENTER);
						sendGiftBlockPingback(gift.mCurrSignDays, header);
					}
				});
			} else {
				// hide it
				giftItem.setVisibility(View.GONE);
			}
		} else {
			if (gift.currGift != null) {
				// show the gift
				giftItem.setVisibility(View.VISIBLE);
				final String header = ResourceHelper
						.getString(R.string.share_gift_get_vip);
				sendGiftShowPingback(header);

				giftItem.setText(header, false);

				giftItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logged-out users get presenter.loadData instead of the gift; logged-in
						// users get showGift with the captured data.
						if (!UserManager.getInstance().isLoggedIn()) {
							presenter.loadData();
						} else {
							presenter.showGift(gift);
						}
						
						sendGiftBlockPingback(gift.mCurrSignDays, header);
					}
				});
			} else if (gift.nextGift != null) {
				// show next gift
				final String header = ResourceHelper
						.getString(R.string.share_gift_get_tomorrow_vip);
				giftItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sendGiftBlockPingback(gift.mCurrSignDays, header);
						ViewAnimations.translateShakeDefault(context,
								giftItem, Gravity.CENTER);
					}
				});
				giftItem.setVisibility(View.VISIBLE);
				sendGiftShowPingback(header);
				giftItem.setText(header, false);
			} else {
				// All gift gained :hide it
				giftItem.setVisibility(View.GONE);
			}
		}

		// Each branch above may change the item's visibility, so the focus chain is rebuilt at the
		// end; the null-data branch does this before returning.
		relinkFocusChain();
	}

	/**
	 * Annotated as sticky and delivered on the main thread. Both updates touch views, and
	 * updateEnglishModeVisibility needs englishModeItem to be assigned already.
	 */
	@SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
	private class TabsParsedListener implements EventBusApi.Subscriber<String> {
		@Override
		public void onEvent(String result) {
			updateNextFocusDown();
			updateEnglishModeVisibility();
		}
	}
}
