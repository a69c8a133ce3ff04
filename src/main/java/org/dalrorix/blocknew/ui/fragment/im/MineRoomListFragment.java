/*
 * Hosts the user's chat conversation list as a child fragment, together with a folded-conversation
 * entry with an unread dot, a customer-service chat shortcut and a login button. initView finds
 * the child list fragment, gives it an adapter and a conversation-list URI that initlist builds
 * once, and shows the dot from a persisted flag. Event-bus listeners reapply the URI or clear the
 * list when the login state changes. They also raise the dot when folded conversations report new
 * messages, unless the fold list screen is already open.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.ConversationListAdapterEx;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.im.MyConversationListFragment;
import org.dalrorix.blocknew.ui.activity.im.FoldListActivity;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_FoldRed;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Logout;
import org.dalrorix.blocknew.utils.common.CommonUtils;

public class MineRoomListFragment extends BaseFragment {

	public static int groupUnreadNum = 0;


	@OnClick(R.id.btn_login)
	void login(){
		CommonUtils.goLogin(this,activity,RESULT_CODE);
	}

	@OnClick(R.id.head)
	void goFold(){
		// Opening the fold list counts as reading it, so the persisted flag and the dot are
		// cleared first.
		if(CommonUtils.isLogin()) {
			SpDao.putFoldUnRead(false);
			vUnRead.setVisibility(View.GONE);
			FoldListActivity.openActivity(activity);
		}else{
			CommonUtils.goLogin(activity);
		}
	}

	@OnClick(R.id.kefu)
	void gokefu(){
		if(CommonUtils.isLogin()) {
			// Nothing happens when the current user record has no service entry.
			if(BlockNewApi.getInstance().getmMe().service!=null)
				IMUtil.openPrivateChat(activity, BlockNewApi.getInstance().getmMe().service.service_customer_id,"我的客服");
		}
		else
			CommonUtils.goLogin(activity);
	}

	public static final int RESULT_CODE = 40001;

	@BindView(R.id.rl_not_login)
	View vNotLogin;

	@BindView(R.id.red)
	View vUnRead;

	@BindView(R.id.srivService)
	SelectableRoundedImageView srivService;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only sends an analytics event in release builds; visibility itself is not tracked here.
		if(isVisibleToUser && LocalConfig.isVersionRelease) {
			HashMap<String, Object> map = new HashMap();
			map.put("功能点", "聊天");
			AnalySDK.trackEvent("社群", map);
		}
	}

	private MyConversationListFragment listFragment;

	private Uri uri;

	@Override
	protected void initView() {
		// The service icon depends on the build's region flag.
		if(LocalConfig.isVersionChina)
			srivService.setImageResource(R.drawable.icon_app_china);
		else
			srivService.setImageResource(R.drawable.icon_app_china_not);

		// The conversation list is declared in this fragment's layout and fetched from the child
		// fragment manager.
		listFragment = (MyConversationListFragment)getChildFragmentManager().findFragmentById(R.id.conversationlist);

		initlist();

		// The dot shows only when logged in, the fold list is not open and the persisted unread
		// flag is set.
		if(CommonUtils.isLogin()  && !FoldListActivity.isOpen && SpDao.getFoldUnRead()) {
			vUnRead.setVisibility(View.VISIBLE);
		}

		registerRxBus(RxBusEvent_Logout.class, logout->{
			if(CommonUtils.isLogin()) {
				// On login the stored uri is reapplied so the list reloads its conversations.
				listFragment.setUri(uri);

				if(!FoldListActivity.isOpen && SpDao.getFoldUnRead())
					vUnRead.setVisibility(View.VISIBLE);
			}
			else
			{
				listFragment.AdapterClear();
				vUnRead.setVisibility(View.GONE);
			}
		});

		registerRxBus(RxBusEvent_FoldRed.class, red->{
			// The flag is persisted so the dot stays until the fold list is opened.
			if(!FoldListActivity.isOpen) {
				SpDao.putFoldUnRead(true);
				vUnRead.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike the address book, this list reloads only on RESULT_OK.
		if (Activity.RESULT_OK == resultCode)
			switch (requestCode) {
				case RESULT_CODE:
					listFragment.updateData();
					break;
			}
	}

	private Conversation.ConversationType[] mConversationsTypes = null;

	private void initlist()
	{
		listFragment.setAdapter(new ConversationListAdapterEx(RongContext.getInstance(),activity,false));
		// Each main conversation type is passed with false, targetId is the current user id and
		// fold is false; the uri is kept for reuse by the login listener.
		uri = Uri.parse("rong://" + activity.getApplicationInfo().packageName)
				.buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话是否聚合显示
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
				.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
				.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//系统
				.appendQueryParameter("targetId", BlockNewApi.getMeId())//目标用户
				.appendQueryParameter("fold", "false")//折叠
				.build();

		mConversationsTypes = new Conversation.ConversationType[] {
				Conversation.ConversationType.PRIVATE,
				Conversation.ConversationType.GROUP,
				Conversation.ConversationType.PUBLIC_SERVICE,
				Conversation.ConversationType.APP_PUBLIC_SERVICE,
				Conversation.ConversationType.SYSTEM
		};
		listFragment.setUri(uri);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_im_room_mine;
	}
}
