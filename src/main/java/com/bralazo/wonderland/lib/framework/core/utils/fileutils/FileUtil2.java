/*
 * Copies asset trees to the file system and reads text files as UTF-8. copyFilesFromAssets
 * recurses through asset directories, creating each target directory and streaming each file in
 * 8192-byte chunks. The two read methods differ only in taking a File or a path. Both return
 * whatever was read before an error, with a newline after every line.
 */
package com.bralazo.wonderland.lib.framework.core.utils.fileutils;

import android.content.Context;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件相关操作工具类
 * 
 * 
 */
public class FileUtil2 {

    // file(assets) --> 指定对应的uri(文件夹)路径
    public static void copyFilesFromAssets(Context context, String oldPath, String newPath) {
        try {
            // An asset path with no listed entries is handled as a file; if opening it then fails,
            // the catch below logs it and copying stops for that path.
            if(context != null && context.getAssets().list(oldPath) != null){
                String[] fileNames = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
                if (fileNames.length > 0) {// 如果是目录
                    File file = new File(newPath);
                    file.mkdirs();// 创建目标目录，再递归复制其中内容
                    for (String fileName : fileNames) {
                        // Paths are joined with "/", so oldPath "web" and entry "index.html" open
                        // asset "web/index.html" and write to newPath + "/index.html".
                        copyFilesFromAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                    }
                } else {// 如果是文件
                    InputStream is = context.getAssets().open(oldPath);
                    FileOutputStream fos = new FileOutputStream(new File(newPath));
                    byte[] buffer = new byte[8192];

                    int byteCount = 0;

                    while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流中读取
                        // buffer字节
                        fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                    }
                    fos.flush();// 刷新缓冲区
                    is.close();
                    fos.close();
                }
                // Logged once for every visited path, including each directory after its children
                // are copied.
                LogUtils.d("FileUtil", "copyFilesFromAssets  success");
            }
        } catch (Exception e) {
            // A failure in a child call is caught in that call, so sibling entries are still
            // copied.
            LogUtils.d("FileUtil", "copyFilesFromAssets  fail",e.toString());
        }
    }

	/**
	 * 判断文件是否存在
	 */
	public static boolean exists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}
	
	public static String readFileToString(File file) {
	    StringBuffer sb = new StringBuffer();
		BufferedReader br = null; 
	    try {
	      br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8")); 
	      String line = null;
	      while ((line=br.readLine()) != null) { 
	        // Every line, including the last, gets a trailing "\n", so a file without a final
	        // newline gains one.
	        sb.append(line + "\n");
	      }
	    } catch (Exception e) {
	      LogUtils.d("FileUtil", e.getMessage());
	    } finally {
	      if (br != null) {
	        try {
	          br.close();
	        } catch (Exception e) {
	        }
	      }
	    }
	    return sb.toString();
	}

	public static String readFileContent(String filePath) {
	    StringBuffer sb = new StringBuffer();
		BufferedReader br = null; 
	    try {
	      br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "utf-8")); 
	      String line = null;
	      while ((line=br.readLine()) != null) { 
	        sb.append(line + "\n");
	      }
	    } catch (Exception e) {
	      LogUtils.d("FileUtil", e.getMessage());
	    } finally {
	      if (br != null) {
	        try {
	          br.close();
	        } catch (Exception e) {
	        }
	      }
	    }
	    return sb.toString();
	}
	
}
