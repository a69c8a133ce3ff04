/*
 * Game-hall screen. initView sets the title and calls loadData, which shows the loading indicator,
 * fetches the current user's game room list through MallDao and puts a new GameHomeAdapter on the
 * grid. btn_right reruns loadData, so each press shows the indicator again and replaces the
 * adapter when data arrives. btn_left closes the screen, and the subscription is bound to the
 * activity lifecycle.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.holder.GameHomeAdapter;

/**
 * 游戏大厅
 */
public class GameHomeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.gridview)
    GridView gridView;

    private GameHomeAdapter adapter;

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_left) {
            finish();
        } else if (i == R.id.btn_right) {
            loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_home;
    }

    @Override
    public void initIntent() {
    }

    @Override
    protected void initView() {
        tvTitle.setText("游戏大厅");
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();

        MallDao.getInstance()
                .getGameRoomList(BlockNewApi.getMeId(), 0)
                .compose(this.activity.bindToLifecycle())
                .subscribe((data) -> {
                    hintLoading();
                    // Each load builds a new adapter from the returned data and swaps it in,
                    // rather than updating the existing one.
                    adapter = new GameHomeAdapter(this.activity, data);
                    gridView.setAdapter(adapter);
                }, (e) -> {
                    // Errors only hide the indicator. The grid keeps whatever adapter it had, so a
                    // failed refresh leaves the last list visible.
                    hintLoading();
                });
    }
}
