/*
 * Checks that MainActivity, after the voice tab is chosen and the activity is recreated as on a
 * rotation, ends up with three fragments of which exactly one is visible, so restored fragments
 * are not added or shown a second time.
 */
package bian.sheng.san;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestCase {

    @Test
    public void aRotatedScreenShowsOneSetOfTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_yuyin).performClick();

        controller.recreate();

        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        // Three fragments means the tabs came back from saved state and were not added again on
        // top of it.
        assertEquals(3, fragments.size());
        assertEquals(1, fragments.stream().filter(fragment -> !fragment.isHidden()).count());
    }
}
