/*
 * Lifecycle callbacks that a page-level object receives, from start through destroy.
 */
package com.bralazo.wonderland.app.home.dialog;

public interface PageLifecycle<V> {

	void resume();

	void stop();

	void pause();

	void destroy();
	
	void start();
}
