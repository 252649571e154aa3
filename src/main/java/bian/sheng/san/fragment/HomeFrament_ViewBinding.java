/*
 * Connects the views of the inflated home layout to the fields of a `HomeFrament`. It also routes
 * clicks on the eight effect views to `target.OnClick`. The constructor fills every field at once;
 * `Utils.findRequiredView` and `findRequiredViewAsType` fail when an id is absent or has the wrong
 * type. The eight clickable views are kept here so that `unbind` can remove their listeners.
 * `unbind` empties all bound fields and can succeed only once.
 */
package bian.sheng.san.fragment;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import bian.sheng.san.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeFrament_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, so a second `unbind` call is detected and rejected.
   */
  private HomeFrament target;

  /**
   * These eight references exist only so `unbind` can detach the click listeners.
   */
  private View i1View;

  private View i2View;

  private View i3View;

  private View i4View;

  private View i5View;

  private View i6View;

  private View i7View;

  private View i8View;

  /**
   * `source` must be the root of the inflated layout; each lookup below searches under it.
   */
  public HomeFrament_ViewBinding(final HomeFrament target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    // One local is reused for each clickable view before it is cast into its field and stored.
    View view;
    view = Utils.findRequiredView(source, R.id.i1, "field 'i1' and method 'OnClick'");
    target.i1 = Utils.castView(view, R.id.i1, "field 'i1'", ImageView.class);
    i1View = view;
    // ButterKnife's debouncing listener filters out rapid repeated taps before the fragment sees
    // them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.i2, "field 'i2' and method 'OnClick'");
    target.i2 = Utils.castView(view, R.id.i2, "field 'i2'", ImageView.class);
    i2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.i3, "field 'i3' and method 'OnClick'");
    target.i3 = Utils.castView(view, R.id.i3, "field 'i3'", ImageView.class);
    i3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.i4, "field 'i4' and method 'OnClick'");
    target.i4 = Utils.castView(view, R.id.i4, "field 'i4'", ImageView.class);
    i4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.i5, "field 'i5' and method 'OnClick'");
    target.i5 = Utils.castView(view, R.id.i5, "field 'i5'", ImageView.class);
    i5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.i6, "field 'i6' and method 'OnClick'");
    target.i6 = Utils.castView(view, R.id.i6, "field 'i6'", ImageView.class);
    i6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.i7, "field 'i7' and method 'OnClick'");
    target.i7 = Utils.castView(view, R.id.i7, "field 'i7'", ImageView.class);
    i7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.i8, "field 'i8' and method 'OnClick'");
    target.i8 = Utils.castView(view, R.id.i8, "field 'i8'", ImageView.class);
    i8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // These four are bound without click handling. `HomeFrament.init` sets its own listeners on
    // `luyin` and `baocun`.
    target.luyin = Utils.findRequiredViewAsType(source, R.id.luyin, "field 'luyin'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.c_time, "field 'tvTime'", Chronometer.class);
    target.baocun = Utils.findRequiredViewAsType(source, R.id.baocun, "field 'baocun'", ImageView.class);
    target.zi2 = Utils.findRequiredViewAsType(source, R.id.zi2, "field 'zi2'", QMUIAlphaTextView.class);
  }

  /**
   * Must follow the constructor and may run only once. The fields are emptied first, then the
   * listeners are removed.
   */
  @Override
  public void unbind() {
    HomeFrament target = this.target;
    // Guards against a second unbind, when `target` is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.i1 = null;
    target.i2 = null;
    target.i3 = null;
    target.i4 = null;
    target.i5 = null;
    target.i6 = null;
    target.i7 = null;
    target.i8 = null;
    target.luyin = null;
    target.tvTime = null;
    target.baocun = null;
    target.zi2 = null;

    // Removing the listeners drops the views' hold on the listener objects, which refer to
    // `target`.
    i1View.setOnClickListener(null);
    i1View = null;
    i2View.setOnClickListener(null);
    i2View = null;
    i3View.setOnClickListener(null);
    i3View = null;
    i4View.setOnClickListener(null);
    i4View = null;
    i5View.setOnClickListener(null);
    i5View = null;
    i6View.setOnClickListener(null);
    i6View = null;
    i7View.setOnClickListener(null);
    i7View = null;
    i8View.setOnClickListener(null);
    i8View = null;
  }
}
