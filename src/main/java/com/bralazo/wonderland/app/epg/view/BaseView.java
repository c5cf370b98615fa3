/*
 * Marker interface with no methods; it bounds Presenter's type parameter.
 */
package com.bralazo.wonderland.app.epg.view;

public interface BaseView {
}
