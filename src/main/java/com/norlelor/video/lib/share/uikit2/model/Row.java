/*
 * Keeps the items of one row in a copy-on-write list, so it can be iterated while another thread
 * adds or replaces items.
 */
package com.norlelor.video.lib.share.uikit2.model;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Row implements Serializable {

	private static final long serialVersionUID = 3508825024336190168L;

	private List<ItemInfoModel> items = new CopyOnWriteArrayList<ItemInfoModel>();


	public List<ItemInfoModel> getItems() {
		return items;
	}
	
	public int getItemsSize() {
	    return items.size();
	}

    public void addItem(ItemInfoModel item) {
        synchronized(items) {
            items.add(item);
        }
    }
	
	/**
	 * The clear and addAll run under the list's lock, which addItem also takes, so an add cannot
	 * land between them; a reader that does not lock may still briefly see the empty list.
	 */
	public void setItems(List<ItemInfoModel> items) {
        synchronized(this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("Row{itemNodes=").append(items.toString())
				.append("}");
		
		return sb.toString();
	}
	
}
