/*
 * Small file helpers: write a string to a file, read a whole file back as a string, and empty a
 * directory tree.
 */
package com.example.updatelibrary.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    /**
     * 写文件
     */
    public static void writeAllText(File file, String content) {
        // Replaces the file's content rather than appending. Any IOException is dropped, so the
        // caller cannot tell whether the write happened.
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(content);
            writer.flush();
        } catch (IOException e) {

        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * 读取文件全部内容，读取出错时返回null
     */
    public static String readAllText(File filePath) {
        // A missing path or a directory yields "", while a read failure yields null, so callers
        // must handle both results.
        if (!filePath.isFile()) {
            return "";
        }
        FileReader reader = null;
        char[] buff = new char[1024];
        int length = 0;
        StringBuilder sb = new StringBuilder();
        String result = null;
        try {
            reader = new FileReader(filePath);
            // ready() decides when to stop. read returns how many chars landed in buff, and only
            // that many are appended.
            while (reader.ready()) {
                length = reader.read(buff);
                sb.append(buff, 0, length);
            }
            result = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 删除文件夹下的所有子文件
     */
    public static void deleteAllChildFiles(File dir) {
        // Works depth-first: each subdirectory is emptied before its own delete, because
        // File.delete fails on a non-empty directory. dir itself is kept, and delete results are
        // ignored.
        if (dir != null && dir.exists()) {
            File[] deleteFiles = dir.listFiles();
            if (deleteFiles != null) {
                for (File deleteFile : deleteFiles) {
                    if (deleteFile.isDirectory()) {
                        deleteAllChildFiles(deleteFile);
                        deleteFile.delete();
                    } else {
                        deleteFile.delete();
                    }
                }
            }
        }
    }

}
