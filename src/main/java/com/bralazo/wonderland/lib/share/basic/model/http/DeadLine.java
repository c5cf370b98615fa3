/*
 * Serializable pair of strings, t and date, both null by default.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

public class DeadLine implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	public String t = null;
	public String date = null;
}
