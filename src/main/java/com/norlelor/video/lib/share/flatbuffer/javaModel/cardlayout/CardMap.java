/*
 * Stores CardStyle entries by integer key. get returns the result of copy() for a style whose
 * row_nolimit is 1, otherwise the stored instance itself, or null when the key is absent.
 */
package com.norlelor.video.lib.share.flatbuffer.javaModel.cardlayout;

import java.util.HashMap;
import java.util.Map;

public class CardMap {
	private Map<Integer, CardStyle> cardMap = new HashMap<Integer, CardStyle>();
	
	public CardStyle get(int key) {
		CardStyle cardStyle = cardMap.get(key);
		if (cardStyle != null) {
			if (cardStyle.row_nolimit == 1) {
				return cardStyle.copy();
			}
		}
		return cardStyle;
	}
	
	public void put(int key, CardStyle style) {
		cardMap.put(key, style);
	}

	@Override
	public String toString() {
		return "CardMap [cardMap=" + cardMap + "]";
	}
	
}
