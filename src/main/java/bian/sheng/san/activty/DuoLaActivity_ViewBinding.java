/*
 * Binds DuoLaActivity's list field to the RecyclerView with id list, and unbind clears it. The
 * lookup starts from the decor view unless another root is passed, and calling unbind twice throws
 * IllegalStateException.
 */
package bian.sheng.san.activty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bian.sheng.san.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DuoLaActivity_ViewBinding implements Unbinder {
  private DuoLaActivity target;

  public DuoLaActivity_ViewBinding(DuoLaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DuoLaActivity_ViewBinding(DuoLaActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DuoLaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
