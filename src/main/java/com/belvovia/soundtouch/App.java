/*
 * Application subclass that stores itself in a static field at startup, runs LibraryInit, and
 * builds the file paths used for recordings. Working recordings sit in a bbVoice folder, kept in
 * app-specific external storage or else in the internal cache. Processed results go in that
 * folder's user_save subfolder, and exported files go in a ChangeVoice folder. It also holds ad
 * and feature flags that other code sets at runtime.
 */
package com.belvovia.soundtouch;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.tc.library.LibraryInit;
import com.tc.library.utils.DebugLogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class App extends MultiDexApplication {

    public final String VOICE_FILE_SUFFIX = ".wav";

    /**
     * Set in onCreate, so getApplication returns null until the framework has created the
     * application.
     */
    private static App app;

    public static App getApplication() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;

        LibraryInit.init(this);
    }

    /**
     * Uses app-specific external storage when media is mounted or primary storage is not
     * removable, and only if getExternalFilesDir returns a directory. Otherwise it falls back to
     * the internal cache directory. Every call appends bbVoice and creates that folder if it is
     * missing, logging whether mkdirs succeeded.
     */
    private String getCacheFilePath() {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File file = getExternalFilesDir(null);
            if (file != null) {
                cachePath = file.getPath();
            }
        }
        if (cachePath == null) {
            cachePath = getCacheDir().getPath();
        }

        File file = new File(cachePath + "/bbVoice");
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            DebugLogUtil.d("录音文件目录创建 " + ret);
        }

        return file.getPath();
    }

    /**
     * The trailing slash lets the methods below append file names directly; for example,
     * getOriginRecording yields a path ending in bbVoice/origin_recording.wav.
     */
    public String getCacheRoot() {
        return getCacheFilePath() + "/";
    }

    public String getOriginRecording() {
        return getCacheRoot() + "origin_recording" + VOICE_FILE_SUFFIX;
    }

    public String recordingCanByModify() {
        return getCacheRoot() + "recordingCanByModify" + VOICE_FILE_SUFFIX;
    }

    //目录下存放已经处理过后的录音文件
    public String getRootDirectoryBySave() {
        String path = getCacheRoot() + "user_save";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Above Android 9 the folder is the app's own Music/ChangeVoice directory, and an empty string
     * is returned when external storage is not mounted, so callers must check for it. On older
     * versions the folder sits at the external storage root, with no state check.
     */
    public String getSavedPath() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (isExternalStorageWritable()) {
                File targetFile = new File(getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "ChangeVoice");
                if (!targetFile.exists()) {
                    targetFile.mkdirs();
                    Log.i("MainActivity", "录音文件存储路径为： " + targetFile);
                }
                return targetFile.getAbsolutePath();
            } else {
                Log.e("MainActivity", "ExternalStorage is not Writable");
                return "";
            }
        } else {
            File path = new File(Environment.getExternalStorageDirectory().getPath() + "/ChangeVoice");
            if (!path.exists()) {
                path.mkdirs();
            }
            return path.getAbsolutePath();
        }
    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The file name is the current local time as 14 digits, so two calls within the same second
     * return the same path.
     */
    public String savePathOfVoiceChange() {
        SimpleDateFormat smt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        return getRootDirectoryBySave() + "/" + smt.format(date) + VOICE_FILE_SUFFIX;
    }

    public static App getInstance()
    {
        if (app == null)
        {
            app = new App();
        }
        return app;
    }

    //穿山甲
    private boolean showCsj;
    //开屏页广告
    private boolean showSplashAd;
    //激励视频
    private boolean showRewardAd;
    //插屏广告
    private boolean showChaping;
    //banner广告
    private boolean showBanner;

    //元声
    private boolean showYuanSheng;

    /**
     * These flags start false and change only through the setters below; they live in memory only,
     * so they reset whenever the process restarts.
     */
    public boolean isShowCsj() {
        return showCsj;
    }

    public boolean isShowSplashAd() {
        return showSplashAd;
    }

    public boolean isShowRewardAd() {
        return showRewardAd;
    }

    public boolean isShowChaping() {
        return showChaping;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean isShowYuanSheng() {
        return showYuanSheng;
    }

    public void setShowCsj(boolean showCsj) {
        this.showCsj = showCsj;
    }

    public void setShowSplashAd(boolean showSplashAd) {
        this.showSplashAd = showSplashAd;
    }

    public void setShowRewardAd(boolean showRewardAd) {
        this.showRewardAd = showRewardAd;
    }

    public void setShowChaping(boolean showChaping) {
        this.showChaping = showChaping;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setShowYuanSheng(boolean showYuanSheng) {
        this.showYuanSheng = showYuanSheng;
    }
}
