/*
 * Covers the third tab of MainActivity. The policy and privacy rows open PrivacyActivity with a
 * type extra and show text loaded from the config server; the tests also cover the feedback screen
 * and the personalised-ads switch held in TTAdManagerHolder. Each test starts from openTab, which
 * builds the activity and selects the settings tab before taking fragment 2. Document text is
 * compared with the privContent field of the stub JSON files that the server serves, and a stopped
 * server is expected to produce the load-failure message.
 */
package bian.sheng.san.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import bian.sheng.san.AppTestCase;
import bian.sheng.san.MainActivity;
import bian.sheng.san.R;
import bian.sheng.san.activty.FeedbackActivity;
import bian.sheng.san.activty.PrivacyActivity;
import bian.sheng.san.ad.TTAdManagerHolder;
import bian.sheng.san.entity.PolicyModel;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import rxhttp.wrapper.param.RxHttp;

public class SettingFragmentTest extends AppTestCase {

    private MainActivity main;
    private SettingFragment setting;

    @Before
    public void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_setting).performClick();
        // Index 2 is expected to be the settings fragment once its tab has been selected.
        setting = (SettingFragment) main.getSupportFragmentManager().getFragments().get(2);
    }

    /** Taps the row and returns the text that the opened PrivacyActivity ends up showing. */
    private String documentOf(int row, int type) {
        setting.requireView().findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A default of -1 makes a missing extra fail the assert instead of matching type 0.
        assertEquals(type, intent.getIntExtra("type", -1));
        TextView content = open(PrivacyActivity.class, intent).findViewById(R.id.content);
        // The document loads asynchronously, so the test polls until the view holds text.
        waitFor(() -> content.length() > 0);
        return content.getText().toString();
    }

    private static String serverText(int type) throws Exception {
        // Reads policy_1.json or policy_0.json from the stub directory, the same files
        // ConfigServer answers with, and parses them with the app's own PolicyModel.
        String json = new String(Files.readAllBytes(Paths.get("stubs/configserver/policy_" + type + ".json")), "UTF-8");
        return new Gson().fromJson(json, PolicyModel.class).obj.privContent;
    }

    @Test
    public void policyAndPrivacyShowTheServersDocuments() throws Exception {
        HttpServer server = ConfigServer.start(0, new File("stubs/configserver"));
        // Port 0 gives a free port, and the base URL is set before any row is tapped.
        RxHttp.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");

        assertEquals(serverText(1), documentOf(R.id.policy, 1));
        assertEquals(serverText(0), documentOf(R.id.layoutPrivacy, 0));
        // Once the server is stopped, the request fails and the failure text is expected in place
        // of a document.
        server.stop(0);
        assertEquals("加载失败，请检查网络后重试", documentOf(R.id.policy, 1));
    }

    @Test
    public void feedbackIsSubmitted() {
        setting.requireView().findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = open(FeedbackActivity.class, shadowOf(main).getNextStartedActivity());
        EditText content = feedback.findViewById(R.id.etContent);
        content.setText("录音太短");

        // Submitting is expected to toast, clear the input and finish the screen, with no server
        // set up in this test.
        feedback.findViewById(R.id.btnSubmit).performClick();

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void personalisedAdsSwitchFlipsBothWays() {
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(setting.qib_user_notice.getDrawable()).getCreatedFromResId());

        setting.qib_user_notice.performClick();
        // The first tap's toast and state change are awaited; the second tap's result is asserted
        // straight away.
        waitFor(() -> true);
        assertFalse(TTAdManagerHolder.getNoticeState());
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(setting.qib_user_notice.getDrawable()).getCreatedFromResId());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());

        setting.qib_user_notice.performClick();
        assertTrue(TTAdManagerHolder.getNoticeState());
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(setting.qib_user_notice.getDrawable()).getCreatedFromResId());
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
    }
}
