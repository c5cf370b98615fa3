/*
 * Serializable page of EPGData items with a hasMore flag, a total count and a pos index.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;
import java.util.List;

public class HasMoreEpgData implements Serializable {
	public List<EPGData> data;
	public boolean hasMore;
	public int total;
	public int pos;
}
