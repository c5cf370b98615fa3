/*
 * Stores and loads single Java-serialized objects in files under the app's internal files
 * directory, found through the application context from AppRuntimeEnvUikit. read and write build
 * the path the same way, and if the file is missing they first create it and any parent
 * directories through createFile. Both methods are synchronized on the class, so within one
 * process a read never overlaps a write.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.annotation.SuppressLint;

import com.norlelor.video.lib.share.utils.AppRuntimeEnvUikit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableUtils {
	private static final String TAG = "SerializableUtils";

	/**
	 * An IOException is only printed, so the caller still goes on to open a file that may not
	 * exist.
	 */
	private static void createFile(File file) {
		if (file == null) {
			return;
		}
		try {
			String filePahStr = file.getParent();
			File filePath = new File(filePahStr);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized Object read(String fileName) throws IOException,
			ClassNotFoundException {

		String path = AppRuntimeEnvUikit.get().getApplicationContext().getFilesDir()
				.getAbsolutePath();
		String filePath = path + File.separator + fileName;
		File f = new File(filePath);

		// A newly created file is empty, so the ObjectInputStream constructor then fails with an
		// IOException that reaches the caller.
		if (!f.exists()) {
			createFile(f);
		}

		FileInputStream fis = new FileInputStream(f);
		ObjectInputStream ois = new ObjectInputStream(fis);
		Object o = ois.readObject();
		ois.close();
		fis.close();
		return o;
	}

	@SuppressLint("WorldReadableFiles")
	public static synchronized void write(Object o, String fileName) {
		String path = AppRuntimeEnvUikit.get().getApplicationContext().getFilesDir()
				.getAbsolutePath();
		String filePath = path + File.separator + fileName;
		File f = new File(filePath);
		if (!f.exists()) {
			createFile(f);
		}

		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		// FileOutputStream truncates any earlier content; failures are logged and swallowed, so
		// write never throws.
		try {
			fos = new FileOutputStream(f);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(o);
		} catch (Exception e) {
			LogUtils.e(TAG, "" + e);
		} finally {
			try {
				if (oos != null) {
					oos.flush();
					oos.close();
				}
				if(fos != null){
					fos.close();
				}
			} catch (IOException e) {
				LogUtils.e(TAG, "write", e);
			}
		}
	}
}
