package com.belvovia.soundtouch.activity.changeVoice;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File name, date and size helpers for the voice-change screens.
 */
public class Utils {

    /**
     * Puts suffix at the end of the file name, before its extension: /a/b.wav -> /a/b_output.wav.
     * A missing path counts as empty, so a screen opened without a recording still gets a name.
     */
    public static String addFileNameFrom(String path, String suffix) {
        if (path == null) {
            path = "";
        }
        int dot = extensionIndex(path);
        return path.substring(0, dot) + suffix + path.substring(dot);
    }

    /**
     * Replaces the extension (or adds one when there is none); ext includes its dot, e.g. ".wav".
     */
    public static String changeFileExtensionTo(String path, String ext) {
        if (path == null) {
            path = "";
        }
        return path.substring(0, extensionIndex(path)) + ext;
    }

    /**
     * Gives the file a new name in the same folder, keeping its extension.
     */
    public static String changeFileNameTo(String path, String name) {
        if (path == null) {
            path = "";
        }
        int slash = path.lastIndexOf('/') + 1;
        return path.substring(0, slash) + name + path.substring(extensionIndex(path));
    }

    /**
     * Index of the extension's dot in the last path segment, or the length when it has none.
     */
    private static int extensionIndex(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? dot : path.length();
    }

    public static String getCurDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Seconds as mm:ss, the form the timers show.
     */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Size of a file, or of everything in a folder, as B, KB, MB or GB (e.g. 12.5KB).
     */
    public static String getAutoFileOrFilesSize(String path) {
        double size = sizeOf(new File(path));
        DecimalFormat df = new DecimalFormat("0.##");
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024 * 1024)) + "MB";
        }
        return df.format(size / (1024 * 1024 * 1024)) + "GB";
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
