package bian.sheng.san.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.permissions.XXPermissions;

/**
 * Inflates getLayoutId(), binds the annotated views, then calls init() and initKotlinWidget().
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the views were bound in onCreateView; init() always comes before
        // initKotlinWidget().
        init();
        initKotlinWidget();
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    /**
     * Set-up of the Kotlin fragments, which look their views up instead of binding them.
     */
    protected void initKotlinWidget() {
    }

    /**
     * Runs when the user comes back from the settings screen that XXPermissions opened.
     */
    protected void turnSystemPermissionBack() {
    }

    /**
     * Covers a settings screen started from this fragment; BaseActivity relays one started from
     * the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound fields are cleared with the view; they stay null until the next onCreateView.
        unbinder.unbind();
    }
}
