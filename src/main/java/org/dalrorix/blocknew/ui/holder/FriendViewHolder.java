/*
 * Binds a person row in two forms that share one layout. bind shows a searched Customer with an
 * add-friend button and opens that customer's detail page. memberBind shows a group Member, hides
 * the button and opens the detail page within the member's room. getInstance inflates the layout,
 * and the constructor finds the views by id.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.ui.activity.im.IMUserDetailActivity;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

public class FriendViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

    ImageView vAvatar;
    /**
     * 用户名
     */
    TextView vName;
    /**
     * 用户ID
     */
    TextView vNo;
    /**
     * 加好友按钮
     */
    TextView vBtn;
    //左标记
    ImageView vTag;

    public FriendViewHolder(View itemView) {
        super(itemView);
        vName = (TextView) itemView.findViewById(R.id.tv_name);
        vNo = (TextView) itemView.findViewById(R.id.tv_no);
        vBtn = (TextView) itemView.findViewById(R.id.btn);
        vAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        vTag = (ImageView) itemView.findViewById(R.id.iv_tag);
    }


    public static FriendViewHolder getInstance(ViewGroup parent, Activity activity) {
        return new FriendViewHolder(LayoutInflater.from(activity).inflate(R.layout.include_search_friend, parent, false));
    }


    /**
     * Casts the model to Customer, so only Customer models may reach this method.
     */
    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, Model model, Activity activity) {
        Customer mModel = (Customer) model;
        FriendViewHolder viewHolder = (FriendViewHolder) holder;
        viewHolder.vName.setText(mModel.name);
        ImageLoadUtil.GlideImage(activity, viewHolder.vAvatar, mModel.avatar, R.drawable.de_default_portrait);
        viewHolder.vNo.setText("用户ID：" + mModel.cno);
        // Button text, color and background are set again on each bind because holders are reused.
        viewHolder.vBtn.setText("加好友");
        viewHolder.vBtn.setTextColor(activity.getResources().getColor(R.color.white));
        viewHolder.vBtn.setBackgroundResource(R.drawable.bg_btn_greed);
        // A tap anywhere on the row opens the customer's detail page by id and passes the
        // from_search_tip string.
        viewHolder.itemView.setOnClickListener(v -> IMUserDetailActivity.openActivity_customer(activity, mModel.id, activity.getString(R.string.from_search_tip)));
    }

    /**
     * Shows the member's own name when set and otherwise the linked customer's name. customer must
     * be non-null, since its avatar and cno are read in every case.
     */
    public static void memberBind(AbsRecyclerViewAdapter.ClickableViewHolder holder, Member mModel, Activity activity) {
        FriendViewHolder viewHolder = (FriendViewHolder) holder;
        if (!TextUtils.isEmpty(mModel.name)) {
            viewHolder.vName.setText(mModel.name);
        } else {
            viewHolder.vName.setText(mModel.customer.name);
        }

        ImageLoadUtil.GlideImage(activity, viewHolder.vAvatar, mModel.customer.avatar, R.drawable.de_default_portrait);
        viewHolder.vNo.setText("用户ID：" + mModel.customer.cno);
        // Group members get no add-friend button.
        viewHolder.vBtn.setVisibility(View.GONE);
        // Passes the member's customer_id and room_id together with the constant 1.
        viewHolder.itemView.setOnClickListener(v -> IMUserDetailActivity.openActivity_Group(activity, mModel.customer_id, mModel.room_id, 1));
    }
}
