package com.bralazo.wonderland.app.epg.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment switch callback
 *
 */
public interface FragmentSwitcher {
	
	/**
	 * Replace to showing Fragment and push it to back-stack
	 * @param fragment Target Fragment
	 * @param bundle Params bundle
	 */
	public void showFragment(Fragment fragment, Bundle bundle);
	
}
