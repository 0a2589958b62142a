/*
 * Robolectric tests that drive the voice-change flow from the home screen through a press-and-hold
 * recording, the effect grid, the custom-effect popup and the timed save, and then check the Utils
 * path, time and size helpers. holdToRecord builds the home and recording screens, performs the
 * hold and returns the intent it started. openChangeVoice feeds that intent into a new
 * ChangeVoiceActivity, so its extras reach the activity. tap and visibility work through item
 * views made fresh by the activity's adapter, and waitForPlayback blocks on the activity's thread
 * pool. The alter field is set by holdToRecord and is read afterwards by tests that inspect the
 * recording screen.
 */
package com.belvovia.soundtouch.activity.changeVoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.activity.AlterActivity;
import com.belvovia.soundtouch.activity.HomeActivity;
import com.belvovia.soundtouch.activity.HomeTapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChangeVoiceTest {

    private Application app;
    /**
     * Null until holdToRecord runs; after that it holds the recording screen, so a test can check
     * its timer and hint.
     */
    private AlterActivity alter;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before each test, so permission checks in the
        // activities see both permissions as held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** 声音修音 on the home screen, then a hold of the record area for holdMillis; returns what it started. */
    private Intent holdToRecord(long holdMillis) throws InterruptedException {
        HomeTapActivity home = Robolectric.buildActivity(HomeTapActivity.class).setup().get();
        home.findViewById(R.id.fragment_one_voice_change).performClick();
        // The click is not followed through: the started intent is taken from the shadow and
        // handed to buildActivity, so AlterActivity gets its extras.
        Intent toAlter = shadowOf(home).getNextStartedActivity();
        assertEquals(AlterActivity.class.getName(), toAlter.getComponent().getClassName());
        alter = Robolectric.buildActivity(AlterActivity.class, toAlter).setup().get();
        View area = alter.findViewById(R.id.main_hold_touch);
        // Both events carry event time 0, so the hold length comes from the real sleep between
        // them; a 0 ms sleep is what gives the too-short case.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(holdMillis);
        // Runs whatever the activity posted to the main looper during the hold before the release
        // is dispatched.
        ShadowLooper.idleMainLooper();
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Null when the hold started nothing, as in shortHoldShowsTooShortAndOpensNothing.
        return shadowOf(alter).getNextStartedActivity();
    }

    private ChangeVoiceActivity openChangeVoice() throws Exception {
        // 1500 ms is the hold that holdRecordsWavAndOpensChangeVoiceWithItsSeconds shows to be
        // long enough to record.
        return Robolectric.buildActivity(ChangeVoiceActivity.class, holdToRecord(1500)).setup().get();
    }

    private static void tap(ChangeVoiceActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.change_voice_grid_view);
        // Clicks with a newly made item view; the position doubles as the item id.
        grid.performItemClick(activity.mAdapter.getView(position, null, grid), position, position);
    }

    private static int visibility(ChangeVoiceActivity activity, int position, int id) {
        GridView grid = activity.findViewById(R.id.change_voice_grid_view);
        // The view comes from the adapter, not from the grid's children, so it reflects the
        // adapter's current state.
        return activity.mAdapter.getView(position, null, grid).findViewById(id).getVisibility();
    }

    private static void waitForPlayback(ChangeVoiceActivity activity) throws Exception {
        // Blocks until an empty task submitted to the activity's pool has run; get throws a
        // TimeoutException after 10 s, which fails the test.
        activity.fixedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void holdRecordsWavAndOpensChangeVoiceWithItsSeconds() throws Exception {
        Intent next = holdToRecord(1500);

        assertEquals(ChangeVoiceActivity.class.getName(), next.getComponent().getClassName());
        int seconds = next.getIntExtra("audioTimeLength", 0);
        // A 1500 ms hold must report 2 or more, so the reported length is not the hold cut down to
        // whole seconds, which would give 1.
        assertTrue(seconds >= 2);
        // The recording screen's timer shows the same count in the mm:ss form checked in
        // utilsPathTimeAndSizeRules, e.g. 2 as "00:02".
        assertEquals(Utils.formatSeconds(seconds), ((TextView) alter.findViewById(R.id.timer_text)).getText().toString());
        File wav = new File(next.getStringExtra("recordFilePath"));
        assertEquals("ChangeVoice", wav.getParentFile().getName());
        assertTrue(wav.getName().endsWith(".wav"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(wav)) {
            assertEquals(4, in.read(head));
        }
        // A WAV file opens with the ASCII tag RIFF.
        assertEquals("RIFF", new String(head, "US-ASCII"));
        // A plain PCM WAV header is 44 bytes, so a longer file holds samples.
        assertTrue(wav.length() > 44);
    }

    @Test
    public void shortHoldShowsTooShortAndOpensNothing() throws Exception {
        // A zero-length hold must start no activity.
        assertNull(holdToRecord(0));
        assertEquals(app.getString(R.string.recording_too_short), ShadowToast.getTextOfLatestToast());
        // After the refused recording the hold hint is still shown.
        assertEquals(View.VISIBLE, alter.findViewById(R.id.hold_text).getVisibility());
    }

    @Test
    public void gridStartsOnFirstEffectAndTapMarksAnother() throws Exception {
        ChangeVoiceActivity activity = openChangeVoice();

        // There are 15 entries: index 0 is the original voice and index 14 is the custom entry
        // that opens the popup.
        assertEquals(15, activity.mAdapter.getCount());
        assertEquals(app.getString(R.string.originnal_voice), activity.mData.get(0).getiName());
        assertEquals(app.getString(R.string.custom), activity.mData.get(14).getiName());
        // type holds the selected grid position and is 0 before any tap.
        assertEquals(0, activity.type);
        assertEquals(View.VISIBLE, visibility(activity, 0, R.id.img_selected));
        // VipUtils reports a member, so the VIP entries carry no badge.
        assertTrue(activity.mData.get(9).isVip());
        assertEquals(View.INVISIBLE, visibility(activity, 9, R.id.iv_vip));

        // Tapping 3 moves the mark: a fresh view of item 3 shows it, one of item 0 hides it, and
        // selLeixing takes that entry's name.
        tap(activity, 3);
        waitForPlayback(activity);

        assertEquals(3, activity.type);
        assertEquals(View.VISIBLE, visibility(activity, 3, R.id.img_selected));
        assertEquals(View.INVISIBLE, visibility(activity, 0, R.id.img_selected));
        assertEquals(app.getString(R.string.thriller), activity.selLeixing);
    }

    @Test
    public void customEntryWaitsForPopupSaveAndTakesItsValues() throws Exception {
        ChangeVoiceActivity activity = openChangeVoice();

        tap(activity, 14);
        PopupCustomVoice popup = (PopupCustomVoice) shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(14, activity.type);
        // Opening the popup does not apply any values: speed stays 0.0 until save is pressed.
        assertEquals(0.0, activity.speed, 0);

        // The asserts below pair these settings with values: progress 100 gives speed 1.5, 0 gives
        // pitch 0.5 and 30 gives tremolo 0.3.
        View content = popup.getContentView();
        ((SeekBar) content.findViewById(R.id.pop_seek_speed)).setProgress(100);
        ((SeekBar) content.findViewById(R.id.pop_seek_pitch)).setProgress(0);
        ((SeekBar) content.findViewById(R.id.pop_seek_tremolo)).setProgress(30);
        // Save both closes the popup and applies the three values.
        content.findViewById(R.id.pop_save).performClick();
        waitForPlayback(activity);

        assertFalse(popup.isShowing());
        assertEquals(1.5, activity.speed, 1e-6);
        assertEquals(0.5, activity.pitch, 1e-6);
        assertEquals(0.3, activity.tremolo, 1e-6);
    }

    @Test
    public void saveCountsDownThenWritesFileRowAndOpensSuccess() throws Exception {
        ChangeVoiceActivity activity = openChangeVoice();
        File input = new File(activity.filepath);
        // Entry 1's name (R.string.Lorie) becomes part of the saved file name checked below.
        tap(activity, 1);

        activity.saveBtn.performClick();
        waitForPlayback(activity);
        // The loading background shows as soon as save is clicked, before any countdown tick.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_background).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The first tick shows the length plus one, the second the length, the last one saves.
        assertEquals(Utils.formatSeconds(activity.timeLength), activity.leftTimeTextView.getText().toString());
        // Total idle time is timeLength + 2 seconds; with a length of 2, that is 4 s before the
        // save is checked.
        ShadowLooper.idleMainLooper(activity.timeLength, TimeUnit.SECONDS);

        assertEquals(app.getString(R.string.save_successful), ShadowToast.getTextOfLatestToast());
        File output = new File(activity.outputpath);
        String name = output.getName().replace(".wav", "");
        // The name is a 14-digit yyyyMMddHHmmss stamp, two underscores and the effect name, the
        // same shape as the changeFileNameTo example.
        assertTrue(name.matches("\\d{14}__" + app.getString(R.string.Lorie)));
        // The output goes into the recording's own folder.
        assertEquals(input.getParentFile(), output.getParentFile());
        // The saved file has the same byte length as the recording.
        assertEquals(input.length(), output.length());

        // The database file is read directly and read-only, so the check does not depend on the
        // app's own database code.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("record.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Exactly one row, with every column compared as text: size as formatted by Utils, full
        // path, name without .wav, and the length in seconds.
        try (Cursor c = db.rawQuery("SELECT SIZE, PATH, NAME, TIME FROM RECORD", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(Utils.getAutoFileOrFilesSize(output.getPath()), c.getString(0));
            assertEquals(output.getPath(), c.getString(1));
            assertEquals(name, c.getString(2));
            assertEquals(String.valueOf(activity.timeLength), c.getString(3));
        }
        db.close();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveSuccessActivity.class.getName(), next.getComponent().getClassName());
        // Opening the success screen also finishes the change-voice screen.
        assertTrue(activity.isFinishing());
        SaveSuccessActivity success = Robolectric.buildActivity(SaveSuccessActivity.class, next).setup().get();
        // The success screen shows the same name that was stored in the row.
        assertEquals(name, ((TextView) success.findViewById(R.id.save_success_name)).getText().toString());
    }

    @Test
    public void backDuringSaveCountdownStoresNothingAndOpensNothing() throws Exception {
        ChangeVoiceActivity activity = openChangeVoice();
        activity.saveBtn.performClick();
        waitForPlayback(activity);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Back is pressed one second into the countdown, before the save tick.
        activity.findViewById(R.id.toolbar_back).performClick();
        // Idling past the end of the whole countdown shows that the cancelled save never fires
        // later.
        ShadowLooper.idleMainLooper(activity.timeLength + 2, TimeUnit.SECONDS);

        assertNull(shadowOf(activity).getNextStartedActivity());
        // Not even the database file exists, so the cancelled save created no database.
        assertFalse(app.getDatabasePath("record.db").exists());
    }

    @Test
    public void homeCourseOpensChangeVoiceWithoutRecording() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_course).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();

        // The course entry carries no recording, so the activity is built without one.
        ChangeVoiceActivity activity = Robolectric.buildActivity(ChangeVoiceActivity.class, next).setup().get();
        waitForPlayback(activity);

        // Without a recording the path is null, yet the screen stays open and still lists all 15
        // effects.
        assertNull(activity.filepath);
        assertFalse(activity.isFinishing());
        assertEquals(15, activity.mAdapter.getCount());
    }

    @Test
    public void utilsPathTimeAndSizeRules() throws Exception {
        String rec = "/sd/Music.d/ChangeVoice/2024-01-02 03:04:05.wav";
        // The suffix goes in front of the extension; the spaces and colons in the name are kept.
        assertEquals("/sd/Music.d/ChangeVoice/2024-01-02 03:04:05_output.wav", Utils.addFileNameFrom(rec, "_output"));
        assertEquals("/sd/Music.d/ChangeVoice/a.mp3", Utils.changeFileExtensionTo("/sd/Music.d/ChangeVoice/a.wav", ".mp3"));
        // A path with no extension gets the new one added.
        assertEquals("/sd/Music.d/noext.wav", Utils.changeFileExtensionTo("/sd/Music.d/noext", ".wav"));
        // The base name is replaced, and the folder and .wav extension are kept.
        assertEquals("/sd/Music.d/ChangeVoice/x__萝莉.wav", Utils.changeFileNameTo(rec, "x__萝莉"));
        assertTrue(Utils.getCurDate("yyyyMMddHHmmss").matches("\\d{14}"));

        assertEquals("00:00", Utils.formatSeconds(0));
        // 75 seconds is 1 minute 15 seconds, so it shows as "01:15".
        assertEquals("01:15", Utils.formatSeconds(75));

        File dir = new File(app.getCacheDir(), "sizes");
        dir.mkdirs();
        File small = new File(dir, "a.wav");
        File big = new File(dir, "b.wav");
        try (FileOutputStream out = new FileOutputStream(small)) {
            out.write(new byte[100]);
        }
        try (FileOutputStream out = new FileOutputStream(big)) {
            // 12700 bytes here plus 100 in a.wav make 12800, which is 12.5 × 1024.
            out.write(new byte[12800 - 100]);
        }
        // 100 bytes is under 1 KB, so the size is given in bytes with a B suffix.
        assertEquals("100B", Utils.getAutoFileOrFilesSize(small.getPath()));
        // For a folder the size of its files is summed: 12800 B / 1024 = 12.5 KB.
        assertEquals("12.5KB", Utils.getAutoFileOrFilesSize(dir.getPath()));
    }
}
