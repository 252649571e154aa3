/*
 * Hosts three tab fragments in one container and switches between them by hiding and showing
 * rather than replacing, so each tab keeps its views and state while another is shown. init()
 * first clears any fragments the system restored, adds the three fresh ones in one transaction,
 * wires each tab label to showTab(), then opens the first tab.
 */
package bian.sheng.san;

import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bian.sheng.san.base.BaseActivity;
import bian.sheng.san.fragment.HomeFrament;
import bian.sheng.san.fragment.SettingFragment;
import bian.sheng.san.fragment.YuyinFragment1;

/**
 * Main screen: three tabs, 首页 (voice changer), 语音转文字 (speech to text) and 我的 (settings).
 */
public class MainActivity extends BaseActivity {

    /**
     * fragments and tabIds are read by the same index in showTab(), so they must keep the same
     * length and order.
     */
    private final Fragment[] fragments = {new HomeFrament(), new YuyinFragment1(), new SettingFragment()};
    private final int[] tabIds = {R.id.tab_home, R.id.tab_yuyin, R.id.tab_setting};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tabs that a recreated screen (after a rotation) restores give way to this one's.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        for (Fragment fragment : fragments) {
            transaction.add(R.id.container, fragment);
        }
        transaction.commitNow();
        for (int i = 0; i < tabIds.length; i++) {
            // A copy for each pass, because the lambda cannot capture the changing loop variable.
            int index = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            ((TextView) findViewById(tabIds[i])).setTextColor(i == index ? Color.parseColor("#E53935") : Color.parseColor("#757575"));
        }
        transaction.commitNow();
    }
}
