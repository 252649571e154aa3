/*
 * Looks up SettingFragment's views in the given root: the top bar and the notice image are stored
 * into the fragment, while the notice image and the three rows policy, layoutPrivacy and feedback
 * each get a debouncing click listener that passes the tapped view to viewClick. The four
 * clickable views are also kept here only so unbind() can take their listeners off.
 */
package bian.sheng.san.fragment;

import android.view.View;
import android.widget.ImageView;

import bian.sheng.san.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds SettingFragment's views and routes the four rows' clicks to viewClick.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View policyView;

  private View layoutPrivacyView;

  private View feedbackView;

  private View qibUserNoticeView;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout has no such id or the view has another type, so a
    // layout change fails at bind time.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    target.qib_user_notice = Utils.castView(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    qibUserNoticeView = view;
    // ButterKnife's debouncing listener ignores further clicks, on any bound view, until the main
    // thread runs its reset, so a double tap calls viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    layoutPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind() is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.qib_user_notice = null;

    qibUserNoticeView.setOnClickListener(null);
    qibUserNoticeView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    layoutPrivacyView.setOnClickListener(null);
    layoutPrivacyView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
