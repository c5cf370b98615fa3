/*
 * Reports the free space on the device's data partition in whole mebibytes, from the block size
 * and available block count that StatFs gives for that directory, and logs the raw figures at
 * debug level.
 */
package com.norlelor.video.player.feature.interact.utils;

import java.io.File;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

public class DevicesUtils {
	
	public static final String TAG = "DevicesUtils@";

	public static int getAvailableInternalMemorySize() {  
	    File path = Environment.getDataDirectory();  
	    StatFs stat = new StatFs(path.getPath());  
	    long blockSize = stat.getBlockSize();  
	    long availableBlocks = stat.getAvailableBlocks();
	    long availableSize = blockSize * availableBlocks;
	    Log.d(TAG, "getAvailableInternalMemorySize: blockSize -> " + blockSize +
	    		", availableBlocks -> " + availableBlocks +", availableSize -> " + availableSize);
	    
	    // Bytes are divided by 1048576 and the fraction is dropped, so 4096-byte blocks with
	    // 262144 available give 1073741824 bytes and return 1024.
	    return (int) (availableSize / (1024 * 1024));  
	    
	} 
}
