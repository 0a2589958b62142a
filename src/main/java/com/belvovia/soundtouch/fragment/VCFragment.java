/*
 * Runs the main voice-changer screen and a floating quick-record panel. init() sets up the screen
 * width, a shared SoundTouchClient, the buttons, a banner, permissions and the recorder settings.
 * The quick-record button builds two FloatWindow entries: an expanded panel and a small icon,
 * shown one at a time. Inside the panel, pressing and holding records through the SoundTouchClient
 * while a one-second Rx timer updates the clock. Preset buttons write pitch, rate and tempo into
 * static SoundTouchThread fields and then call playOld(). List rows play clips through one
 * MediaPlayer. status, mDisposable, listId and fileList are shared across these handlers.
 */
package com.belvovia.soundtouch.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.App;
import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.SoundTouchClient;
import com.belvovia.soundtouch.SoundTouchThread;
import com.belvovia.soundtouch.activity.CollectionListActivity;
import com.belvovia.soundtouch.activity.LocalActivity;
import com.belvovia.soundtouch.activity.MyVoiceActivity;
import com.belvovia.soundtouch.activity.StringListActivity;
import com.belvovia.soundtouch.activity.WebViewActivity;
import com.belvovia.soundtouch.adapter.GridAdapter;
import com.belvovia.soundtouch.adapter.StringAdapter;
import com.belvovia.soundtouch.helper.GlideImageLoader;
import com.belvovia.soundtouch.helper.Util;
import com.jaeger.library.StatusBarUtil;
import com.lqr.audio.AudioRecordManager;
import com.lqr.audio.IAudioRecordListener;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.Screen;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kr.co.namee.permissiongen.PermissionGen;

import permison.FloatWindowManager;

/**
 * Acts as click handler, grid-preset receiver, SoundTouchClient playback callback and string-list
 * receiver; each interface is served by a method below.
 */
public class VCFragment extends BaseUiFragment implements View.OnClickListener, GridAdapter.Click, SoundTouchClient.Player, StringAdapter.StringClick {
    public LinearLayout mRoot;
    private File mAudioDir;
    private PopupWindow mPopupWindow;
    private int width;
    /**
     * Static, so every instance shares one client, and each init() call replaces it with a new
     * one. The panel's record, play and preset handlers all go through this reference.
     */
    public static SoundTouchClient soundTouchClient;
    public ImageView playImg;
    public static final String EXTRA_OUTPUT_FILENAME = "com.jmolsmobile.extraoutputfilename";

