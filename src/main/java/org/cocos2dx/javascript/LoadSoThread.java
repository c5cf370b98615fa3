/*
 * Loads the app's native libraries and publishes where the extra ones are, with run doing the
 * whole sequence on the calling thread. checkVersion clears the writable library, asset and
 * full-so directories after the version code changes. If that succeeds, the "filesOrder" entries
 * of the library manifest are loaded one by one, and the entries of the full-so manifest are only
 * resolved to paths. The collected name-to-path map is then written as JSON into
 * Cocos2dxVideoViewSurface.moduleJsonPathStr. A link failure deletes all three writable
 * directories, so later lookups find only the original library path.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.utis.FileUtils;
import org.cocos2dx.javascript.utis.Utils;
import org.cocos2dx.lib.Cocos2dxVideoViewSurface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadSoThread {
	private Handler handler = null;
	private Context context = null;
	private Activity activity = null;
	/**
	 * Filled by loadFullSoFiles and by the libcurl.so alias in loadSoFile, and created empty again
	 * at the start of each onLoadNativeLibraries call.
	 */
	private HashMap<String, String> loadedSoPaths = null;

	public LoadSoThread(Activity act, Handler hd) {
		activity = act;
		context = activity.getApplicationContext();
		handler = hd;
	}

	public void run() {
		this.onLoadNativeLibraries();
	}
	
	protected void onLoadNativeLibraries() {
		loadedSoPaths = new HashMap<>();
		try {
			// clear the writable libraries when the app version has changed
			if (this.checkVersion()) {
				String manifest = this.readManifest();
				if (!manifest.equals("")) {
					this.loadSoFromManifest(manifest);
				}
				String fullSoManifest = this.readFullSoManifest();
				if (!fullSoManifest.equals("")) {
					this.loadFullSoFiles(fullSoManifest);
				}
			}
			this.makeModuleJsonPath();
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			
			Log.w("cocos LoadSoThread", "Try to delete writableLibAndManifest !!!");
			FileUtils.removeDir(Utils.getWritableLibAndManifestPath(context));
			FileUtils.removeDir(Utils.getWritableAssetsAndManifestPath(context));
			FileUtils.removeDir(Utils.getWritableFullSoLibAndManifestPath(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false only when the stored and current version codes differ and a removeDir call
	 * returns nonzero. The && chain stops at the first such call, and the stored version is left
	 * as it was, so the next call tries again. On a first run the stored code defaults to 0, so
	 * any nonzero current code clears the directories.
	 */
	private boolean checkVersion() {
		boolean result = true;

		SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		int oldVersionCode = preferences.getInt("versionCode", 0);
		int newVersionCode = Utils.getVersionCode();
		Log.d("cocos LoadSoThread", "newVersionCode and oldVersionCode: " + newVersionCode + "," +oldVersionCode);
		
		if (newVersionCode != oldVersionCode) {
			if (FileUtils.removeDir(Utils.getWritableLibAndManifestPath(context)) == 0
					&& FileUtils.removeDir(Utils.getWritableAssetsAndManifestPath(context)) == 0
					&& FileUtils.removeDir(Utils.getWritableFullSoLibAndManifestPath(context)) == 0) {
				editor.putInt("versionCode", newVersionCode);
				editor.putInt("launchTimes", 0);
				editor.apply();
				Log.d("cocos LoadSoThread", "After deleting so files, versionCode: " + preferences.getInt("versionCode", 0));
			} else {
				Log.e("cocos LoadSoThread", "Error delete writable path so files!!!");
				result = false;
			}
		}

		return result;
	}

	/**
	 * The writable manifest is used instead of the one in assets whenever the writable file
	 * exists.
	 */
	private String readManifest() {
		// read manifest
		String result = "";

		String writableManifestFilePath = Utils.getWritableManifestPath(this.context);
		String originAssetsFilePath = Utils.getOriginManifestPath(this.context);
		boolean isWritableManifestFileExist = (new File(writableManifestFilePath)).exists();
		if (isWritableManifestFileExist) {
			Log.d("cocos LoadSoThread", "load manifest: " + writableManifestFilePath);
			result = Utils.getContentInWritablePath(writableManifestFilePath, activity);
		} else {
			Log.d("cocos LoadSoThread", "load manifest: " + originAssetsFilePath);
			result = Utils.getContentByAsset(originAssetsFilePath, activity);
		}

		return result;
	}
	
	/**
	 * Only a writable full-so manifest is read. With none, "" is returned and loadFullSoFiles is
	 * skipped.
	 */
	private String readFullSoManifest() {
		// read manifest
		String result = "";

		String writableManifestFilePath = Utils.getWritableFullSoManifestPath(this.context);
		boolean isWritableManifestFileExist = (new File(writableManifestFilePath)).exists();
		if (isWritableManifestFileExist) {
			Log.d("cocos LoadSoThread", "load manifest: " + writableManifestFilePath);
			result = Utils.getContentInWritablePath(writableManifestFilePath, activity);
		}

		return result;
	}
	
	/**
	 * Libraries are loaded in array order, so an earlier entry is in memory before later ones. A
	 * missing "filesOrder" only logs an error and loads nothing, while a value that is not an
	 * array makes getJSONArray throw a JSONException.
	 */
	private void loadSoFromManifest(String manifestJson) throws JSONException {

		JSONObject jsonobj = new JSONObject(manifestJson);

		JSONArray soOrderArray = null;
		if (null != jsonobj && jsonobj.has("filesOrder")) {
			soOrderArray = jsonobj.getJSONArray("filesOrder");
		} else {
			Log.e("cocos LoadSoThread", "Can not find 'filesOrder' or 'soListOrder' in manifest file!!!");
		}

		if (null != jsonobj && jsonobj.has("assets")) {
			jsonobj.getJSONObject("assets");
		}

		if (null != soOrderArray) {
			for (int i = 0; i < soOrderArray.length(); i++) {
				String soName = soOrderArray.getString(i);
				this.loadSoFile(soName);
			}
		}

	}
	
	/**
	 * Loads nothing itself. Each name that resolves to a file is recorded in loadedSoPaths, and a
	 * later duplicate name overwrites the earlier path. Names that do not resolve are logged and
	 * left out.
	 */
	private void loadFullSoFiles(String manifestJson) throws JSONException {
		Log.d("cocos LoadSoThread", "loadFullSoFiles: " + manifestJson);
		JSONObject jsonobj = new JSONObject(manifestJson);

		JSONArray soOrderArray = null;
		if (null != jsonobj && jsonobj.has("filesOrder")) {
			soOrderArray = jsonobj.getJSONArray("filesOrder");
		} else {
			Log.e("cocos LoadSoThread", "Can not find 'filesOrder' or 'soListOrder' in manifest file!!!");
		}

		if (null != soOrderArray) {
			for (int i = 0; i < soOrderArray.length(); i++) {
				String soName = soOrderArray.getString(i);
				String soPath = this.checkFullSoPath(soName);
				if (!soPath.equals("")) {
					this.loadedSoPaths.put(soName, soPath);
				} else {
					Log.e("cocos LoadSoThread", "can not find so file: " + soName);
				}
			}
		}
		
	}

	/**
	 * Checks the writable library directory first, then the original one, and returns "" when
	 * neither holds the file. The directory string is joined directly to soName.
	 */
	private String checkSoPath(String soName) {
		String soPath = Utils.getWritableLibPath(context) + soName;
		if (!(new File(soPath).exists())) {
			soPath = Utils.getOriginLibPath(context) + soName;
			if (!(new File(soPath).exists())) {
				soPath = "";
			}
		}

		Log.d("cocos LoadSoThread", "checkSoPath: " + soName + ", " + soPath);
		return soPath;
	}
	
	/**
	 * Same lookup as checkSoPath, except the first choice is the writable full-so library
	 * directory.
	 */
	private String checkFullSoPath(String soName) {
		String soPath = Utils.getWritableFullSoLibPath(context) + soName;
		if (!(new File(soPath).exists())) {
			soPath = Utils.getOriginLibPath(context) + soName;
			if (!(new File(soPath).exists())) {
				soPath = "";
			}
		}

		Log.d("cocos LoadSoThread", "checkFullSoPath: " + soName + ", " + soPath);
		return soPath;
	}

	private void loadSoFile(String soName) {
		String soPath = this.checkSoPath(soName);
		if (!soPath.equals("")) {
			Log.d("cocos LoadSoThread", "Load so file: " + soPath);
			System.load(soPath);
			Log.d("cocos LoadSoThread", "Load so file: soName >> " + soName +" "+ soPath);
			// libmctocurl.so is also registered as libcurl.so
			if (soName.equals("libmctocurl.so")) {
				Log.d("cocos LoadSoThread", "Load so file: soName libcurl.so >> " + soName +" "+ soPath);
				this.loadedSoPaths.put("libcurl.so", soPath);
			}
		} else {
			Log.w("cocos LoadSoThread", "can not find so file: " + soName);
			// For a file not found on disk, the bare name is cut out ("libcocos2djs.so" gives
			// "cocos2djs") and handed to System.loadLibrary, which searches the app's installed
			// native libraries.
			String soLib = soName.substring(soName.indexOf("lib") + 3, soName.indexOf(".so"));
			Log.d("cocos LoadSoThread", "Load_so_lib: " + soLib);
			System.loadLibrary(soLib);
		}
	}
	
	/**
	 * Replaces the static string with a JSON object mapping each recorded library name to its
	 * path, e.g. {"libcurl.so":".../libmctocurl.so"}.
	 */
	private void makeModuleJsonPath() throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, String> entry : this.loadedSoPaths.entrySet()) {
			json.put(entry.getKey(), entry.getValue());
		}
		Cocos2dxVideoViewSurface.moduleJsonPathStr = json.toString();
		Log.d("cocos LoadSoThread", "makeModuleJsonPath: " + Cocos2dxVideoViewSurface.moduleJsonPathStr);
	}
}
