/*
 * Shows and hides a loading overlay whose layout stays in a ViewStub until first needed. Both show
 * and hide call ensureInflated, which on first use inflates the stub, caches the inflated view and
 * its progress bar, sets the background colour and initialises the bar; later calls reuse the
 * cached views.
 */
package com.bralazo.wonderland.app.epg.login.ui;

import android.view.View;
import android.view.ViewStub;

import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

public class LoginLoadingController {
    private View loadingView;
    private ProgressBarGlobal progressBar;
    private final ViewStub viewStub;

    public LoginLoadingController(View rootView, int viewStubId) {
        // The stub is looked up now but inflated lazily; a ViewStub can be inflated only once,
        // which is why loadingView caches the result.
        this.viewStub = (ViewStub) rootView.findViewById(viewStubId);
    }

    public void show(String message) {
        if (ensureInflated()) {
            // Raising the overlay above its sibling views before making it visible keeps it from
            // being drawn behind them.
            this.loadingView.bringToFront();
            this.loadingView.setVisibility(View.VISIBLE);
            this.progressBar.start();
        }
    }

    public void hide() {
        if (ensureInflated()) {
            this.progressBar.stop();
            this.loadingView.setVisibility(View.GONE);
        }
    }

    private boolean ensureInflated() {
        if (this.loadingView == null) {
            View inflated = this.viewStub.inflate();
            this.loadingView = inflated;
            ProgressBarGlobal progressBarGlobal = (ProgressBarGlobal) inflated.findViewById(R.id.share_progress_image);
            this.progressBar = progressBarGlobal;
            this.loadingView.setBackgroundColor(ResourceHelper.getColor(R.color.login_keyboard_loading_bg_color));
            progressBarGlobal.init(0);
        }
        return true;
    }
}
