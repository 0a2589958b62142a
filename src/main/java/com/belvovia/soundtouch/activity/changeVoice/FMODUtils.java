/*
 * Java side of the native audio library: static native methods for playing a file with a preset
 * mode or with custom speed, pitch and tremolo, writing either variant to a file, and pausing
 * playback. The integer mode constants match the grid positions used by the voice-change screen.
 * The native libraries load when the class initialises, before any of these methods can run.
 */
package com.belvovia.soundtouch.activity.changeVoice;

public class FMODUtils {

    /**
     * Values 0 to 13 are the indices of the preset entries in the voice grid.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_LUOLI = 1;
    public static final int MODE_DASHU = 2;
    public static final int MODE_JINGSONG = 3;
    public static final int MODE_GAOGUAI = 4;
    public static final int MODE_KONGLING = 5;
    public static final int MODE_VALLEY = 6;    //山谷
    public static final int MODE_HALL = 7;      //大厅
    public static final int MODE_CLASSROOM = 8; //教室

    //vip
    public static final int MODE_LIVEPERFORMANCE = 9;   //演唱会
    public static final int MODE_MINIONS = 10;  //小黄人
    public static final int MODE_SLOWLY = 11;   //龟速
    public static final int MODE_CHORUS = 12;   //合唱
    public static final int MODE_DISTORTION = 13;


    public native static void playSoundWithParameter(String filePath,float speed,float pitch,float tremolo);

    /**
     * 播放文件
     *
     * @param fileName 文件路径
     * @param mode     变音效果
     */
    public native static void changeVoiceWithFile(String fileName, int mode);

    public native static void audioWriteToFile(String fileName,  int mode, String toFileName, int timeLength);

    public native static void audioCusWriteToFile(String fileName, String toFileName,int timeLength,float speed,float pitch,float tremolo);

    //音频暂停
    public native static void audioPause();

    static {
        // Loaded in this order by the static initialiser; a missing library throws
        // UnsatisfiedLinkError at that point.
        System.loadLibrary("fmodL");
        System.loadLibrary("fmod");
        System.loadLibrary("changervoice");
    }

}
