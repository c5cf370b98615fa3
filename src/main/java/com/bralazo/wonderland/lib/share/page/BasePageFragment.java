/*
 * Base fragment that ties a presenter's listener registration and a network-state subscription to
 * the fragment lifecycle. The presenter is registered in onActivityCreated and unregistered in
 * onDestroyView. The fragment listens to the shared NetWorkManager from onAttach to onDetach.
 * State changes are filtered to two new-state values and passed to subclasses through
 * onNetworkChanged; subclasses also supply the presenter and the focus handling.
 */
package com.bralazo.wonderland.lib.share.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;

public abstract class BasePageFragment<P extends PageRegistrable> extends Fragment implements INetWorkManager.OnNetStateChangedListener {
    private BabelStatics babelStatics;

    private void initStatics() {
        babelStatics = new BabelStatics();
    }

    public BabelStatics getStatics() {
        return babelStatics;
    }

    /**
     * Only sets the event type on the statics object. Before onActivityCreated has run the statics
     * are null and the call does nothing.
     */
    protected void sendPingback(String eventType) {
        if (null != babelStatics) {
            babelStatics.setEventType(eventType);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != getPresenter()) {
            getPresenter().register();
        }
        // Statics are created after the presenter is registered, so getStatics returns null until
        // this callback has run.
        initStatics();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        NetWorkManager.getInstance().registerStateChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != getPresenter()) {
            getPresenter().unregister();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        NetWorkManager.getInstance().unRegisterStateChangedListener(this);
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        // only react when the new state is one of the connected states
        if (newState == 1 || newState == 2) {
            // isChanged is false when the same value is reported again, for example 1 followed by
            // 1.
            onNetworkChanged(oldState != newState);
        }
    }

    protected abstract void onNetworkChanged(boolean isChanged);

    public abstract boolean isFocusOnDefault();

    public abstract void resetFocusToDefault();

    protected abstract P getPresenter();
}
