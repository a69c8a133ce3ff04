/*
 * Shows the folded conversation list of the IM SDK in a screen that hosts
 * MyConversationListFragment. openActivity makes sure the IM connection is up, connecting first
 * when needed, before it starts the screen. The static isOpen flag tells other code whether the
 * screen is showing: it is set before each start and cleared by the back button and in onDestroy.
 * initView logs an analytics event in release builds, gives the fragment an adapter and then a
 * conversation-list URI for the current user's folded conversations.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.ConversationListAdapterEx;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.im.MyConversationListFragment;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class FoldListActivity extends BaseActivity {

    @OnClick(R.id.btn_left)
    void onClick(View v) {
        finish();
        // Cleared here as well as in onDestroy, so the flag drops as soon as the user taps back.
        isOpen=false;
    }

    /**
     * Static, so it is shared by every instance and reflects the latest start or close.
     */
    public static boolean isOpen = false;
    @BindView(R.id.tv_title)
    TextView title;
    private Conversation.ConversationType[] mConversationsTypes = null;
    private MyConversationListFragment listFragment;


    public static void openActivity(final BaseActivity activity) {
        // Already connected: start at once without a loading indicator.
        if (IMUtil.checkConnect()) {
            isOpen = true;
            activity.startActivity(new Intent(activity, FoldListActivity.class));
            return;
        }
        activity.showLoading();
        // The screen opens only when the connect result is true; a false result just hides the
        // loading indicator.
        IMUtil._connect().observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Boolean>() {
            @Override
            public void _onNext(Boolean yes) {
                activity.hintLoading();
                if (yes) {
                    isOpen = true;
                    activity.startActivity(new Intent(activity, FoldListActivity.class));
                }
            }

            @Override
            public void _onError(Throwable e) {
                activity.hintLoading();
                super._onError(e);
            }
        });
    }


    @Override
    public void initIntent() {
    }

    @Override
    protected void initView() {
        // Analytics events are sent only in release configuration.
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("二级窗口","折叠消息");
            AnalySDK.trackEvent("社群",eventMap);
        }
        title.setText("折叠消息");

        //会话列表
        listFragment = (MyConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.conversationlist);
        listFragment.setAdapter(new ConversationListAdapterEx(RongContext.getInstance(), activity, true));

        // The scheme is rong plus this app's package name; targetId is the current user's id and
        // fold=true asks for the folded list.
        Uri uri = Uri.parse("rong://" + activity.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") // 设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")// 设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .appendQueryParameter("targetId", BlockNewApi.getMeId()).appendQueryParameter("fold", "true")
                .build();
        mConversationsTypes = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.PUBLIC_SERVICE
                , Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM};

        listFragment.setUri(uri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset on every destroy, so exits that skip the back button also clear the flag.
        isOpen = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fold_list;
    }
}
