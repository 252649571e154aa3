/*
 * Shows a feedback screen with a text box and a submit button. Submitting shows a success toast,
 * empties the box and closes the screen, and the back button in the top bar also closes it.
 */
package bian.sheng.san.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import bian.sheng.san.R;
import bian.sheng.san.ad.AdActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends AdActivity {

    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        topbar.setTitle("问题反馈");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /**
     * FeedbackActivity_ViewBinding wires btnSubmit to this method and calls it through a debounced
     * listener.
     */
    @OnClick(R.id.btnSubmit)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                etContent.setText("");
                finish();
        }
    }
}
