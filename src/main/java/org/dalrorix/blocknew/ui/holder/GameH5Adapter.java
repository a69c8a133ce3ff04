/*
 * Supplies the rows of an H5 game list from a List<GameH5Bean> that the caller owns and that is
 * held by reference. getView reuses a recycled row when given one and keeps its looked-up views in
 * a ViewHolder stored as the row's tag. It then fills the icon, name, score, type, player count
 * and description. A tap opens the game's url in EventWebActivity when logged in, or sends the
 * user to login. After changing the list, the caller must call notifyDataSetChanged.
 */
package org.dalrorix.blocknew.ui.holder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.mall.GameH5Bean;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

public class GameH5Adapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
	private List<GameH5Bean> mlist;
	private BaseActivity activity;

	public GameH5Adapter(BaseActivity activity, List<GameH5Bean> mlist) {
		this.layoutInflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GameH5Bean bean = mlist.get(position);
		ViewHolder holder = null;
		// Only a new row is inflated and searched with findViewById. A recycled row gets its
		// holder back through getTag, which depends on setTag running on every newly inflated row.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_h5_game, null);
			holder = new ViewHolder();
			holder.game_icon = (ImageView)convertView.findViewById(R.id.game_icon);
			holder.game_name = (TextView)convertView.findViewById(R.id.game_name);
			holder.game_score = (TextView)convertView.findViewById(R.id.game_score);
			holder.game_type = (TextView)convertView.findViewById(R.id.game_type);
			holder.game_player = (TextView)convertView.findViewById(R.id.game_player);
			holder.game_introduction = (TextView)convertView.findViewById(R.id.game_introduction);
			holder.game_start_play = (TextView)convertView.findViewById(R.id.game_start_play);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Sets the icon's tag to this row's logo url before the image load, so a recycled icon
		// carries the url of the row it shows now.
		holder.game_icon.setTag(bean.logo);
		ImageLoadUtil.GlideImage_bitmap_setTag(activity, bean.logo, holder.game_icon);
		holder.game_name.setText(bean.name);
		// Appends the unit suffix to the score, so a score of 8 shows as "8分".
		holder.game_score.setText(bean.score+"分");
		holder.game_type.setText(bean.type_name);
		// Html.fromHtml turns the font tag into a colored span around the player count, followed
		// by plain trailing text.
		holder.game_player.setText(Html.fromHtml("<font color='#f87415'>"+bean.player_number+"</font>人在玩 "));
		holder.game_introduction.setText(bean.describe);
		
		// A new listener is made on each getView, so the captured bean matches the row's current
		// position. The login check runs at tap time, not at bind time.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (CommonUtils.isLogin()) {
					EventWebActivity.openActivityJustUrlWithType(activity, bean.url, bean.name, true);
				}else {
					CommonUtils.goLogin(activity);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Inner holder that keeps one row's views, so a recycled row is filled without new lookups.
	 */
	class ViewHolder{
		ImageView game_icon;
		TextView game_name;
		TextView game_score;
		TextView game_type;
		TextView game_player;
		TextView game_introduction;
		TextView game_start_play;
	}
}
