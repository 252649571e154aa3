/*
 * Tests the voice-to-text tab, fragment 1 of MainActivity. One tap on the record button starts a
 * recording and a second tap stops it; the file, named with the record_ prefix in the audio
 * directory, is then converted and stored as a ToTextRecordModel row that LitePal finds by its
 * path. openTab grants the recording rights and selects the tab before each test. The tests expect
 * status 2 with text for a fed tone and status 3 for silence. They also cover the free-use limit
 * kept under "times" in shared preferences, the upload dialog for a long recording, and recordings
 * ended by reset or by leaving, which are kept but not converted.
 */
package bian.sheng.san.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bian.sheng.san.App;
import bian.sheng.san.AppTestCase;
import bian.sheng.san.MainActivity;
import bian.sheng.san.R;
import bian.sheng.san.entity.ToTextRecordModel;
import bian.sheng.san.util.ThisUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class YuyinFragment1Test extends AppTestCase {

    private ActivityController<MainActivity> controller;
    private Fragment fragment;
    private View root;
    private TextView text;
    private View button;

    @Before
    public void openTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_yuyin).performClick();
        fragment = controller.get().getSupportFragmentManager().getFragments().get(1);
        root = fragment.requireView();
        text = root.findViewById(R.id.ed_to_text);
        button = root.findViewById(R.id.ib_sound_record);
    }

    private void startRecording() {
        button.performClick();
        // pause_icon on the button marks a running recording; recording starts off the main
        // thread, so the test polls.
        waitFor(() -> shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId() == R.mipmap.pause_icon);
    }

    /** Taps record, waits for the recording to run for a moment, and taps again. */
    private void record() throws InterruptedException {
        startRecording();
        // 800 ms of fed audio come before the stop tap that sets off conversion.
        Thread.sleep(800);
        button.performClick();
    }

    /** Records and returns the recording's record in the database, once it is there. */
    private ToTextRecordModel recordAndConvert() throws InterruptedException {
        record();
        return storedRecord();
    }

    /** The recording's record in the database, once it is there. */
    private static ToTextRecordModel storedRecord() {
        ToTextRecordModel[] model = new ToTextRecordModel[1];
        // The assignment inside the lambda keeps the found row, and the one-element array gets
        // round the effectively-final rule; before any file exists, recording() gives a path that
        // matches no row.
        waitFor(() -> (model[0] = LitePal.where("path=?", recording()).findFirst(ToTextRecordModel.class)) != null);
        return model[0];
    }

    private static File[] recordings() {
        File[] files = new File(App.getContext().getAudioPath()).listFiles((dir, name) -> name.startsWith("record_"));
        return files == null ? new File[0] : files;
    }

    private static String recording() {
        File[] files = recordings();
        // Only the first listed file is used; each test that calls this makes a single recording.
        return files.length == 0 ? "" : files[0].getPath();
    }

    @Test
    public void recordingIsConvertedStoredAndCopied() throws InterruptedException {
        // Without feedTone the recorder hears silence, as in silenceIsStoredAsFailed.
        feedTone();

        ToTextRecordModel model = recordAndConvert();

        // Status 2 is the converted state these tests expect, against 3 for silence.
        assertEquals(2, model.getStatus());
        assertTrue(model.getText(), model.getText().startsWith("语音片段1"));
        assertEquals(model.getText(), text.getText().toString());
        root.findViewById(R.id.fuzhi).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(model.getText(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Reset clears the text, so the next copy tap finds nothing to copy and toasts instead.
        root.findViewById(R.id.reset).performClick();
        assertEquals("", text.getText().toString());
        root.findViewById(R.id.fuzhi).performClick();
        assertEquals("没有可以复制的内容！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConversionThatEndsAfterTheScreenIsGoneIsStillStored() throws InterruptedException {
        feedTone();
        record();
        // the screen goes as soon as the conversion has begun
        runUntilADialogShows();
        // The activity is destroyed while the conversion runs, and the row must still reach status
        // 2.
        controller.pause().stop().destroy();

        assertEquals(2, storedRecord().getStatus());
    }

    @Test
    public void silenceIsStoredAsFailed() throws InterruptedException {
        ToTextRecordModel model = recordAndConvert();

        assertEquals(3, model.getStatus());
        assertEquals("", text.getText().toString());
    }

    @Test
    public void theFifthConversionIsRefused() throws InterruptedException {
        // commit writes the count of 5 synchronously, before the fragment reads it, and that count
        // is expected to refuse the conversion.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putInt("times", 5).commit();
        feedTone();
        record();

        waitFor(() -> "免费使用次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        // No row and no text: the refusal comes before anything is stored.
        assertNull(LitePal.where("path=?", recording()).findFirst(ToTextRecordModel.class));
        assertEquals("", text.getText().toString());
    }

    @Test
    public void aRecordingOverTwoHoursIsAlsoUploaded() {
        feedTone();
        startRecording();
        // Metadata registered for the fragment's savePath reports 125 * 60 * 1000 = 7500000 ms,
        // over two hours, so the stop tap takes the long-recording upload path when it reads the
        // duration.
        ShadowMediaMetadataRetriever.addMetadata(ReflectionHelpers.<String>getField(fragment, "savePath"),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(125 * 60 * 1000));
        button.performClick();

        // no bucket listens here
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> shownTexts(dialog.getWindow().getDecorView()).contains("文件上传失败了！")));
    }

    @Test
    public void aRecordingEndedByResetOrByLeavingIsKeptButNotConverted() {
        feedTone();
        startRecording();
        // Reset ends the take, and startRecord clears on another thread, so the test polls the
        // field.
        root.findViewById(R.id.reset).performClick();
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(fragment, "startRecord"));
        assertEquals(1, recordings().length);
        // A missing "times" key means no conversion was counted.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).contains("times"));

        startRecording();
        // Leaving through destroy also ends the take: a second file appears and still no count is
        // kept.
        controller.pause().stop().destroy();
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(fragment, "startRecord"));
        assertEquals(2, recordings().length);

        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).contains("times"));
    }

    @Test
    public void signaturePieces() {
        // Fixed expected digests for known inputs pin the SHA-256 helper and the HMAC path through
        // byte2Hex, so a change in text encoding or hex case fails here.
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", ThisUtils.getSHA256Str(""));
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                ThisUtils.byte2Hex(ThisUtils.getHmacSHA256Str("Jefe".getBytes(StandardCharsets.UTF_8), "what do ya want for nothing?")));
    }
}
