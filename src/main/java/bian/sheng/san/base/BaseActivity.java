package bian.sheng.san.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.permissions.XXPermissions;

/**
 * Sets the content view, binds the annotated views, then hands over to init().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds and before init() looks at any view.
        setContentView(getContentViewId());
        activity = this;
        unbinder = ButterKnife.bind(this);
        init();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    /**
     * Back from the settings screen that XXPermissions opened for this activity: every fragment
     * shown here re-checks its permissions.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only XXPermissions' request code is handled, and only fragments added directly to this
        // activity are told.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).turnSystemPermissionBack();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields once the screen is destroyed.
        unbinder.unbind();
    }
}
