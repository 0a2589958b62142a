/*
 * Drives the recording and voice-changing screens under Robolectric against a fake microphone,
 * then checks the WAV files they write. setUp installs one second of a 16 kHz, 440 Hz mono tone as
 * the AudioRecord source, and micDone opens once that source is drained. A recording test
 * therefore presses, waits on the latch and then releases. The helpers send touches, tap presets,
 * drag bars, and join the SoundTouchThread workers before idling the main looper. assertChanged
 * measures length by sample count and pitch by zero crossings against the 440 Hz source, and
 * assertSavedCopy compares the one saved file with the modified recording.
 */
package com.belvovia.soundtouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.belvovia.soundtouch.activity.HomeActivity;
import com.belvovia.soundtouch.activity.HomeTapActivity;
import com.belvovia.soundtouch.activity.MainTapActivity;
import com.belvovia.soundtouch.activity.SetVoiceActivity;
import com.belvovia.soundtouch.activity.StringListActivity;
import com.belvovia.soundtouch.utils.SharedPreferencesUtil;
import com.belvovia.soundtouch.widget.MyFloatView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SoundTouchTest {
    /**
     * Sample rate of the fake tone; the source holds exactly RATE samples, so an unchanged
     * recording has RATE samples after its 44-byte header.
     */
    private static final int RATE = 16000;
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh latch; once it is
     * counted down, later awaits in the same test return at once.
     */
    private final CountDownLatch micDone = new CountDownLatch(1);
    private App app;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's debounce is re-enabled by a main-looper task that a test ending early drops.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        app = App.getApplication();
        // SoundTouchThread keeps its format in static fields, so they are zeroed here to keep
        // values from an earlier test in the same JVM from carrying over.
        SoundTouchThread.sampleRate = 0;
        SoundTouchThread.channel = 0;
        // Granted at application level for every test; a test that needs another set grants or
        // denies on top of this.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.WAKE_LOCK);
        // What the microphone hears: one second of a 440 Hz tone at 16 kHz, then nothing more.
        final byte[] pcm = new byte[RATE * 2];
        // Two bytes per 16-bit sample, so RATE * 2 bytes hold exactly one second of mono audio.
        for (int i = 0; i < RATE; i++) {
            // An amplitude of 8000 stays well inside the short range; for example, i = 9 gives
            // sin(1.555 rad) ≈ 0.9999, so s ≈ 7999.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE));
            // Little-endian, low byte first, as WAV PCM stores it: 7999 = 0x1F3F becomes 0x3F,
            // 0x1F.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Read position into pcm. The source is installed once per setUp, so every recording
            // in a test shares it, and a second recording in the same test gets no audio.
            int at;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Hands out at most size bytes; once at reaches pcm.length, n is 0.
                int n = Math.min(size, pcm.length - at);
                System.arraycopy(pcm, at, data, offset, n);
                at += n;
                // The first empty read marks the end of the tone and opens micDone; later empty
                // reads count down a latch that is already at zero and change nothing.
                if (n == 0) {
                    micDone.countDown();
                }
                return n;
            }
        });
    }

    @Test
    public void holdOnHomeRecordsTheMicrophoneAndOpensSetVoice() throws Exception {
        HomeTapActivity home = Robolectric.buildActivity(HomeTapActivity.class).setup().get();
        View mic = home.findViewById(R.id.icon_sound_recording);
        // The first press only asks for the permissions; the overlay settings screen follows.
        touch(mic, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper();
        // The overlay settings screen is recognised only by "OVERLAY" in the started intent's
        // action.
        assertTrue(shadowOf(home).getNextStartedActivity().getAction().contains("OVERLAY"));

        // The second press records; holdToRecord waits for the whole tone before it releases.
        holdToRecord(mic);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SetVoiceActivity.class.getName(), next.getComponent().getClassName());
        // The "time" extra must be present and non-negative; -1 is what comes back when it is
        // absent.
        assertTrue(next.getLongExtra("time", -1) >= 0);
        byte[] wav = Files.readAllBytes(new File(app.getOriginRecording()).toPath());
        // Standard WAV header fields: bytes 0 to 3 are "RIFF", bytes 24 and 25 are the
        // little-endian sample rate (16000 = 0x3E80, stored as 0x80, 0x3E), and byte 22 is the
        // channel count. They are joined into one string so a failure shows all three.
        assertEquals("RIFF 16000 1", new String(wav, 0, 4) + " " + ((wav[24] & 0xff) | (wav[25] & 0xff) << 8) + " " + wav[22]);
        // Exactly RATE samples, so nothing was padded or lost.
        assertEquals(RATE, samples(app.getOriginRecording()).length);

        // A cancelled press (a parent takes the gesture) ends the recording like a release.
        touch(mic, MotionEvent.ACTION_DOWN);
        touch(mic, MotionEvent.ACTION_CANCEL);
        // The fake source is already drained here, so this recording gets no audio; only the
        // hidden layout and the next screen are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.findViewById(R.id.recordLay).getVisibility());
        assertEquals(SetVoiceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeActivityRecordPressOnlyAsksPermissionsAndCancelEndsTheRecording() throws Exception {
        // Overlay drawing is refused, so a grant path that went on to the overlay settings would
        // start an activity; the null check below shows that none starts.
        ShadowSettings.setCanDrawOverlays(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mic = home.findViewById(R.id.icon_sound_recording);
        touch(mic, MotionEvent.ACTION_DOWN);
        // Granting what the press asked for opens neither the float window nor the overlay settings.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Cleared before the result arrives, so only a start caused by the permission result would
        // be seen.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Stands in for the system dialog. A zero-filled int array means PERMISSION_GRANTED (0)
        // for every permission asked.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(home).getNextStartedActivity());

        touch(mic, MotionEvent.ACTION_DOWN);
        // Waits until the whole tone has been read before cancelling, so the file holds all RATE
        // samples.
        assertTrue(micDone.await(5, TimeUnit.SECONDS));
        touch(mic, MotionEvent.ACTION_CANCEL);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.findViewById(R.id.recordLay).getVisibility());
        // The elapsed-time label goes back to "00:00" once the recording ends.
        assertEquals("00:00", ((TextView) home.findViewById(R.id.coutTime)).getText().toString());
        assertEquals(SetVoiceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RATE, samples(app.getOriginRecording()).length);
    }

    @Test
    public void holdOnMainTapRecordsAndOpensSetVoice() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the microphone denied, the first press goes down the request path.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainTapActivity home = Robolectric.buildActivity(MainTapActivity.class).setup().get();
        View mic = home.findViewById(R.id.icon_sound_recording);
        // Without the microphone a press only asks for it.
        touch(mic, MotionEvent.ACTION_DOWN);
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
        // Granted only at application level, with no onRequestPermissionsResult call; the next
        // press finds the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        holdToRecord(mic);
        assertEquals(SetVoiceActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RATE, samples(app.getOriginRecording()).length);
    }

    @Test
    public void setVoicePresetAndBarsChangeTheRecordingAndSaveIt() throws Exception {
        // SetVoiceActivity works on an existing original recording, which recordWithClient makes
        // without any screen.
        recordWithClient();
        SetVoiceActivity set = Robolectric.buildActivity(SetVoiceActivity.class).setup().get();
        click(set.findViewById(R.id.btn_save));
        // Saving before any preset is chosen is expected to show the failure toast.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        tapPreset(set, 0);
        // Preset 0 keeps both length and pitch.
        assertChanged(1, 1);

        moveBar(set, R.id.bar_tempo, 200);
        // Tempo progress 200 halves the length and leaves the pitch alone.
        assertChanged(2, 1);

        moveBar(set, R.id.bar_pitch, 112);
        // Progress 112 shows 12 in tx1 and doubles the frequency: 2^(12/12) = 2, one octave.
        assertChanged(2, 2);
        assertEquals("12", ((TextView) set.findViewById(R.id.tx1)).getText().toString());

        click(set.findViewById(R.id.btn_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The saved file must be byte-for-byte the modified recording.
        assertSavedCopy();

        click(set.findViewById(R.id.share));
        assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.action_image).performClick();
        assertEquals(StringListActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        click(set.findViewById(R.id.btn_back));
        assertTrue(set.isFinishing());
    }

    @Test
    public void savedSettingOfAPresetWinsOverConstants() throws Exception {
        recordWithClient();
        SetVoiceActivity set = Robolectric.buildActivity(SetVoiceActivity.class).setup().get();
        tapPreset(set, 1);
        // Preset 1 shows 10 semitones before its rate is changed and saved as that preset's
        // setting.
        assertEquals("10", ((TextView) set.findViewById(R.id.tx1)).getText().toString());
        moveBar(set, R.id.bar_rate, 200);
        set.findViewById(R.id.btn_save_setting).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A new 调音台 reads the saved setting: preset 1 plays at rate +100 instead of Constants' -0.7.
        SetVoiceActivity again = Robolectric.buildActivity(SetVoiceActivity.class).setup().get();
        // Preset 2 first sets tx2 to 20, so the 100 read after preset 1 can only come from the
        // saved setting.
        tapPreset(again, 2);
        assertEquals("20", ((TextView) again.findViewById(R.id.tx2)).getText().toString());
        tapPreset(again, 1);
        assertEquals("100", ((TextView) again.findViewById(R.id.tx2)).getText().toString());
        assertEquals("10", ((TextView) again.findViewById(R.id.tx1)).getText().toString());
        // Rate +100 halves the length: about 8000 samples, within 3 % of RATE (480).
        assertEquals(RATE / 2.0, samples(app.recordingCanByModify()).length, RATE * 0.03);

        // The rate bar at its minimum is saved as the drag applies it, -99: a zero rate never plays.
        moveBar(again, R.id.bar_rate, 0);
        again.findViewById(R.id.btn_save_setting).performClick();
        assertTrue(SharedPreferencesUtil.getUserVoiceSetting(app).contains("\"rate\":-99.0"));
        tapPreset(again, 1);
        // newRate is a static field that holds the rate last applied; a tolerance of 0 demands
        // exactly -99.
        assertEquals(-99, SoundTouchThread.newRate, 0);
    }

    @Test
    public void mainActivity1RecordsAndPlaysWithTheFieldsValues() throws Exception {
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        TextView status = main.findViewById(R.id.tv);
        main.findViewById(R.id.btnPlay).performClick();
        ShadowLooper.idleMainLooper();
        // Playing before anything is recorded shows the no-file toast.
        assertEquals("没有录音文件", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btn1).performClick();
        // text() follows every value with one space, hence the trailing space.
        assertEquals("16000 1 7.0 20.5 -9.0 ", text(main, R.id.et_sample_rate, R.id.et_channels,
                R.id.et_pitch_semi_tones, R.id.et_rate_change, R.id.et_tempo_change));

        View record = main.findViewById(R.id.btnRecord);
        touch(record, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper();
        // The status text is set by a posted task, so it is read only after the main looper has
        // idled.
        assertEquals("录音中...", status.getText().toString());
        assertTrue(micDone.await(5, TimeUnit.SECONDS));
        touch(record, MotionEvent.ACTION_UP);

        ((TextView) main.findViewById(R.id.et_pitch_semi_tones)).setText("0");
        ((TextView) main.findViewById(R.id.et_rate_change)).setText("100");
        ((TextView) main.findViewById(R.id.et_tempo_change)).setText("0");
        final StringBuilder shown = new StringBuilder();
        // Logs each text the status view takes from here on in brackets; "[播放中...][]" means the
        // playing text, then an empty text, in that order.
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                shown.append('[').append(s).append(']');
            }
        });
        final AtomicInteger played = new AtomicInteger();
        // Sums the bytes written to any AudioTrack while playback runs.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        main.findViewById(R.id.btnPlay).performClick();
        joinPlayback();
        assertEquals("[播放中...][]", shown.toString());

        // Rate +100: half the length, twice the frequency.
        assertChanged(2, 2);
        // Every PCM byte after the modified file's 44-byte header reaches the track, and nothing
        // more.
        assertEquals(new File(app.recordingCanByModify()).length() - 44, played.get());
    }

    @Test
    public void floatPanelRecordsCyclesPresetsPlaysAndSaves() throws Exception {
        // Overlays are allowed, so the panel can be added through the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        HomeTapActivity home = Robolectric.buildActivity(HomeTapActivity.class).setup().get();
        click(home.findViewById(R.id.fragment_one_open_floatwin));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        MyFloatView panel = null;
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Scans the views added through WindowManager; if there are several MyFloatView instances,
        // the last one wins.
        for (View v : wm.getViews()) {
            if (v instanceof MyFloatView) {
                panel = (MyFloatView) v;
            }
        }

        holdToRecord(panel.findViewById(R.id.img));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.playLay).getVisibility());
        TextView text1 = panel.findViewById(R.id.text1);
        StringBuilder names = new StringBuilder();
        // Four taps cycle through three names and wrap, so the fourth repeats the first. Each tap
        // is joined so processing ends before the name is read.
        for (int i = 0; i < 4; i++) {
            panel.findViewById(R.id.type1).performClick();
            joinPlayback();
            names.append(text1.getText());
        }
        assertEquals("御姐萝莉大叔御姐", names.toString());
        // 御姐: Constants[1], ten semitones up at about the same length.
        assertChanged(1, Math.pow(2, 10 / 12.0));

        ImageView play = panel.findViewById(R.id.playImg);
        // The first click turns the icon to pause and the second turns it back to play.
        play.performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // The third click plays to the end; the finished playback's main-looper task puts the play
        // icon back.
        play.performClick();
        joinPlayback();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        panel.findViewById(R.id.save).performClick();
        assertSavedCopy();
    }

    private void recordWithClient() throws Exception {
        // Records through SoundTouchClient with a main-looper Handler, waiting for the fake source
        // to drain before stopping.
        SoundTouchClient client = new SoundTouchClient(new android.os.Handler(Looper.getMainLooper()));
        client.startRecording();
        assertTrue(micDone.await(5, TimeUnit.SECONDS));
        client.stopRecording();
    }

    private void holdToRecord(View view) throws Exception {
        // Press, wait until the whole tone has been read, release, then run the main-looper tasks
        // the release posted.
        touch(view, MotionEvent.ACTION_DOWN);
        assertTrue(micDone.await(5, TimeUnit.SECONDS));
        touch(view, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
    }

    /** ButterKnife's clicks are enabled again by a task on the main looper. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action) {
        // A touch at (0, 0) with zero down and event times; the views under test look at the
        // action.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static void tapPreset(SetVoiceActivity set, int position) throws InterruptedException {
        RecyclerView grid = set.findViewById(R.id.recycleView);
        // A RecyclerView has no size until measured, so no holders are bound. Measuring and laying
        // out at 1080 x 1500 binds them, so the preset's holder is not null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1500);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
        joinPlayback();
    }

    private static void moveBar(SetVoiceActivity set, int id, int progress) throws InterruptedException {
        SeekBar bar = set.findViewById(id);
        // setProgress does not end a drag, so the registered listener's onStopTrackingTouch is
        // called directly, as a finished drag would call it.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        joinPlayback();
    }

    /** Waits for the processing and playback threads, then runs what they handed to the main thread. */
    private static void joinPlayback() throws InterruptedException {
        // Joins each SoundTouchThread alive when the snapshot is taken; one that has already
        // finished returns at once, and threads started later are not waited on.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SoundTouchThread) {
                t.join();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static String text(MainActivity1 main, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) main.findViewById(id)).getText()).append(' ');
        }
        return text.toString();
    }

    private static short[] samples(String path) throws IOException {
        byte[] b = Files.readAllBytes(new File(path).toPath());
        // Skips the 44-byte header; integer division drops a stray odd byte.
        short[] s = new short[(b.length - 44) / 2];
        for (int i = 0; i < s.length; i++) {
            // Masks the low byte and lets the high byte sign-extend, which rebuilds the signed
            // 16-bit sample.
            s[i] = (short) ((b[44 + 2 * i] & 0xff) | b[45 + 2 * i] << 8);
        }
        return s;
    }


    private static int crossings(short[] s) {
        int n = 0;
        for (int i = 1; i < s.length; i++) {
            // Counts sign changes; a 440 Hz sine changes sign twice per cycle, so one second gives
            // about 880.
            if ((s[i - 1] < 0) != (s[i] < 0)) {
                n++;
            }
        }
        return n;
    }

    /** The changed recording is lengthRatio times shorter and its tone freqRatio times higher (3 %). */
    private void assertChanged(double lengthRatio, double freqRatio) throws IOException {
        short[] s = samples(app.recordingCanByModify());
        // Length ratio is RATE divided by the sample count: 8000 samples gives 2.
        assertEquals(lengthRatio, (double) RATE / s.length, lengthRatio * 0.03);
        // Expected crossings for an unshifted 440 Hz tone of this length are 2 * 440 * len / RATE.
        // For example, 8000 samples give 440 expected; 880 measured gives 2. Both checks allow 3 %
        // of the expected ratio.
        assertEquals(freqRatio, crossings(s) / (2.0 * 440 * s.length / RATE), freqRatio * 0.03);
    }

    private void assertSavedCopy() throws IOException {
        File[] saved = new File(app.getRootDirectoryBySave()).listFiles();
        // Exactly one file may sit in the save directory; if the directory is missing, listFiles
        // returns null and the test fails here.
        assertEquals(1, saved.length);
        assertTrue(Arrays.equals(Files.readAllBytes(new File(app.recordingCanByModify()).toPath()),
                Files.readAllBytes(saved[0].toPath())));
    }
}
