/*
 * Writes log material into output streams that callers supply, for upload.
 * writeLogFileToOutputStream puts either the tail of the mapped log file or a logcat dump between
 * begin and end markers, and writeTraceFileToOutputStream does the same for trace text. Copy sizes
 * are capped by ConfigHelper.sLogSize, which is read on every call. Other helpers read part of a
 * file as text, add a file to a zip stream and delete files or folders recursively.
 * writeFileToOutputStream and deleteFile(File) are static synchronized, so they share the
 * FileHelper.class lock and never overlap.
 */
package com.norlelor.report.sdk.helper;

import android.content.Context;
import android.util.Log;

import com.norlelor.report.sdk.helper.logcat.RuntimeHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileHelper {
    private static final String TAG = "LogRecord/FileHelper";

    /**
     * 功能：压缩到流 final file : 需要压缩的文件路径，out : 需要跟文件压缩的输出流
     *
     * @throws IOException
     */
    public static void compressFileToZip(File file, ZipOutputStream pOut) throws IOException {
        // The entry takes only the file's name, not its folder, so putNextEntry throws
        // ZipException when two added files share a name. pOut is left open so more entries can
        // follow, and the caller must finish and close it.
        byte[] buffer = new byte[1024];
        ZipEntry zipEntry = new ZipEntry(file.getName());
        pOut.putNextEntry(zipEntry);
        FileInputStream fis = new FileInputStream(file);
        BufferedInputStream bis = new BufferedInputStream(fis);
        int read = 0;
        while ((read = bis.read(buffer)) != -1) {
            pOut.write(buffer, 0, read);
        }
        pOut.closeEntry();
        bis.close();
        fis.close();
    }

    /**
     * 根据文件路径，删除文件夹或文件
     *
     * @param pFilePath
     * @return
     */
    public static boolean deleteFile(String pFilePath) {
        // A path that does not exist returns false and nothing is touched. Otherwise this
        // delegates to the recursive deleteFile(File), which also handles a plain file.
        File del = new File(pFilePath);
        if (del.exists())
            return deleteFile(del);
        return false;
    }

    /**
     * Returns the whole file when it is no larger than sizebyte. Otherwise it returns the last
     * sizebyte bytes (frontorLast 1) or the first sizebyte bytes (frontorLast 0), decoded as
     * UTF-8. A null file, any other frontorLast value or any exception gives "EOF".
     */
    public static String getAssignFile(File file, long sizebyte, int frontorLast) {
        StringBuilder errorTxt = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        RandomAccessFile raf = null;
        MappedByteBuffer byteBuffer = null;
        Charset charset = Charset.forName("UTF-8");
        // A decoder from newDecoder reports malformed input by default. A byte slice that starts
        // or ends inside a multi-byte UTF-8 character therefore makes decode throw, and the catch
        // below turns that into "EOF".
        CharsetDecoder decoder = charset.newDecoder();
        if (file != null) {
            // 获取日志文件的大小
            long filesizebyte = file.length();
            Log.v(TAG, "sizebyte.length = " + filesizebyte);
            try {
                // 判断指定大小与文件大小比较
                if (filesizebyte <= sizebyte) {
                    // 说明定义的文件大小大于原有日志文件，把原文件中信息都读出
                    inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String readLine = "";
                    // readLine strips each line ending and "\n" is appended back. The result
                    // always ends in "\n", and CRLF endings become LF.
                    while ((readLine = bufferedReader.readLine()) != null) {
                        errorTxt.append(readLine);
                        errorTxt.append("\n");
                    }
                    Log.v(TAG, "getAssignFile length = " + errorTxt.toString().length());
                    return errorTxt.toString();
                } else {
                    // 说明原有日志文件大于定义的文件大小，需要分割字符文件
                    if (frontorLast == 1) {
                        Log.v(TAG, " frontorLast =  1  read  last");
                        // 把文件放到内存中，从 filesizebyte - sizebyte 处开始，到文件末尾结束
                        raf = new RandomAccessFile(file, "rw");
                        // Example: a 10000-byte file with sizebyte 4096 maps offsets 5904 to 9999,
                        // the last 4096 bytes. A mapped buffer stays readable after its channel is
                        // closed, so decoding below still works.
                        byteBuffer = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, filesizebyte - sizebyte, sizebyte);
                        raf.close();
                        raf.getChannel().close();
                        String resultStr = decoder.decode(byteBuffer).toString();
                        // An empty decoded slice yields a single space rather than an empty
                        // string.
                        if (resultStr != null && !resultStr.equals("")) {
                            Log.v(TAG, " resultStr.length = " + resultStr.length());
                            errorTxt.append(resultStr);
                        } else {
                            Log.v(TAG, " resultStr is null ");
                            errorTxt.append(" ");
                        }
                        // 回收已读写到内存的文件
                        raf.close();
                        raf = null;

                    } else if (frontorLast == 0) {
                        Log.v(TAG, " frontorLast =  0  read  front");
                        // 把文件放到内存中，从文件开头开始，映射 sizebyte 字节
                        raf = new RandomAccessFile(file, "rw");
                        // Maps offsets 0 to sizebyte - 1 from the start of the file.
                        byteBuffer = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, sizebyte);
                        raf.close();
                        raf.getChannel().close();
                        String resultStr = decoder.decode(byteBuffer).toString();
                        if (resultStr != null && !resultStr.equals("")) {
                            Log.v(TAG, " resultStr.length = " + resultStr.length());
                            errorTxt.append(resultStr);
                        } else {
                            Log.v(TAG, " resultStr is null ");
                            errorTxt.append(" ");
                        }
                        // 回收已读写到内存的文件
                        raf.close();
                        raf = null;
                        Log.v(TAG, " resultStr = " + errorTxt);
                    } else {
                        return "EOF";
                    }
                    return errorTxt.toString();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after the returns above as well, closing whichever reader or file was
                // opened.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                        bufferedReader = null;
                    }
                    if (raf != null) {
                        raf.close();
                        raf = null;
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                        inputStreamReader = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "EOF";
    }

    public static List<File> getLogFiles(File pLogFolder) {
        // listFiles returns null when pLogFolder is not a directory or cannot be read.
        File[] files = pLogFolder.listFiles();

        // A null listing gives Collections.emptyList(), which cannot be modified, while a real
        // listing is copied into a modifiable ArrayList. Callers that add or remove items must
        // allow for both, and the order is whatever listFiles returns.
        if (files == null)
            return Collections.emptyList();

        return new ArrayList<File>(Arrays.asList(files));
    }

    /*************************************
     * 返回字符串末尾指定大小（sizek KB）的内容
     * if 字符串长度不超过要求大小，直接返回
     * else 从末尾截取指定大小
     *************************************/
    public static String getSizeString(String file, long sizek) {
        String headerOutput = " ";
        if (file != null) {
            // The limit is compared with String.length(), so it counts chars, not bytes. Example:
            // sizek 2 gives 2048, and a 5000-char string returns substring(2952), its last 2048
            // chars.
            long param = sizek * 1024;
            try {
                if (file.length() <= param) {
                    return file;
                } else {
                    int startInt = (int) (file.length() - param);
                    return file.substring(startInt, file.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null input returns a single space.
        return headerOutput;
    }

    public static InputStream getStringInputStream(String string) {
        byte[] b;
        try {
            b = string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            b = "change str to json format utf-8 fail".getBytes();
            e.printStackTrace();
        }

        return new ByteArrayInputStream(b);
    }

    /*************************************
     * 如果日志文件太大，需要指定大小文件返回的话，写此函数
     *************************************/
    public synchronized static void writeFileToOutputStream(File file,
                                                            long filesizebyte, int frontorLast,
                                                            OutputStream out) {
        // Copies the file into out in one of three ways. The whole file is copied when its length
        // is at most filesizebyte; otherwise the tail is copied for frontorLast 1, the head for 0,
        // and nothing for other values. out is never closed here.
        byte[] buffer = new byte[1024];
        RandomAccessFile raf = null;
        if (file != null) {
            // 获取日志文件的大小
            long sizebyte = file.length();
            Log.v(TAG, "sizebyte.length = " + sizebyte);
            // In the whole-file branch, writeInputStreamToOutputStream closes the FileInputStream
            // itself. raf, used by the other two branches, is closed in finally.
            try {
                // 判断指定大小与文件大小比较
                if (sizebyte <= filesizebyte) {
                    // 说明定义的文件大小大于原有日志文件，把原文件中信息都读出
                    writeInputStreamToOutputStream(new FileInputStream(file), out);
                } else {
                    int bytesRead;
                    // 说明原有日志文件大于定义的文件大小，需要分割字符文件
                    if (frontorLast == 1) {
                        Log.v(TAG, " frontorLast =  1  read  last");
                        // 从 sizebyte - filesizebyte 处开始读取，到文件末尾结束
                        raf = new RandomAccessFile(file, "rw");
                        // Example: a 6291456-byte file with filesizebyte 4194304 skips the first
                        // 2097152 bytes. writeRAFToOutputStream then copies from there and applies
                        // its own sLogSize cap.
                        raf.seek(sizebyte - filesizebyte);
                        writeRAFToOutputStream(raf, out);
                    } else if (frontorLast == 0) {
                        Log.v(TAG, " frontorLast =  0  read  front");
                        raf = new RandomAccessFile(file, "rw");
                        try {
                            bytesRead = raf.read(buffer);
                            // 从文件开头开始读取，到 filesizebyte 结束
                            while (bytesRead != -1 && raf.getFilePointer() <= filesizebyte) {
                                Log.v(TAG, "raf.getFilePointer() = " + raf.getFilePointer());
                                Log.v(TAG, "filesizebyte = " + filesizebyte);
                                out.write(buffer, 0, bytesRead);
                                bytesRead = raf.read(buffer);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (raf != null) {
                        raf.close();
                        raf = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将输入流写入输出流，写入量超过 ConfigHelper.sLogSize 后停止，并关闭输入流
     */
    public static OutputStream writeInputStreamToOutputStream(InputStream inputStream,
                                                              OutputStream mOutputStream) {
        // 先写入输出流
        int bytesRead = 0;
        int length;
        byte[] buffer = new byte[1024];
        try {
            // The first chunk is written before counting starts, and the counter includes the
            // chunk just read but not yet written. Example with sLogSize 4194304: after k writes
            // the counter is k * 1024, so the loop stops when k reaches 4097, with 4195328 bytes
            // written.
            length = inputStream.read(buffer);
            bytesRead = 0;
            while (length != -1) {
                mOutputStream.write(buffer, 0, length);
                length = inputStream.read(buffer);
                bytesRead += length;
                if (bytesRead > ConfigHelper.sLogSize) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The input stream is closed here even though the caller opened it. The output stream
            // is returned open.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mOutputStream;
    }

    public static void writeLogFileToOutputStream(Context pContext, OutputStream out,
            String mapLog) {
        /**************************************************
         * 开始写入日志到流中
         **************************************************/
        Log.v(TAG, "writeLogFileToOutputStream ");
        // The output is a begin marker, then a body, then an end marker. The body is the tail of
        // the mapped log file, a logcat dump, or both.
        writeStringToOutputStream(
                "*************************Logcat Begin*************************\n",
                out);
        File file = new File(mapLog);
        Log.v(TAG, "mMapLog file.path() = " + file.getAbsolutePath());
        boolean isUploadOnlyBuffer = ConfigHelper.sIsUploadBufferOnly; //是否仅上传内存中数据
        Log.v(TAG, "isUploadOnlyBuffer = " + isUploadOnlyBuffer);
        // A logcat dump replaces the file when the file is missing or sIsUploadBufferOnly is set.
        if (!file.exists() || isUploadOnlyBuffer) {
            String text = (isUploadOnlyBuffer) ? " ConfigHelper.isUploadOnlyBuffer() is true" : " mMapLog file is not exist";
            Log.v(TAG, text);
            writeLogcatProcessToOutputStream(out);
        } else {
            if (file.length() > 0) {
                Log.v(TAG, "mMapLog file.length() = " + file.length());

                try {
                    // Passing sLogSize with frontorLast 1 means only the last sLogSize bytes of a
                    // larger file are sent.
                    FileHelper.writeFileToOutputStream(file, ConfigHelper.sLogSize,
                            1, out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When LogRecordSetting reports no logcat reader, a note line and a logcat dump
                // are appended after the file content.
                boolean isLogcatReaderExist = LogRecordSetting.getInstance().getLogcatReaderExist(pContext);
                if (!isLogcatReaderExist) {
                    Log.v(TAG,
                            "writeLogcatProcessToOutputStream , beacuse  LogcatReader is not Exist ");
                    writeStringToOutputStream(
                            "writeLogcatProcessToOutputStream , beacuse  LogcatReader is not Exist \n",
                            out);
                    writeLogcatProcessToOutputStream(out);
                }
            } else {
                Log.v(TAG,
                        "writeLogcatProcessToOutputStream , beacuse mMapLog file.length() = "
                                + file.length());
                // An empty file also falls back to a logcat dump.
                writeLogcatProcessToOutputStream(out);
            }
        }

        writeStringToOutputStream(
                "\n*************************Logcat End*************************\n\n",
                out);
    }

    private static void writeLogcatProcessToOutputStream(OutputStream out) {
        List<String> args = RuntimeHelper.getLogcatArgs();
        // -d makes logcat dump its buffer and exit, so the command ends instead of streaming. The
        // list returned by getLogcatArgs is changed in place here.
        args.add("-d");
        try {
            // A failure is only logged; whatever was written before it stays in out.
            RuntimeHelper.execNormaInputStream(args, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeRAFToOutputStream(RandomAccessFile raf,
                                              OutputStream mOutputStream) {
        // 先写入输出流
        int bytesRead = 0;
        int length;
        byte[] buffer = new byte[1024];
        try {
            // Reads from raf's current position, so callers seek first. The cap works the same way
            // as in writeInputStreamToOutputStream, and raf is left open for the caller to close.
            length = raf.read(buffer);
            bytesRead = 0;
            while (length != -1) {
                mOutputStream.write(buffer, 0, length);
                length = raf.read(buffer);
                bytesRead += length;
                if (bytesRead > ConfigHelper.sLogSize) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字符串以 UTF-8 写入输出流，超过 ConfigHelper.sLogSize 时只写入末尾部分
     */
    public static OutputStream writeStringToOutputStream(String string,
                                                         OutputStream mOutputStream) {

        try {
            // 先写入输出流
            int stringLength = string.length();
            // The cap counts chars, not bytes, so non-ASCII text can encode to more than sLogSize
            // bytes. When the string is cut, its earliest chars are dropped and the end is kept.
            if (stringLength > ConfigHelper.sLogSize) {
                string = string.substring(stringLength - ConfigHelper.sLogSize);
            }
            mOutputStream.write(string.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mOutputStream;
    }

    public static void writeTraceFileToOutputStream(Context pContext,
                                                    OutputStream out) {
        /**************************************************
         * 开始写入 trace 到流中
         **************************************************/
        writeStringToOutputStream(
                "*************************Trace Begin*************************\n",
                out);
        // The trace text passes through writeStringToOutputStream, so text longer than sLogSize
        // chars keeps only its end.
        String traceStr = TraceHelper.getTraceString(pContext);
        writeStringToOutputStream(traceStr, out);
        writeStringToOutputStream(
                "\n*************************Trace End*************************\n",
                out);
    }

    /**
     * Deletes children depth-first and returns false at the first one that cannot be deleted, by
     * which point part of the tree may already be gone. A plain file has a null listing and goes
     * straight to dir.delete(). A null argument counts as success.
     */
    public static synchronized boolean deleteFile(File dir) {
        if (dir != null) {
            try {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            if (!deleteFile(file)) {
                                return false;
                            }
                        } else if (!file.delete()) {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while listing or deleting is reported as failure.
                return false;
            }

            // 删除文件夹本身
            return dir.delete();
        } else
            return true;
    }
}
