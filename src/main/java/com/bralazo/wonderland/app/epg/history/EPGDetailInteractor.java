/*
 * Sits between callers and EPGDetailRepository. Each fetch cancels the wrapper of the previous
 * fetch, wraps the new observer, and hands the repository only a weak observer around that
 * wrapper.
 */
package com.bralazo.wonderland.app.epg.history;

import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.ObserverWrapper;
import com.norlelor.video.lib.share.data.WeakObserver;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public class EPGDetailInteractor {
   private EPGDetailRepository repository;
   /**
    * Wrapper of the most recent fetch, kept so the next fetch can cancel it.
    */
   private ObserverWrapper<List<EPGData>, Throwable> currentWrapper;

   public EPGDetailInteractor() {
      this.repository = new EPGDetailRepository();
   }

   public void fetchDetails(Observer<List<EPGData>, Throwable> observer, long[] ids) {
      // Only the latest request may deliver its result.
      if (this.currentWrapper != null) {
         this.currentWrapper.onCancel();
      }

      this.currentWrapper = new ObserverWrapper(observer);
      this.repository.fetchDetails(WeakObserver.newInstance(this.currentWrapper), ids);
   }
}
