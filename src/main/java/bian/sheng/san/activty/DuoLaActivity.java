/*
 * Lists the clips from PianDuanModel.getshiping() in a vertical list; BaseActivity binds list
 * before init() runs, so it is ready here.
 */
package bian.sheng.san.activty;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bian.sheng.san.R;
import bian.sheng.san.ad.AdActivity;
import bian.sheng.san.adapter.Tab2Adapter;
import bian.sheng.san.entity.PianDuanModel;

import butterknife.BindView;

/**
 * The clip list; a tap plays the clip in BoFangActivity.
 */
public class DuoLaActivity extends AdActivity {

    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_duola;
    }

    @Override
    protected void init() {
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this list itself; later changes to it show only after the adapter is
        // notified.
        list.setAdapter(new Tab2Adapter(PianDuanModel.getshiping()));
    }
}
