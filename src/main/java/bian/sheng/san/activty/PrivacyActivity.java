/*
 * Titles the screen by rule type, asks the config server for that rule, and puts the returned
 * text, the server's message or a fixed network error into one TextView.
 */
package bian.sheng.san.activty;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import bian.sheng.san.R;
import bian.sheng.san.base.BaseActivity;
import bian.sheng.san.entity.PolicyModel;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

/**
 * Shows the user agreement (type 1) or the privacy policy (type 0) that the config server holds.
 */
public class PrivacyActivity extends BaseActivity {

    /**
     * The type extra goes to init(): 1 for the user agreement, anything else for the privacy
     * policy.
     */
    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        // Without the extra the type is 0, so the screen shows the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        TextView content = findViewById(R.id.content);
        topbar.setTitle(type == 1 ? "用户协议" : "隐私政策");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The request carries this package name as key plus the type; RxLife delivers the reply on
        // the main thread, bound to this activity's lifecycle, so the TextView is not touched
        // after the screen is gone.
        RxHttp.postForm("api/queryPolicy")
                .add("key", getPackageName())
                .add("type", type)
                .asClass(PolicyModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel policyModel) {
                        // Both rule types read privContent; any other code, or a missing obj,
                        // shows msg instead.
                        if (policyModel.code == PolicyModel.SUCCESSCODE && policyModel.obj != null) {
                            content.setText(policyModel.obj.privContent);
                        } else {
                            content.setText(policyModel.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        content.setText("加载失败，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
