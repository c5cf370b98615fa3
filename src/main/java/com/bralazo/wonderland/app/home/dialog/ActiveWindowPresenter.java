/*
 * Decides whether to queue the home page's activity dialog in the shared dialog queue under the
 * "activity_dialog" key, or to cancel that entry. showActiveWindow checks the dynamic switch, then
 * fetches the active-window EPG entry and passes it to isWithinActivePeriod. That check requires
 * start and end times and a nonzero qipuId, rejects the id last stored in ShowIdStore, and
 * compares the current time with the parsed range. An eligible dialog is handed to
 * DialogQueuedSynchronizer with a runnable that shows it and then records its id.
 */
package com.bralazo.wonderland.app.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.activewindow.ShowIdStore;
import com.bralazo.wonderland.lib.share.basic.datamanager.aggreres.AggreResDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.ActiveWindowDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogNode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogQueuedSynchronizer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActiveWindowPresenter {
	ActiveWindowDialog dialog;

	private void dismissActivityDialog() {
		DialogQueuedSynchronizer.getInstance().cancelNode("activity_dialog", DialogNode.Status.STATUS_CANCEL);
	}

	/**
	 * Both bounds are inclusive: a current time equal to the start or end millis still passes, and
	 * only a time strictly before the start or after the end rejects.
	 */
	private boolean isWithinActivePeriod(final EPGData epgData) {
		if (epgData == null || epgData.kvPairs == null) {
			return false;
		}
		
		String startTime = epgData.kvPairs.startTime;
		String endTime = epgData.kvPairs.endTime;
		long qipuId = epgData.qipuId;
		
		if (StringUtils2.isEmpty(startTime) || StringUtils2.isEmpty(endTime) || qipuId == 0) {
			return false;
		}
		
		// this activity has already been shown
		if (ShowIdStore.getShowId() == qipuId) {
			return false;
		}
		
		try {
			// Both strings must match this pattern and are read in the device's default time zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date startDate = simpleDateFormat.parse(startTime);
			Date endDate = simpleDateFormat.parse(endTime);
			long currentTimeMillis = DeviceUtils.getCurrentTimeMillis();
			LogUtils2.debug("ActiveWindowPresenter", "time million = " + currentTimeMillis + "," + startDate.getTime() + "," + endDate.getTime());
			if (currentTimeMillis < startDate.getTime() || currentTimeMillis > endDate.getTime()) {
				return false;
			}
		} catch (ParseException e) {
			LogUtils2.debug("ActiveWindowPresenter", "parse date error.");
		}
		
		return true;
	}

	public void showActiveWindow(Context context) {
		if (DynamicDataManager.getInstance().isEnableActiveWindow()) {
			dialog = new ActiveWindowDialog(context);
			final EPGData epgData = AggreResDataManager.getInstance().getActiveWindowEpg();
			// Ineligible entries and a disabled switch both cancel the same "activity_dialog"
			// node, so the queue is told this dialog will not be shown.
			if (!isWithinActivePeriod(epgData)) {
				dismissActivityDialog();
			} else {
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
					}
				});

				
				dialog.setEpgData(epgData);
				// The runnable runs when the queue reaches this key, not immediately.
				DialogQueuedSynchronizer.getInstance().readyToShow("activity_dialog", dialog, new Runnable() {
					@Override
					public void run() {
						dialog.show();
						
						// The id is stored only after the dialog is actually shown, so a later
						// call with the same qipuId fails the ShowIdStore check and the entry
						// never appears twice in a row.
						ShowIdStore.setShowId(epgData.qipuId);
					}
				});
			}
		} else {
			dismissActivityDialog();
		}
	}
}
