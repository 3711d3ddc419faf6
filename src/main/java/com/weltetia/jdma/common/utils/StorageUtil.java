/*
 * Reads and writes small text files under the storage directory, inside a subfolder named after
 * the package and then folderName, and stores strings in the default SharedPreferences. readFile
 * and writeFile build the same path from StoragePathUtil.getStorageDir, and parseMap turns text
 * read back into a key-value map. Failures are printed and swallowed, not passed on.
 */
package com.weltetia.jdma.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StorageUtil {
    /**
     * Public and mutable; changing it moves where both readFile and writeFile look.
     */
    public static String folderName = "JDMtaUtils";

    public static String readFile(Context context, String filename) {
        String content = "";
        // Returns "" when context or the storage directory is null, and also further down when the
        // file is missing.
        if (context == null || StoragePathUtil.getStorageDir(context) == null) {
            return content;
        }

        String sdcardPath = StoragePathUtil.getStorageDir(context).getAbsolutePath();
        String packagename = context.getPackageName();
        File jdmautils = new File(sdcardPath + "/" + packagename + "/" + folderName);
        // The folder is created even on a read, so a first read leaves an empty folder behind.
        if (!jdmautils.exists()) {
            jdmautils.mkdirs();
        }

        File file = new File(sdcardPath + "/" + packagename + "/" + folderName + "/" + filename);
        if (!file.exists()) {
            return "";
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                // Each line is followed by TextConstants.LINE_SEPARATOR in place of the file's own
                // line endings; lines "a" and "b" give "a", separator, "b", separator, and the
                // trailing separator is cut below.
                content += tempString + TextConstants.LINE_SEPARATOR;
            }
            int validPos = content.lastIndexOf(TextConstants.LINE_SEPARATOR);
            if (content != null && content.length() >= validPos) {
                content = content.substring(0, validPos);
            }

            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return content;
    }

    /**
     * Splits the text on TextConstants.LINE_SEPARATOR, which String.split reads as a regex, and
     * skips lines without TextConstants.KEY_VALUE_SEPARATOR. Each line is cut at the first
     * separator, so the value keeps any later ones. Key and value are trimmed, a repeated key
     * keeps its last value, and a null argument throws.
     */
    public static Map<String, String> parseMap(String context) {
        Map<String, String> map = new HashMap<String, String>();
        for (String lineText : context.split(TextConstants.LINE_SEPARATOR)) {
            int equalPos = lineText.indexOf(TextConstants.KEY_VALUE_SEPARATOR);
            if (equalPos == -1) {
                continue;
            }
            String key = lineText.substring(0, equalPos);
            String value = lineText.substring(equalPos + TextConstants.KEY_VALUE_SEPARATOR.length());
            map.put(key.trim(), value.trim());
        }
        return map;
    }

    public static void writeFile(Context context, String filename, String content) {
        // Unlike readFile, there is no null guard here, so context and the storage directory must
        // be non-null.
        String sdcardPath = StoragePathUtil.getStorageDir(context).getAbsolutePath();
        String packagename = context.getPackageName();
        File jdmautils = new File(sdcardPath + "/" + packagename + "/" + folderName);
        if (!jdmautils.exists()) {
            jdmautils.mkdirs();
        }

        File file = new File(sdcardPath + "/" + packagename + "/" + folderName + "/" + filename);
        FileWriter fw = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter replaces any existing content and writes in the platform default charset.
            fw = new FileWriter(file);
            fw.write(content);
            fw.flush();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public static String getPreference(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when the key is absent.
        return prefs.getString(key, "");
    }

    public static void putPreference(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply() writes asynchronously, while commit() blocks until the write finishes.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
