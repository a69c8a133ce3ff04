/*
 * Shows one tappable row per InfoItemBean in a ListView, each with a logo, a title and a subtitle.
 * A tap is routed by the item's type string to the matching screen. getView reuses rows through a
 * ViewHolder stored in the row's tag and rebinds the image, the texts and the click listener on
 * each call.
 */
package org.dalrorix.blocknew.ui.holder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.models.mall.InfoItemBean;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.home.MallActivity;
import org.dalrorix.blocknew.ui.activity.poster.PosterListActivity;
import org.dalrorix.blocknew.ui.activity.room.RoomListActivity;
import org.dalrorix.blocknew.ui.activity.topic.InformationActivity;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;

public class GameItemInfoAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<InfoItemBean> mlist;
    private BaseActivity activity;

    public GameItemInfoAdapter(BaseActivity activity, List<InfoItemBean> list) {
        this.layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final InfoItemBean item_info = mlist.get(position);

        ViewHolder holder = null;
        // Only a freshly inflated row looks up its views; a recycled row takes them from its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_info_game,null);
            holder = new ViewHolder();

            holder.item_icon = convertView.findViewById(R.id.item_icon);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.sub_title =convertView.findViewById(R.id.tv_sub_title);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder)convertView.getTag();
        }


        final String role_url = item_info.logo;
        // The ImageView's tag is set to this item's logo URL on every bind, replacing the previous
        // item's URL on a recycled row.
        holder.item_icon.setTag(role_url);

        ImageLoadUtil.GlideImage_bitmap_setTag(activity,item_info.logo,holder.item_icon);

        holder.title.setText(item_info.title);
        holder.sub_title.setText(item_info.sub_title);

        // The whole row is the click target. The listener is replaced on each bind so it always
        // reads this position's item_info.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matches the type string exactly. Only "activity" uses item_info.url, together
                // with the title. "room" passes an unfiltered Conditions.build() and the title;
                // the other types open a fixed screen. Any other type does nothing.
                switch (item_info.type){
                    case "poster"://海报
                        PosterListActivity.openActivity(activity);
                        break;
                    case "goods"://商品
                        MallActivity.openActivity(activity);
                        break;
                    case "activity"://活动
                        EventWebActivity.openActivityJustUrl(activity,item_info.url,item_info.title);
                        break;
                    case "topic"://资讯
                        SwitchActivityUtil.startActivity(activity,new Intent(activity, InformationActivity.class));
                        break;
                    case "room"://圈子
                        RoomListActivity.openActivity(activity, Conditions.build(), item_info.title);
                        break;
                }
            }
        });

        return convertView;
    }


    class ViewHolder {
        ImageView item_icon; TextView title,sub_title;
    }


}
