/*
 * Exercises HomeFrament, the first fragment of MainActivity, which records voice, applies an
 * effect chosen with the surrounding buttons and saves the result to the app's audio directory.
 * Helpers grant permissions, feed a tone to the recorder through feedTone() and wait for the
 * record button's icon to change, because recording starts and stops off the main thread. The
 * tests cover the effect-and-save path, checked by reading both WAV files, the toasts shown when
 * nothing has been recorded, the permission dialog, and the screen ending while a recording or a
 * save is still running.
 */
package bian.sheng.san.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import bian.sheng.san.App;
import bian.sheng.san.AppTestCase;
import bian.sheng.san.MainActivity;
import bian.sheng.san.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import wav.Wav;

public class HomeFramentTest extends AppTestCase {

    /**
     * Kept as fields so tests can drive the lifecycle to destroy and read started intents from
     * main after open().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private HomeFrament open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Index 0 of the fragment list is expected to be this tab.
        return (HomeFrament) main.getSupportFragmentManager().getFragments().get(0);
    }

    private static File[] audioFiles() {
        File[] files = new File(App.getContext().getAudioPath()).listFiles();
        // listFiles returns null when the directory is missing or cannot be read; an empty array
        // makes the length checks read zero instead.
        return files == null ? new File[0] : files;
    }

    /** Opens the tab with the rights granted and starts a recording of a tone. */
    private HomeFrament startRecording() {
        // Permissions are granted first, so the record tap starts recording instead of opening the
        // permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        feedTone();
        HomeFrament home = open();
        home.luyin.performClick();
        // The tingzhi icon marks a running recording.
        waitFor(() -> resId(home.luyin) == R.mipmap.tingzhi);
        return home;
    }

    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void tap(ImageView view) {
        view.performClick();
        waitFor(() -> true);
    }

    @Test
    public void recordThenPlayAndSaveWithEffect() throws Exception {
        HomeFrament home = startRecording();
        // 800 ms of tone gives enough audio for the later check, which expects over 10000 samples.
        Thread.sleep(800);
        home.luyin.performClick();
        waitFor(() -> resId(home.luyin) == R.mipmap.luyin);
        // Before saving, the recording is expected to be the only file in the directory, so index
        // 0 picks it.
        File recording = audioFiles()[0];

        // A tap on i3 is expected to leave i1, i2 and i8 showing their plain images.
        tap(home.i3);
        assertEquals(R.mipmap.yuansheng, resId(home.i1));
        assertEquals(R.mipmap.ic_c1, resId(home.i2));
        assertEquals(R.mipmap.ic_c7, resId(home.i8));

        home.baocun.performClick();
        waitFor(() -> "保存成功，可到文件管理-音频目录下查看".equals(ShadowToast.getTextOfLatestToast()));
        // After the save the directory holds two files, and the saved one is whichever is not the
        // recording.
        File saved = Arrays.stream(audioFiles())
                .filter(f -> !f.equals(recording)).findFirst().get();
        Wav before = Wav.read(recording);
        Wav after = Wav.read(saved);
        assertTrue(before.samples.length > 10000);
        // i3 is the fast effect (4): the saved voice is shorter
        assertTrue(after.samples.length < before.samples.length * 0.7);
        // Differing hashes of the sample arrays show that the content changed and was not just
        // copied.
        assertNotEquals(Arrays.hashCode(before.samples), Arrays.hashCode(after.samples));
    }

    @Test
    public void effectAndSaveBeforeRecordingAskForARecording() {
        HomeFrament home = open();

        tap(home.i1);
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts lets the second assert see a fresh toast from the save tap and not
        // the earlier one.
        ShadowToast.reset();
        tap(home.baocun);
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionTheDialogSendsToSettingsAndTheReturnUpdatesTheHint() {
        HomeFrament home = open();

        tap(home.luyin);
        // Without RECORD_AUDIO the icon stays on luyin and a dialog opens in place of a recording.
        assertEquals(R.mipmap.luyin, resId(home.luyin));
        tapInDialog(ShadowDialog.getLatestDialog(), "去授权");
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission is granted before the result is delivered, so the fragment's return
        // handling sees it and changes the hint text.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);

        assertEquals("说明：点击周围按钮选择音效，点击中间按钮开始录音", ((TextView) home.zi2).getText().toString());
    }

    @Test
    public void leavingWhileRecordingEndsTheTake() {
        startRecording();

        controller.pause().stop().destroy();

        // The take cut short by destroy still leaves exactly one file.
        assertEquals(1, audioFiles().length);
    }

    @Test
    public void aSaveThatEndsAfterTheScreenIsGoneLeavesItBe() throws Exception {
        HomeFrament home = startRecording();
        Thread.sleep(300);
        tap(home.luyin);
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A default handler captures exceptions thrown on background threads, such as a save
        // finishing against the destroyed screen; finally puts the old handler back so later tests
        // keep the normal one.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            home.baocun.performClick();
            // the screen goes as soon as the save has begun
            runUntilADialogShows();
            controller.pause().stop().destroy();
            // Two files mean the saved copy was written after the destroy; the extra sleep and
            // idle let any late main-thread callback run before the crash check.
            waitFor(() -> audioFiles().length == 2);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
    }
}
