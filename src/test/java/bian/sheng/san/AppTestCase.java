package bian.sheng.san;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bian.sheng.san.activty.LauncherActivity;
import bian.sheng.san.ad.AdActivity;
import bian.sheng.san.ad.AdConfig;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Runs the app under Robolectric: the start through LauncherActivity, and the waiting for work
 * that other threads post to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The process-wide ad state that a cold start begins with. */
    @Before
    public void resetAdState() {
        // Statics outlive a test in the same process, so each is put back before the next test.
        AdConfig.adDisable = false;
        AdConfig.isShowSplashAd = false;
        AdConfig.vacation = 0;
        AdActivity.AdDelay = 60 * 1000;
        // 0 means the first reward video is not held back by the cooldown.
        AdActivity.lastWatchVideo = 0L;
        // a click of an earlier test leaves ButterKnife's clicks off until the looper that it reset runs
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Starts LauncherActivity as the launcher icon does and runs it until it opens MainActivity. */
    protected static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        // The array lets the lambda hand out the intent it found.
        waitFor(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        return open(MainActivity.class, next[0]);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no activity was started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, its clock going on, until the condition holds (at most 20 s). */
    protected static void waitFor(BooleanSupplier condition) {
        // Wall time, not looper time, so the limit holds however far the looper clock is moved.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The sleep gives other threads time to post; the idle then moves the looper clock
                // 50 ms and runs what is due.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // A last full idle runs whatever is still queued once the condition holds.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper a task at a time, waiting for other threads' posts, until a dialog
     * shows (at most 20 s, as in waitFor); the task that showed it is the last to run.
     */
    protected static void runUntilADialogShows() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (ShadowDialog.getLatestDialog() == null) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // An idle looper means the next task must come from another thread, so wait instead of
            // spinning.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                // One task at a time, so nothing queued after the task that shows the dialog gets
                // to run.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Lets the microphone hear a 440 Hz tone. */
    protected static void feedTone() {
        // The phase keeps counting across reads, so the wave stays unbroken between buffers.
        int[] phase = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Amplitude 8000 of the 32767 maximum at 22050 samples a second; one 440 Hz
                    // period is about 50 samples.
                    buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * phase[0]++ / 22050.0));
                }
                return size;
            }
        });
    }

    /** The texts of the shown TextViews under root, one a line. */
    protected static String shownTexts(View root) {
        StringBuilder out = new StringBuilder();
        // A hidden view hides its whole subtree; INVISIBLE and GONE both count as hidden.
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Empty TextViews add no line.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(shownTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Taps the view showing this text in the dialog. */
    protected static void tapInDialog(Dialog dialog, String text) {
        // Depth first; the first view whose text matches exactly is tapped.
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", view);
        view.performClick();
        // Runs what the click posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    private static View find(View root, String text) {
        // contentEquals compares the characters, so styled text matches its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
