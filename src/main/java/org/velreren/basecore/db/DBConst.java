package org.velreren.basecore.db;

/**
 * The DB Constants
 * 
 */
public class DBConst {
	/*
	 * The authority of the content provider
	 */
	public static String AUTHORITY = "com.velreren.video";
	
	/**
	 * The db Nane
	 * 
	 */
	public static final String DB_NANE = "qyvideo.db";

	/**
	 * The version of data provider
	 */
	public final static int DATABASE_VERSION = 108;
}
