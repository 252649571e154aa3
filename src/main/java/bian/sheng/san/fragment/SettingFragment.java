/*
 * Shows the settings screen. Taps either open the two rule pages through
 * `PrivacyActivity.showRule` with codes 1 and 0, open `FeedbackActivity`, or flip the personalised
 * recommendation flag held by `TTAdManagerHolder`. `init` sets the toggle icon from that flag and
 * shows the toggle only when the `channel` string resource matches one of three listed values. The
 * click handler keeps the icon in step with each flip.
 */
package bian.sheng.san.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import bian.sheng.san.R;
import bian.sheng.san.activty.FeedbackActivity;
import bian.sheng.san.activty.PrivacyActivity;
import bian.sheng.san.ad.TTAdManagerHolder;
import bian.sheng.san.base.BaseFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    /**
     * One handler serves four views and branches on the id of the tapped view.
     */
    @OnClick({R.id.policy, R.id.layoutPrivacy, R.id.feedback, R.id.qib_user_notice})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.policy:
                PrivacyActivity.showRule(getContext(), 1);
                break;

            case R.id.layoutPrivacy:
                PrivacyActivity.showRule(getContext(), 0);
                break;

            case R.id.feedback: {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            }
            case R.id.qib_user_notice: {
                // Reads the stored state, writes the opposite value, and shows the icon and toast
                // for the new state. For example, if the flag is on, the icon becomes closed and
                // the flag is set to false.
                boolean notice = TTAdManagerHolder.getNoticeState();
                if (notice) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("我的");

        // The icon is set from the stored flag, so it matches the saved state whenever the screen
        // is built.
        if (TTAdManagerHolder.getNoticeState()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }

        // The toggle is visible only for the three channel values below; for any other value it is
        // hidden with GONE, taking up no space.
        String channel = getString(R.string.channel);
        if ("vivo".equals(channel)
                || "xiaomi".equals(channel)
                || "baidu".equals(channel)) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }
}