    private View floatView;
    private TextView title;
    private RecyclerView recyclerView;
    private List<Integer> listId;
    private List<File> fileList;
    private GridAdapter mAdapter;

    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFail() {

        }
    };

    private PopupWindow mRecordWindow;
    /**
     * Non-null only between startRecord() and stopRecord(). startRecord() uses it as a guard so
     * that a second call does not open another recorder.
     */
    private MediaRecorder mr;
    private File soundFile;
    /**
     * Holds the last tick from startTime(), from 0 up to 60.
     */
    public long countTime;
    private boolean isRecord;

    /**
     * Each index is 0 until its type button is first pressed. After that, index1 stays in 1–3,
     * index2 in 4–6 and index3 in 7–9, so the three buttons read separate slices of the pitch,
     * rate and tempo arrays.
     */
    private int index1 = 0;
    private int index2 = 0;
    private int index3 = 0;
    private String[] list1 = new String[]{"御姐", "萝莉", "大叔"};
    private String[] list2 = new String[]{"高调", "低调", "无混响"};
    private String[] list3 = new String[]{"长音", "短音", "无背景音"};

    /**
     * pitch, rate and tempo are parallel arrays of 15 entries, indexed by preset position. Entry 0
     * is all zeros. Any position passed to click() or indexPlay() must be in 0–14 or the array
     * read throws.
     */
    float[] pitch = new float[]{0f, 10f, 7f, 7f, -11f, 0f, -8f, 7.8f, 0f, 5f, 12f, -10f, -5f, 0f, -15f};
    private MediaPlayer player = new MediaPlayer();
    float[] rate = new float[]{0f, -0.7f, 20.5f, -12f, -2f, 50f, -1.7f, 1f, -50f, 12f, 5f, 5f, -30f, -50f, -10f};
    /**
     * 0 means idle or stopped and 1 means the original recording is playing. The play button and
     * over() flip it, and click() refuses presets while it is 0.
     */
    public int status = 0;
    float[] tempo = new float[]{0f, 0.5f, -9f, -15f, 20f, 50f, -3.6f, 0f, 50f, 10f, 15f, 50f, 50f, 100f, 60f};



    /**
     * Wires the top-level buttons to onClick, loads a two-image banner, and builds the menu popup.
     * The banner and the buttons are found inside the view passed in, so that view must already be
     * inflated.
     */
    private void initView(View view) {
        StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(getContext(), R.color.blue));
        //背景
        mRoot = view.findViewById(R.id.root);
        //分享
        view.findViewById(R.id.share).setOnClickListener(this);

        //快速录音
        view.findViewById(R.id.lab1).setOnClickListener(this);
        //我的收藏
        view.findViewById(R.id.lab2).setOnClickListener(this);
        //教程与反馈
        view.findViewById(R.id.lab3).setOnClickListener(this);
        //本地
        view.findViewById(R.id.lab4).setOnClickListener(this);

        //轮播图
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.banner1);
        list.add(R.drawable.banner2);
        Banner banner = view.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // position is the banner index, so the first image opens a web page whose title ends in 0.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "轮播图标题" + position);
                intent.putExtra("url", "https://m.baidu.com");
                startActivity(intent);
            }
        });

        // Only builds the popup window; nothing here shows it.
        initPopupWindow();
    }


    //获取位置边界
    private boolean isCancelled(View view, MotionEvent event) {
        // Returns true when the finger's raw screen position leaves the view's horizontal span, or
        // rises more than 40 px above its top. For example, with the top at y 500 a touch at y 450
        // is cancelled (450 < 460), while y 470 is not. Touches below the view are never treated
        // as cancelled.
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int left = locations[0];
        int top = locations[1];
        int right = left + view.getWidth();
        int bounding = 40;
        if (event.getRawX() < left || event.getRawX() > right || event.getRawY() < top - bounding) {
            return true;
        }
        return false;
    }


    /**
     * Asks for all five permissions in one PermissionGen request with code 100. The request
     * returns at once, so init() goes on to initRecord() before the user answers.
     */
    private void requestPermisstion() {
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.WAKE_LOCK,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SYSTEM_ALERT_WINDOW)
                .request();
    }

    /**
     * Caps AudioRecordManager recordings at 120 seconds and points its output at a folder under
     * external storage. The folder is created first when it is missing; the result of mkdirs() is
     * ignored.
     */
    private void initRecord() {
        //最大录音时长120秒
        AudioRecordManager.getInstance(getContext()).setMaxVoiceDuration(120);
        // Same path on every call, so repeated calls reuse the folder.
        mAudioDir = new File(Environment.getExternalStorageDirectory(), "voiceChanger");

        if (!(mAudioDir.exists())) {
            mAudioDir.mkdirs();
        }

        AudioRecordManager.getInstance(getContext()).setAudioSavePath(mAudioDir.getAbsolutePath());
    }

    /**
     * Registers one listener on the AudioRecordManager singleton, replacing any earlier one. The
     * listener drives a full-screen tip popup: initTipView creates it, the set*TipView methods
     * restyle it, and destroyTipView removes it.
     */
    private void initRecordListener() {
        AudioRecordManager.getInstance(getContext()).setAudioRecordListener(new IAudioRecordListener() {
            // These fields belong to the listener, not the fragment, so the fragment's own
            // mRecordWindow is untouched by this popup.
            private PopupWindow mRecordWindow;
            private ImageView mStateIV;
            private TextView mStateTV;
            private TextView mTimerTV;

            @Override
            public void initTipView() {
                View view = View.inflate(getContext(), R.layout.popup_audio_wi_vo, null);
                mStateIV = view.findViewById(R.id.rc_audio_state_image);
                mStateTV = view.findViewById(R.id.rc_audio_state_text);
                mTimerTV = view.findViewById(R.id.rc_audio_timer);
                // Full-screen and made non-touchable below, so it overlays the screen without
                // taking input while recording runs.
                mRecordWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Shown over mRoot, so initView must have run before any recording starts.
                mRecordWindow.showAtLocation(mRoot, Gravity.CENTER, 0, 0);
                mRecordWindow.setFocusable(true);
                mRecordWindow.setOutsideTouchable(false);
                mRecordWindow.setTouchable(false);
            }

            @Override
            public void setTimeoutTipView(int time) {

            }

            @Override
            public void setRecordingTipView() {
                // Skips restyling once destroyTipView has cleared the popup, or before initTipView
                // has created it.
                if (mRecordWindow != null) {
                    mStateIV.setVisibility(View.VISIBLE);
                    mStateIV.setImageResource(R.drawable.ic_volume_1);
                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.voice_rec);
                    mStateTV.setBackgroundResource(R.drawable.bg_voice_popup);
                    mTimerTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void setAudioShortTipView() {

            }

            @Override
            public void setCancelTipView() {
                if (mRecordWindow != null) {
                    mTimerTV.setVisibility(View.GONE);
                    mStateIV.setVisibility(View.VISIBLE);
                    mStateIV.setImageResource(R.drawable.ic_volume_cancel);
                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.voice_cancel);
                    mStateTV.setBackgroundResource(R.drawable.corner_voice_style);
                }
            }

            @Override
            public void destroyTipView() {
                // Dismisses the popup and clears the window and its three views together, so the
                // null checks above see one consistent state.
                if (mRecordWindow != null) {
                    mRecordWindow.dismiss();
                    mRecordWindow = null;
                    mStateIV = null;
                    mStateTV = null;
                    mTimerTV = null;
                }
            }

            @Override
            public void onStartRecord() {

            }

            @Override
            public void onFinish(Uri audioPath, int duration) {
                // Shows the success toast only when the reported file is actually on disk;
                // duration is not used.
                File file = new File(audioPath.getPath());
                if (file.exists()) {
                    Toast.makeText(getContext(), "录制成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAudioDBChanged(int db) {
                // Uses integer buckets of 5: db 0–4 gives image 1, 12 gives image 3 (12 / 5 = 2),
                // 30–34 gives image 7, and 35 or more falls to image 8. mStateIV is used without a
                // null check, so this needs initTipView to have run and destroyTipView not to have
                // run yet.
                switch (db / 5) {
                    case 0:
                        mStateIV.setImageResource(R.drawable.ic_volume_1);
                        break;
                    case 1:
                        mStateIV.setImageResource(R.drawable.ic_volume_2);
                        break;
                    case 2:
                        mStateIV.setImageResource(R.drawable.ic_volume_3);
                        break;
                    case 3:
                        mStateIV.setImageResource(R.drawable.ic_volume_4);
                        break;
                    case 4:
                        mStateIV.setImageResource(R.drawable.ic_volume_5);
                        break;
                    case 5:
                        mStateIV.setImageResource(R.drawable.ic_volume_6);
                        break;
                    case 6:
                        mStateIV.setImageResource(R.drawable.ic_volume_7);
                        break;
                    default:
                        mStateIV.setImageResource(R.drawable.ic_volume_8);
                        break;
                }
            }
        });
    }

    /**
     * Handles the share button and the four labelled buttons. Only lab1 touches the floating
     * windows; the others open activities.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                Util.goShare(getContext(), "变声器分享", "分享给朋友");
                break;
            case R.id.lab1:
                //快速录音
                // The panel is inflated once, so the fields stay bound to the panel that is shown.
                if (floatView == null) {
                    floatView = LayoutInflater.from(getContext()).inflate(R.layout.view_float, null);
                    initFloatView(floatView);
                }

                // Once the tagged panel exists, a tap just expands it and hides the icon, so the
                // windows are built only on the first pass.
                if (FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT") != null) {
                    FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT").show();
                    FloatWindow.get("FLOW_WINDOW_TAG_VIEW").hide();
                    return;
                }

                // Builds the windows only when checkSelfPermission reports the overlay permission
                // as denied. Otherwise it hands off to FloatWindowManager.
                if (lacksPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    // Panel size is 55% of screen width by 31% of screen height. It sits 100 px
                    // from the left and 30% of the screen height down, and can be shown on the
                    // desktop.
                    FloatWindow
                            .with(getActivity().getApplicationContext())
                            .setView(floatView)
                            .setWidth(Screen.width, 0.55f)                               //设置控件宽高
                            .setHeight(Screen.height, 0.31f)
                            .setX(100)
                            .setTag("FLOW_WINDOW_TAG_LAYOUT")
                            .setY(Screen.height, 0.3f)
                            .setDesktopShow(true) //桌面显示
                            .setPermissionListener(mPermissionListener)
                            .setMoveType(3)
                            .build();

                    // Collapsed form of the panel: 15% × 15% of the screen, at the same position.
                    // Tapping it swaps back to the panel.
                    ImageView floatIcon = new ImageView(getContext());
                    floatIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_float));
                    //点击展开悬浮窗
                    floatIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT").show();
                            FloatWindow.get("FLOW_WINDOW_TAG_VIEW").hide();
                        }
                    });
                    FloatWindow
                            .with(getActivity().getApplicationContext())
                            .setView(floatIcon)
                            .setWidth(Screen.width, 0.15f)                               //设置控件宽高
                            .setHeight(Screen.height, 0.15f)
                            .setX(100)
                            .setY(Screen.height, 0.3f)
                            .setDesktopShow(true) //桌面显示
                            .setTag("FLOW_WINDOW_TAG_VIEW")
                            .setPermissionListener(mPermissionListener)
                            .setMoveType(3)
                            .build();

                    // Both windows are built, and then only the panel is left visible.
                    FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT").show();
                    FloatWindow.get("FLOW_WINDOW_TAG_VIEW").hide();
                } else {
                    // FloatWindowManager is responsible for asking for or showing the overlay
                    // here; no FloatWindow entries are built on this path.
                    FloatWindowManager.getInstance().applyOrShowFloatWindow(getContext());
                }
                break;
            case R.id.lab2:
                Intent intent2 = new Intent(getContext(), CollectionListActivity.class);
                intent2.putExtra("title", "我的收藏");
                startActivity(intent2);
                break;
            case R.id.lab3:
                Intent intent3 = new Intent(getContext(), StringListActivity.class);
                intent3.putExtra("title", "教程与反馈");
                startActivity(intent3);
                break;
            case R.id.lab4:
                startActivity(new Intent(getContext(), LocalActivity.class));
                break;
        }
    }

    /**
     * Inflates the full-screen menu and keeps it in mPopupWindow. Tapping the background view
     * (lay) dismisses it.
     */
    private void initPopupWindow() {
        View view = View.inflate(getContext(), R.layout.popup_main, null);

        //我的配音
        view.findViewById(R.id.card1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before starting the activity, so the menu is gone when the user
                // returns.
                mPopupWindow.dismiss();

                startActivity(new Intent(getContext(), MyVoiceActivity.class));
            }
        });

        view.findViewById(R.id.card2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        view.findViewById(R.id.card3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        view.findViewById(R.id.card4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike card1, this one does not dismiss the popup before opening the page.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "炫酷文字视频");
                intent.putExtra("url", "https://m.baidu.com");
                startActivity(intent);
            }
        });

        view.findViewById(R.id.lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void pause() {
    }

    /**
     * SoundTouchClient callback: resets status to 0, stops the client's recording, and restores
     * the play icon, so the next play tap starts playback again.
     */
    @Override
    public void over() {
        status = 0;
        soundTouchClient.stopRecording();
        playImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play));
    }

    private void startRecord() {
        // Does nothing while a recorder is active. Each new recording gets a millisecond-timestamp
        // name with the .amr extension.
        if (mr == null) {
            File dir = new File(Environment.getExternalStorageDirectory(), "VoiceChanger");
            if (!dir.exists()) {
                dir.mkdirs();// 创建文件夹
            }

            // 创建音频文件
            soundFile = new File(dir, System.currentTimeMillis() + ".amr");
            // A failure to create the file is only logged, and the recorder setup still goes
            // ahead.
            if (!soundFile.exists()) {
                try {
                    soundFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // MediaRecorder needs this order: source, then output format, then encoder, then
            // output file, then prepare() and start(). AMR_WB is used for both format and encoder.
            mr = new MediaRecorder();
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);// 从麦克风采集声音数据
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB); // 保存文件格式
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            mr.setOutputFile(soundFile.getAbsolutePath());
            // If prepare() throws, start() is skipped but mr stays non-null, so later
            // startRecord() calls are ignored until stopRecord() runs.
            try {
                mr.prepare();
                mr.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    private void stopRecord() {
        // stop() comes before release(). Clearing mr afterwards lets the next startRecord() create
        // a new file and recorder.
        if (mr != null) {
            mr.stop();
            mr.release();
            mr = null;
        }
    }


    /**
     * Written by whichever timer subscribed last (startTime() or the press-to-record timer), so
     * starting one replaces the handle of the other.
     */
    public Disposable mDisposable;

    @SuppressLint("CheckResult")
    public void startTime() {
        // Emits 0 at once and then one tick per second, 61 values in all (0–60), off the main
        // thread and observed on the main thread.
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(60 + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                        // Ends at 60 once all 61 ticks have arrived.
                        countTime = value;
                    }

                    //成功
                    @Override
                    public void onComplete() {
                        // Disposes through mDisposable, which may by then belong to the other
                        // timer if it subscribed later.
                        closeTimer();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    public void closeTimer() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Binds the floating panel's views and handlers. Most handlers swap between its layouts
     * (record, recording, play and list) and fill the shared recyclerView. title, recyclerView and
     * playImg are stored in fields, and the rest are captured from view.
     */
    private void initFloatView(View view) {
        title = view.findViewById(R.id.title);
        recyclerView = view.findViewById(R.id.recycleView);
        playImg = view.findViewById(R.id.playImg);
        TextView text = view.findViewById(R.id.text);
        //长按录音
        ImageView img = view.findViewById(R.id.img);
        img.setOnTouchListener(new View.OnTouchListener() {
            // Looked up once when the listener is created and reused for every press.
            private final TextView timeView = view.findViewById(R.id.time);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                //ActionDown开启录音
                if (action == MotionEvent.ACTION_DOWN) {
                    // Resets the clock and swaps from the record layout to the recording layout
                    // before recording starts.
                    timeView.setText("00:00");
                    view.findViewById(R.id.recordLay).setVisibility(View.GONE);
                    view.findViewById(R.id.recordingLay).setVisibility(View.VISIBLE);

                    // Recording is done by the shared client, not by startRecord().
                    soundTouchClient.startRecording();

                    // take(2 * 60) emits 0 to 119, so the clock reads from 00:00 to 01:59.
                    Observable
                            .interval(0, 1, TimeUnit.SECONDS)
                            .take(2 * 60)
                            .map(new Function<Long, Long>() {
                                @Override
                                public Long apply(@NonNull Long aLong) throws Exception {
                                    return aLong;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    mDisposable = d;
                                }

                                @Override
                                public void onNext(@NonNull Long value) {
                                    // The tick count is formatted as milliseconds with GMT so that
                                    // no local offset is added. For example, value 75 gives 75000
                                    // ms, shown as 01:15.
                                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                                    timeView.setText(format.format(value * 1000));
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(@NonNull Throwable e) {

                                }
                            });
                }
                //ActionUp停止录音
                else if (action == MotionEvent.ACTION_UP) {
                    // Needs the ACTION_DOWN branch to have run first, since mDisposable is
                    // disposed without a null check. Only DOWN and UP are acted on.
                    soundTouchClient.stopRecording();
                    mDisposable.dispose();
                    view.findViewById(R.id.recordingLay).setVisibility(View.GONE);
                    timeView.setText("00:00");
                    view.findViewById(R.id.playLay).setVisibility(View.VISIBLE);
                }

                // Consuming every event keeps this listener receiving the rest of the gesture,
                // including ACTION_UP.
                return true;
            }
        });

        //收起
        ImageView small1 = view.findViewById(R.id.small1);
        // small1, small2 and small3 do the same thing: hide the panel and show the icon.
        small1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT").hide();
                FloatWindow.get("FLOW_WINDOW_TAG_VIEW").show();
            }
        });

        //收起
        ImageView small2 = view.findViewById(R.id.small2);
        small2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT").hide();
                FloatWindow.get("FLOW_WINDOW_TAG_VIEW").show();
            }
        });

        //收起
        ImageView small3 = view.findViewById(R.id.small3);
        small3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT").hide();
                FloatWindow.get("FLOW_WINDOW_TAG_VIEW").show();
            }
        });

        //录音片段回退
        ImageView back1 = view.findViewById(R.id.back1);
        // Returns from the play layout to the record layout and leaves recyclerView as it is.
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.recordLay).setVisibility(View.VISIBLE);
                view.findViewById(R.id.playLay).setVisibility(View.GONE);
            }
        });

        ImageView back2 = view.findViewById(R.id.back2);
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When last is true, it clears the title and reloads the built-in voice list in
                // place. Otherwise it hides the list and shows the record layout again.
                if (last) {
                    title.setText("");
                    last = false;

                    List<String> list = new ArrayList<>();
                    list.add("吃鸡男");
                    list.add("吃鸡女");
                    list.add("呆萌");
                    list.add("萝莉");
                    list.add("萝莉");
                    list.add("日常聊天（女）");
                    list.add("御姐");

                    StringAdapter adapter = new StringAdapter(getContext(), list);
                    adapter.setStringClick(new StringAdapter.StringClick() {
                        @Override
                        public void stringClick(int position) {
                            VCFragment.this.stringClick(position);
                        }
                    });
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(adapter);

                } else {
                    view.findViewById(R.id.recordLay).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.recycleLay).setVisibility(View.GONE);
                }
            }
        });

        //本地
        LinearLayout local = view.findViewById(R.id.local);
        // Lists every entry in the save folder. Names go into the adapter and the File objects
        // into fileList at the same positions, so a row position indexes both.
        local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.setText("我的录音");

                view.findViewById(R.id.recordLay).setVisibility(View.GONE);
                view.findViewById(R.id.recycleLay).setVisibility(View.VISIBLE);

                List<String> list = new ArrayList<>();
                File saveRoot = new File(App.getApplication().getRootDirectoryBySave());
                // listFiles() returns null when the folder is missing or unreadable, and the check
                // below then leaves both lists empty.
                File[] files = saveRoot.listFiles();
                fileList = new ArrayList<>();
                if (files != null) {

                    for (int i = 0; i < files.length; i++) {
                        list.add(files[i].getName());
                        fileList.add(files[i]);
                    }
                }
                // Clearing listId makes voiceClick() play from fileList instead of raw resources.
                listId = null;
                StringAdapter adapter = new StringAdapter(getContext(), list);
                adapter.setStringClick(VCFragment.this::voiceClick);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
            }
        });

        //保存
        LinearLayout save = view.findViewById(R.id.save);
        // Copies the app's current recording to the save path. The folder is created first so the
        // output stream can be opened.
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File dir = new File(App.getApplication().getRootDirectoryBySave());
                if (!dir.exists()) {
                    dir.mkdirs();// 创建文件夹
                }

                // A missing source makes FileInputStream throw, which is only logged, so no toast
                // appears.
                File src = new File(App.getApplication().recordingCanByModify());

                try (InputStream in = new FileInputStream(src)) {
                    File out = new File(App.getApplication().savePathOfVoiceChange());
                    // The stream is closed by the enclosing try-with-resources; writeBytesToFile
                    // closes only the output side.
                    writeBytesToFile(in, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        //语音库
        ImageView yuyinku = view.findViewById(R.id.yuyinku);
        // Shows a fixed list of seven names. Rows route to stringClick(), which does nothing, so
        // tapping them plays nothing.
        yuyinku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.setText("语音库");

                view.findViewById(R.id.recordLay).setVisibility(View.GONE);
                view.findViewById(R.id.recycleLay).setVisibility(View.VISIBLE);

                List<String> list = new ArrayList<>();
                list.add("吃鸡男");
                list.add("吃鸡女");
                list.add("呆萌");
                list.add("萝莉");
                list.add("萝莉");
                list.add("日常聊天（女）");
                list.add("御姐");

                StringAdapter adapter = new StringAdapter(getContext(), list);
                adapter.setStringClick(new StringAdapter.StringClick() {
                    @Override
                    public void stringClick(int position) {
                        VCFragment.this.stringClick(position);
                    }
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
            }
        });


        //我的收藏
        LinearLayout myCollect = view.findViewById(R.id.myCollect);
        // Loads the saved favourites from the private "voice" preferences. Each key is a display
        // name and each value a raw resource id.
        myCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.setText("我的收藏");

                view.findViewById(R.id.recordLay).setVisibility(View.GONE);
                view.findViewById(R.id.recycleLay).setVisibility(View.VISIBLE);

                SharedPreferences sharePreference = getActivity().getSharedPreferences("voice", Context.MODE_PRIVATE);
                // The cast assumes every stored value is an Integer; any other type fails when
                // listId is filled.
                Map<String, Integer> maps = (Map<String, Integer>) sharePreference.getAll();

                List<String> list = new ArrayList<>();
                listId = new ArrayList<>();
                if (maps != null) {
                    Set<String> keys = maps.keySet();
                    // Fills list and listId in the same iteration order, so a row position picks
                    // the matching resource id in voiceClick().
                    for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
                        String key = (String) iter.next();
                        Integer value = maps.get(key);

                        list.add(key);
                        listId.add(value);
                    }
                }
                StringAdapter adapter = new StringAdapter(getContext(), list);
                adapter.setStringClick(VCFragment.this::voiceClick);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
            }
        });

        //播放
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between playing the original recording (status 1, pause icon) and
                // stopping it (status 0, play icon).
                if (status == 0) {
                    playImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_pause));
                    status = 1;
                    soundTouchClient.playOld();
                } else if (status == 1) {
                    playImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play));
                    status = 0;
                    soundTouchClient.stopPlay();
                }
            }
        });

        //type1  御姐 -> 萝莉 -> 大叔
        view.findViewById(R.id.type1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1 → 2 → 3 → 1; the first press goes from 0 to 1. The label reads
                // list1[index1 - 1]. For example, index1 = 1 gives pitch 10, rate -0.7 and tempo
                // 0.5.
                if (index1 == 0 || index1 == 3) {
                    index1 = 1;
                } else if (index1 == 1) {
                    index1 = 2;
                } else if (index1 == 2) {
                    index1 = 3;
                }
                ((TextView) view.findViewById(R.id.text1)).setText(list1[index1 - 1]);

                // indexPlay() starts playback right away with the chosen preset.
                indexPlay(index1);
            }
        });

        //type2  高调 -> 低调 -> 无混响
        view.findViewById(R.id.type2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 4 → 5 → 6 → 4, and the label is list2[index2 - 4]. For example, index2 =
                // 4 gives pitch -11, rate -2 and tempo 20.
                if (index2 == 0 || index2 == 6) {
                    index2 = 4;
                } else if (index2 == 4) {
                    index2 = 5;
                } else if (index2 == 5) {
                    index2 = 6;
                }
                ((TextView) view.findViewById(R.id.text2)).setText(list2[index2 - 4]);
                indexPlay(index2);
            }
        });

        //type3  长音 -> 短音 -> 无背景音
        view.findViewById(R.id.type3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 7 → 8 → 9 → 7, and the label is list3[index3 - 7]. For example, index3 =
                // 7 gives pitch 7.8, which becomes 7 in indexPlay(), rate 1 and tempo 0.
                if (index3 == 0 || index3 == 9) {
                    index3 = 7;
                } else if (index3 == 7) {
                    index3 = 8;
                } else if (index3 == 8) {
                    index3 = 9;
                }
                ((TextView) view.findViewById(R.id.text3)).setText(list3[index3 - 7]);
                indexPlay(index3);
            }
        });

    }

    /**
     * Applies grid preset position from the pitch, rate and tempo arrays and replays the original.
     * It only runs while status is 1; otherwise it shows a toast and returns.
     */
    @Override
    public void click(String name, int image, int position) {
        if (status == 0) {
            Toast.makeText(getContext(), "请先录音", Toast.LENGTH_LONG).show();
            return;
        }
        // No grid adapter is set on this fragment's views.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // These are static fields on SoundTouchThread, so the values apply to every later
        // playOld() until they are set again.
        SoundTouchThread.sampleRate = 16000;//采样率
        SoundTouchThread.channel = 1;//单声道
        // The int cast truncates, so 7.8 is applied as 7 and -10.5 would become -10.
        SoundTouchThread.newPitch = (int) pitch[position];//调音
        SoundTouchThread.newRate = rate[position];
        SoundTouchThread.newTempo = tempo[position];
        soundTouchClient.playOld();
    }

    /**
     * Starts false and picks which branch back2 takes.
     */
    private boolean last = false;

    /**
     * Handles rows from the built-in voice lists; the body is empty, so those rows have no effect.
     */
    @Override
    public void stringClick(int position) {
    }

    /**
     * Plays one list row through the shared MediaPlayer. Rows come from listId (raw resource ids)
     * when it is non-empty, and otherwise from fileList. The player is recreated if onDestroy()
     * has released it.
     */
    public void voiceClick(int position) {
        if (player == null) {
            player = new MediaPlayer();
        }

        if (player.isPlaying()) {
            player.stop();
        }

        // reset() puts the player back to idle, which setDataSource() needs after any earlier
        // playback.
        player.reset();

        // The favourites list sets listId and the local list clears it, so the last list shown
        // decides the source.
        if (listId != null && listId.size() != 0) {
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(listId.get(position));
            try {
                player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // The descriptor is closed once setDataSource() has returned, on both success and
                // failure.
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // An empty fileList returns without preparing, leaving the player reset and silent.
            if (fileList.size() != 0) {
                try {
                    player.setDataSource(fileList.get(position).getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }

        if (player.isPlaying()) return;
        try {
            // prepare() runs synchronously on the calling thread. If it fails, start() is still
            // called.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }

    /**
     * Copies is into file in 2 KB chunks until read() returns -1, then shows a toast. On any
     * Throwable, it closes the output, deletes the partial file and shows a failure toast instead
     * of rethrowing. Only an IOException from that close() can escape. is is never closed here.
     */
    public void writeBytesToFile(InputStream is, File file) throws IOException {
        FileOutputStream fos = null;
        int len;
        try {
            byte[] buf = new byte[1024 * 2]; // 自定义从流中每次读取的字节大小
            fos = new FileOutputStream(file);
            // len can be 0 on some streams, so the loop continues until -1 is returned rather than
            // stopping on 0.
            while ((len = is.read(buf)) > -1) {
                fos.write(buf, 0, len);
            }
            Toast.makeText(getContext(), "已保存到本地", Toast.LENGTH_LONG).show();
            fos.close();
        } catch (Throwable e) {
            // fos is null if opening the output failed, so there is nothing to close in that case.
            if (fos != null) {
                fos.close();
            }
            file.delete();
            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Whenever the fragment resumes, it collapses an existing panel to its icon. Both lookups are
     * null-checked because the windows exist only after lab1 has built them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT") != null) {
            FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT").hide();
        }
        if (FloatWindow.get("FLOW_WINDOW_TAG_VIEW") != null) {
            FloatWindow.get("FLOW_WINDOW_TAG_VIEW").show();
        }
    }

    /**
     * Releases the player and clears it, so a later voiceClick() creates a new one instead of
     * using a released player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * True only when checkSelfPermission returns PERMISSION_DENIED for the given permission.
     */
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Same parameter path as click() but without its status check. index must be in 0–14.
     */
    private void indexPlay(int index) {
        SoundTouchThread.sampleRate = 16000;//采样率
        SoundTouchThread.channel = 1;//单声道
        SoundTouchThread.newPitch = (int) pitch[index];
        SoundTouchThread.newRate = rate[index];
        SoundTouchThread.newTempo = tempo[index];
        soundTouchClient.playOld();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_vc;
    }

    /**
     * Setup order: screen width, then the client, then the views, then permissions, then recorder
     * settings. The client and contentView must both exist before the panel handlers and the
     * record listener can be used.
     */
    @Override
    public void init() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;

        // The Handler is created on the thread running init(), and the fragment registers itself
        // as the client's Player so over() is called back.
        soundTouchClient = new SoundTouchClient(new Handler());
        soundTouchClient.setPlayer(this);

        // Must run before initRecordListener(), because the tip popup is anchored on mRoot.
        initView(contentView);

        requestPermisstion();

        // Runs right after the permission request without waiting for the answer, so the folder
        // may be created before storage access is granted.
        initRecord();

        initRecordListener();
    }
}
