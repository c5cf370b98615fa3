/*
 * Fragment base that picks its own exit animation. On each transition it logs the call at error
 * level. It then returns the stored pop-exit animation only for exit transitions while
 * animationEnabled is set, and null otherwise, which leaves the choice to the fragment manager.
 */
package com.bralazo.wonderland.app.epg.login.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.animation.Animation;

public class AnimatedFragment extends Fragment {
    private Animation popExitAnimation;
    private boolean animationEnabled;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Log.e("SupportFragment", "onCreateAnimation, enter = " + enter + ", " + animationEnabled + ", " + popExitAnimation);

        if (!enter && animationEnabled) {
            return popExitAnimation;
        } else {
            return null;
        }
    }
}
