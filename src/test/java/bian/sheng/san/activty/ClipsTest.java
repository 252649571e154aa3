/*
 * Drives the clip list and the player screen under Robolectric. The main screen's top-right button
 * opens DuoLaActivity, whose rows follow PianDuanModel.getshiping(), and a tap on a row starts
 * BoFangActivity with the clip's img, title and url as extras. The player test builds that same
 * intent directly and registers fake media info for the clip's url with ShadowMediaPlayer. It then
 * checks the play and pause icons, the total time and the release of the player on destroy. A
 * plain check covers the mm:ss formatting of calculateTime.
 */
package bian.sheng.san.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bian.sheng.san.AppTestCase;
import bian.sheng.san.MainActivity;
import bian.sheng.san.R;
import bian.sheng.san.entity.PianDuanModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class ClipsTest extends AppTestCase {

    @Test
    public void theListShowsEveryClipAndATapOpensThePlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.topbar_right_btn).performClick();
        // open() from AppTestCase starts the activity for the captured intent;
        // getNextStartedActivity consumes that intent from the shadow.
        DuoLaActivity list = open(DuoLaActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView recycler = list.findViewById(R.id.list);
        // The adapter is expected to hold 16 entries; row 1 is compared with getshiping().get(1)
        // to tie row order to the order of that list.
        assertEquals(16, recycler.getAdapter().getItemCount());
        PianDuanModel clip = PianDuanModel.getshiping().get(1);
        assertEquals(clip.title, ((TextView) recycler.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // Clicking child 1 needs at least two rows to have been laid out in the test window.
        recycler.getChildAt(1).performClick();

        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(BoFangActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.img, play.getStringExtra("img"));
        assertEquals(clip.title, play.getStringExtra("title1"));
        assertEquals(clip.url, play.getStringExtra("url"));
    }

    /**
     * Returns the mipmap id that the button's current drawable was created from, which is how the
     * tests tell the play icon from the pause icon.
     */
    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePlayerPlaysPausesResumesAndIsReleasedOnBack() {
        PianDuanModel clip = PianDuanModel.getshiping().get(0);
        // Registers a duration of 215000 ms and no preparation delay for the clip's url, so the
        // player prepares without any network; 215 seconds shows as 03:35.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip.url)),
                new ShadowMediaPlayer.MediaInfo(215000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoFangActivity.class)
                .putExtra("img", clip.img).putExtra("title1", clip.title).putExtra("url", clip.url);
        ActivityController<BoFangActivity> controller = Robolectric.buildActivity(BoFangActivity.class, intent).setup();
        BoFangActivity player = controller.get();
        try {
            // Preparation finishes asynchronously, so the test polls until playback has started
            // and the button shows the pause icon.
            waitFor(() -> icon(player.playOrPause) == R.mipmap.zhanting);
            waitFor(() -> "03:35".contentEquals(player.totalTime.getText()));

            player.playOrPause.performClick();
            assertEquals(R.mipmap.bofang, icon(player.playOrPause));
            player.playOrPause.performClick();
            assertEquals(R.mipmap.zhanting, icon(player.playOrPause));

            // The field is read before the back tap because the activity is expected to release
            // the player during destroy.
            MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "player");
            player.findViewById(R.id.topbar_right_btn).performClick();
            assertTrue(player.isFinishing());
            // Driving the lifecycle through to destroy is what produces the END state checked
            // next.
            controller.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        } finally {
            // the progress thread polls until the clip ends
            ReflectionHelpers.setField(player, "isThreadRun", false);
        }
    }

    @Test
    public void calculateTimePadsMinutesAndSeconds() {
        BoFangActivity player = new BoFangActivity();
        // Seconds past 59 roll into minutes, so 65 gives 1 minute and 5 seconds, 01:05; minutes
        // are not cut to two digits, so 6000 gives 100:00.
        assertEquals("00:09", player.calculateTime(9));
        assertEquals("00:59", player.calculateTime(59));
        assertEquals("01:05", player.calculateTime(65));
        assertEquals("10:00", player.calculateTime(600));
        assertEquals("100:00", player.calculateTime(6000));
    }
}
