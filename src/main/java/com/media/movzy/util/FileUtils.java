/*
 * Small file helpers. appendToFile writes one CRLF-terminated line to a file under an app folder
 * on external storage, on a ThreadUtils background task. It first makes the folder and file
 * through createFile and ensureDirectory. readTextFile loads a .txt file as UTF-8 into one string.
 * I/O failures are logged or printed rather than thrown, so callers see only an empty result or a
 * missing file.
 */
package com.media.movzy.util;

import android.os.Environment;
import android.util.Log;

import com.media.movzy.R;
import com.media.movzy.mvc.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件操作工具类
 */
public class FileUtils {
    /**
     * 记录文件数据
     */
    public static void appendToFile(final String content, final String fileName) {
        // The write runs as a task on ThreadUtils, so this method returns before the file is
        // touched.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The path is the external storage root, then the package_name string with "data"
                // joined directly to it, then a separator. The trailing separator matters because
                // createFile and the line below both append the file name with no separator of
                // their own.
                String sdCardDir = Environment.getExternalStorageDirectory() + File.separator + ViewUtils.getString(R.string.package_name) + "data" + File.separator;
                createFile(sdCardDir, fileName);
                String filName = sdCardDir + fileName;
                String strContent = content + "\r\n";
                try {
                    File file = new File(filName);
                    // createFile normally creates the file already. This check repeats it with
                    // mkdirs, so missing parent levels are made too, since ensureDirectory creates
                    // only the last level.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // The stream is opened without append mode, so each call replaces the file's
                    // contents with just this one line.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(strContent.getBytes());
                        fileOutputStream.flush();
                    } finally {
                        // Closing in finally releases the descriptor even when write or flush
                        // throws; that exception still reaches the catch below.
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                    Log.e("TestFile", "Error on write File:" + e);
                }
            }
        });
    }

    /**
     * folderPath must end with a separator, because the two strings are joined as-is. The File is
     * returned even if creation failed, so its existence isn't guaranteed.
     */
    public static File createFile(String folderPath, String fileName) {
        ensureDirectory(folderPath);
        File file = null;
        try {
            String filePath = folderPath + fileName;
            file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 确保文件夹存在
     *
     * @param path
     */
    public static void ensureDirectory(String path) {
        // mkdir creates only the final directory, so a missing parent makes it fail without
        // notice, and any exception is swallowed.
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception localException) {
        }
    }

    public static String readTextFile(File file) {
        String fileContent = "";
        // Only non-directories whose name ends in "txt" are read. Anything else returns the empty
        // string, as do read errors.
        if (!file.isDirectory() && file.getName().endsWith("txt")) {
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                while (true) {
                    String line = buffreader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Each line is re-terminated with "\n", so CRLF files come back with LF
                    // endings, and a newline follows even the last line.
                    fileContent = fileContent + line + "\n";
                }

                instream.close();

                return fileContent;
            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            }
        }

        return fileContent;
    }
}
