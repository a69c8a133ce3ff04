/*
 * Screen that lists H5 games in a grid. initView sets the title and calls loadData. loadData shows
 * the loading indicator and asks MallDao for the current user's list. On the main thread it then
 * hides the indicator and installs a fresh GameH5Adapter on the grid. A failed request only hides
 * the indicator, and the request is tied to the activity lifecycle through bindToLifecycle.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.mall.GameH5Bean;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.holder.GameH5Adapter;

/**
 * H5游戏列表
 */
public class GameH5Activity extends BaseActivity {


    private GameH5Adapter adapter;
    private List<GameH5Bean> gameH5Beans = new ArrayList<>();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.gridview)
    GridView gridView;

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

        }
    }

    /**
     * Static entry point that uses the caller's activity as the Intent context. No extras are
     * passed, and initIntent reads none.
     */
    public static void startActivity(BaseActivity aty) {
        aty.startActivity(new Intent(aty, GameH5Activity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_game_h5;
    }

    @Override
    public void initIntent() {
    }

    @Override
    protected void initView() {
        tvTitle.setText("更多热门");
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();

        // observeOn moves both callbacks to the main thread, which the grid and loading indicator
        // updates below require.
        MallDao.getInstance()
                .getH5GameList(BlockNewApi.getMeId(), "0")
                .compose(this.activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gameH5Bean -> {
                    this.activity.hintLoading();
                    // A new adapter is built for each response and set on the grid, replacing any
                    // earlier one rather than updating it.
                    adapter = new GameH5Adapter(this.activity, gameH5Bean);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    // On failure the loading indicator is still hidden so the screen isn't left
                    // blocked. The error itself is discarded and the grid keeps its previous
                    // adapter, if any.
                    this.activity.hintLoading();
                });
    }
}
