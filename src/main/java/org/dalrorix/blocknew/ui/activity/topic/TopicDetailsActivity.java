/*
 * Shows one topic as a web page in the header of a paged comment list, with like, collect, share,
 * gift and comment actions underneath. initIntent reads either a whole Topic or only its id.
 * initView prepares the list and header, then loadData fetches the topic fresh, raises its read
 * count, builds the WebView and saves the topic back, while checkFavorable separately finds out
 * whether the current user has collected it. Actions that need login start the login screen with a
 * request code, and onActivityResult uses that code to resume the action. Scroll position is kept
 * per topic id in application-wide maps, and like changes go out on RxBus so the calling list can
 * update its row.
 */
package org.dalrorix.blocknew.ui.activity.topic;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.MyJsInterface;
import org.dalrorix.blocknew.adapter.SafeWebChromeClient;
import org.dalrorix.blocknew.adapter.SafeWebViewClient;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Comment;
import org.dalrorix.blocknew.models.Favorable;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.models.Topic;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.im.GroupDetailActivity;
import org.dalrorix.blocknew.ui.dialog.CommentDialog;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_RecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.PhotoUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 文章详情页面
 */

public class TopicDetailsActivity extends BaseActivity implements CommentDialog.OnSubmitCommentListener, LinearRecyclerView.LinearRecyclerListener, MyJsInterface.JsInterfaceListener, PermissionInterface {

    /**
     * Request codes for screens started from here. The login codes let onActivityResult resume the
     * action that needed login. TOPIC_COMMENT_IMAGE marks the photo picker result.
     */
    private static final int TOPIC_DETAILS_LOGIN=30001;
    private static final int TOPIC_COMMENT_LOGIN=30002;
    private static final int TOPIC_COMMENT_IMAGE=30003;
    private static final int TOPIC_COMMENT_IMAGE_LOGIN=30004;
    private static final int TOPIC_GIFT_LOGIN =30005;
    /**
     * Intent extra keys. The caller must pass either TAG_EXTRA_TOPIC (a parcelable Topic) or
     * TAG_EXTRA_TOPIC_ID, because loadData and checkFavorable query by topic.id or else topicId.
     * POS and BUSTAG matter only for postTopicBus.
     */
    public  static final String TAG_EXTRA_TOPIC="extra_topic";
    public  static final String TAG_EXTRA_TOPIC_ID="extra_topic_id";
    public  static final String TAG_EXTRA_TOPIC_POS="extra_topic_pos";
    public  static final String TAG_EXTRA_TOPIC_BUSTAG="extra_topic_bustag";
    /**
     * Created in initWeb only after the topic query returns, so it stays null until then. onPause,
     * onResume, onDestroy and showWebView all check for null.
     */
    private WebView webView;
    private PermissionHelper mPermissionHelper;
    @BindView(R.id.bar_title)
    TextView bar_title;
    @BindView(R.id.bar_right_iv)
    ImageView bar_right_iv;
    @BindView(R.id.lrv_topic_details)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.ll_topic_share)
    LinearLayout ll_topic_share;

    @BindView(R.id.tv_topic_like)
    TextView vLikeNum;
    @BindView(R.id.iv_topic_like)
    ImageView vLikeIcon;
    @BindView(R.id.iv_topic_collection)
    ImageView vCollection;

    /**
     * Container inside the list header that initWeb looks up and adds the WebView to.
     */
    private RelativeLayout vWeb;
    @BindView(R.id.rl_progress)
    View vProgress;
    /**
     * Settings of the current WebView, assigned in initWeb. showImage relies on initWeb having
     * already run.
     */
    private WebSettings mSetting;
    /**
     * At first this is the intent's copy, or null if only an id was passed. loadData replaces it
     * with the server's row.
     */
    private Topic topic;
    /**
     * The current user's collect record for this topic. It is kept in step with isCollect so that
     * un-collecting can destroy exactly this record.
     */
    private Favorable favorable;
    /**
     * -1 when the extra is absent, which makes postTopicBus do nothing.
     */
    private int pos;
    private Room room;

    /**
     * Backing list handed to LinearRecyclerView in initRecyclerView. loadData(boolean) and
     * sendRequest change it and then call showList.
     */
    protected List<Model> mList = new ArrayList<>();

    private CommentDialog commentDialog;
    /**
     * Draft comment text kept across dialog instances. It is saved on submit and on dismiss, put
     * back by showCommentDialog, and it is the content that sendComment posts.
     */
    private String editCommentTest;


    private boolean isLike=false;
    private boolean isDisLike=false;
    private boolean isCollect=false;
    private String busTag;
    private View lrv_head;
    private String topicId;
    /**
     * True while a collect or un-collect request is in flight. The collect branch of onClick
     * returns early on repeat taps.
     */
    private boolean isCollecting =false;

    @OnClick({R.id.bar_left_iv,R.id.bar_right_iv,R.id.ll_topic_share,R.id.tv_topic_comment, R.id.ll_topic_lick, R.id.ll_topic_collection})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(activity);
                break;
            case R.id.bar_right_iv:
            case R.id.ll_topic_share:
                if(topic!=null) share();
                else ToastUtil.show(getString(R.string.topic_share_error));
                break;
            case R.id.tv_topic_comment:
                if (CommonUtils.isLogin()) {
                    showCommentDialog();
                } else {
                    CommonUtils.goLogin(activity);
                }
                break;
            case R.id.ll_topic_lick:
                if (topic == null) break;
                if (CommonUtils.isLogin()) {
                    // Optimistic update: the count currently on screen is parsed and raised by one
                    // before the server replies. For example, "12" becomes "13". The whole topic
                    // is then saved with total_likes also raised locally.
                    vLikeNum.setText(Integer.parseInt(vLikeNum.getText().toString())+1+"");
                    vLikeNum.setTextColor(CommonUtils.getColor(R.color.main_orange));
                    vLikeIcon.setImageResource(R.drawable.btn_liked);
                    topic.total_likes++;
                    BlockNewApi.getInstance().save_new(topic)
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<Topic>() {
                                @Override
                                public void _onNext(Topic topic) {
                                    // Copies the server's count into the held topic before
                                    // broadcasting, so the caller's row receives the stored value.
                                    TopicDetailsActivity.this.topic.total_likes=topic.total_likes;
                                    postTopicBus();
                                }
                            });
                } else {
                    CommonUtils.goLogin(activity, TOPIC_DETAILS_LOGIN);
                }
                break;
            case R.id.ll_topic_collection:
                if(isCollecting) return;
                if (CommonUtils.isLogin()) {
                    // When collected, the stored favorable record is destroyed. Otherwise a new
                    // record is built from the current user id and topic id and saved. In both
                    // cases the icon, the record and the isCollecting flag are updated only when
                    // the reply arrives.
                    if (isCollect) {
                        isCollecting=true;
                        BlockNewApi.getInstance().destroy(favorable).compose(bindToLifecycle())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<Favorable>() {
                                    @Override
                                    public void _onNext(Favorable favorable) {
                                        isCollect =false;
                                        vCollection.setImageResource(R.drawable.ac_cs_star);
                                        TopicDetailsActivity.this.favorable =null;
                                        isCollecting=false;
                                    }
                                });
                    } else {
                        isCollecting=true;
                        favorable =new Favorable(BlockNewApi.getMeId(),topic.id);
                        BlockNewApi.getInstance().save_new(favorable)
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<Favorable>() {
                                    @Override
                                    public void _onNext(Favorable favorable) {
                                        isCollect =true;
                                        vCollection.setImageResource(R.drawable.ac_cs_star_hover);
                                        TopicDetailsActivity.this.favorable =favorable;
                                        isCollecting=false;
                                    }
                                });
                    }
                } else {
                    CommonUtils.goLogin(activity, TOPIC_DETAILS_LOGIN);
                }
                break;
        }
    }
    /**
     * Picks the share image in order: media_1 first, then the cover, then the app's default image.
     * The share title comes from the server config under "share-title-topic", and the text is the
     * topic title.
     */
    private void share() {
        String imageUrl = LocalConfig.URL_APP_IMAGE_DEFAULT;
        if (!StringUtil.isEmpty(topic.media_1)) {
            imageUrl = topic.media_1;
        } else if (!StringUtil.isEmpty(topic.getCover())) {
            imageUrl = topic.getCover();
        }
        ShareInfo info = ShareInfo.build(ShareInfo.TYPE.TOPIC).setId(topic.id)
                .setTitle(SpDao.getSeverConfigByKey("share-title-topic"))
                .setText(topic.title).setImageUrl(imageUrl);
        ShareDialog dialog = new ShareDialog(this, info);
        dialog.show();
    }
    @Override
    public void initIntent() {
        Intent intent = getIntent();
        // Either this or topicId may be null. Later lookups fall back from topic to topicId.
        topic = intent.getParcelableExtra(TAG_EXTRA_TOPIC);
        pos = intent.getIntExtra(TAG_EXTRA_TOPIC_POS, -1);
        busTag=intent.getStringExtra(TAG_EXTRA_TOPIC_BUSTAG);
        topicId=intent.getStringExtra(TAG_EXTRA_TOPIC_ID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_details;
    }

    /**
     * Order matters. The permission helper must exist before onImage can use it. initRecyclerView
     * must register the list before initTop reads its header view. loadData's callback later calls
     * initWeb, which uses that header.
     */
    @Override
    protected void initView() {
        mPermissionHelper=new PermissionHelper(this,this);
        initRecyclerView();
        initTop();
        loadData();

        bar_title.setText(getString(R.string.navigation_info));
        bar_right_iv.setVisibility(View.VISIBLE);
        bar_right_iv.setImageResource(R.drawable.icon_more1);

    }

    /**
     * Records the first visible row and its top offset under the topic id in application-wide
     * maps, so a later visit to the same topic can restore them in scroll(). For example, if row 3
     * is first with its top at -120, the maps get 3 and -120.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(webView!=null) {
            webView.onPause();
            LinearLayoutManager layoutManager= linearRecyclerView.getRecyclerViewScrollY();
            int lastPosition=layoutManager.findFirstVisibleItemPosition();
            View firseView=layoutManager.findViewByPosition(lastPosition);
            int distance=firseView.getTop();
            BlockNewApplication.topicPosMap.put(topic.id,lastPosition);
            BlockNewApplication.topicScrollMap.put(topic.id,distance);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(webView!=null) webView.onResume();
    }

    /**
     * The WebView is removed from its container before destroy() and the field is cleared, so
     * later null checks skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            vWeb.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }


    /**
     * Fetches the topic by id. On a non-empty result it keeps the first row, raises total_reads
     * locally, sets up the web header and like count, and then saves the topic so the server
     * stores the new read count. The save's reply is ignored. An empty result leaves the screen
     * unchanged.
     */
    @Override
    public void loadData() {
        BlockNewApi.getInstance().query_new(Topic.class, Conditions.build("id",topic==null?topicId:topic.id))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Topic>>() {
                    @Override
                    public void _onNext(ArrayList<Topic> data) {
                        if (data == null || data.isEmpty()) return;
                        topic = data.get(0);
                        topic.total_reads++;
                        linearRecyclerView.recover(true);
                        initWeb();
                        initLike();
                        BlockNewApi.getInstance().save_new(TopicDetailsActivity.this.topic).subscribe(new RxSubscriber<Topic>() {
                            @Override
                            public void _onNext(Topic topic) {

                            }
                        });
                    }
                });
        // Runs right away without waiting for the topic query. checkFavorable falls back to
        // topicId, so an id-only entry still works. When logged out, only the empty-star icon is
        // shown.
        if (CommonUtils.isLogin()) {
            checkFavorable();
        } else {
            initCollect();
        }
    }

    /**
     * Loads one page of this topic's comments: page 0 on refresh, otherwise the list's current
     * page. It needs topic to be non-null. If fewer rows than Filters.pageSize arrive, the list is
     * marked as having no more. For example, with a page size of 20 and 7 rows returned, paging
     * stops.
     */
    @Override
    public void loadData(boolean isRefresh) {
        BlockNewApi.getInstance().query_new(Comment.class,
                Conditions.build("topic_id",topic.id),
                Filters.buildLastestPage(isRefresh?0:linearRecyclerView.getPage()),2)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Comment>>() {
                    @Override
                    public void _onNext(ArrayList<Comment> data) {
                        // Only a refresh clears the list; paging appends the new rows.
                        if(isRefresh) mList.clear();
                        mList.addAll(data);
                        linearRecyclerView.showList();
                        if(data.size()<Filters.pageSize) linearRecyclerView.showNoMore(true);
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_topic_comment,parent,false));
    }

    /**
     * Fills a comment row. When the author's certificate is above 0, a badge is shown: 99 picks
     * icon_guan, 2 picks icon_v2, 3 picks icon_v3, and any other positive value picks icon_v.
     * Image and text views are hidden when their field is empty, and tapping the image opens a
     * preview of comment.media.
     */
    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int poition, Model model) {
        if(holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder= (ItemViewHolder) holder;
            Comment comment= (Comment) model;
            if(comment.customer!=null) {
                 ImageLoadUtil.GlideImage(activity,itemHolder.vAvatar,comment.customer.avatar);
                itemHolder.vNick.setText(comment.customer.name);
                if (comment.customer.certificate>0) {
                    itemHolder.vIcon.setVisibility(View.VISIBLE);
                    int certif=comment.customer.certificate;
                    int res;
                    if(certif==99) res=R.drawable.icon_guan;
                    else if(certif==2) res=R.drawable.icon_v2;
                    else if(certif==3) res=R.drawable.icon_v3;
                    else res=R.drawable.icon_v;
                    itemHolder.vIcon.setImageResource(res);
                } else {
                    itemHolder.vIcon.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(comment.media)) {
                itemHolder.vImageComment.setVisibility(View.VISIBLE);
                    ImageLoadUtil.GlideImage(activity,itemHolder.vImageComment,comment.media,R.drawable.image_default);
                itemHolder.vImageComment.setOnClickListener(view ->{
                        PhotoUtil.photoPreviewWrapper(activity,comment.media);
                });
            } else{
                itemHolder.vImageComment.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(comment.content)) {
                itemHolder.vComment.setVisibility(View.VISIBLE);
                itemHolder.vComment.setText(comment.content);
            } else {
                itemHolder.vComment.setVisibility(View.GONE);
            }
            // Shows the formatted create time followed by a fixed reply suffix.
            itemHolder.vTime.setText(String.format("%s · 回复",TimeDateUtil.getTimeStampText(comment.create_time)));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type, so every row is an ItemViewHolder.
        return 0;
    }
    /**
     * Moves to the main thread to reveal the WebView and hide the progress view. bindToLifecycle
     * stops it from running after the screen is gone.
     */
    @Override
    public void showWebView() {
           Observable.just(1)
                   .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle())
                    .subscribe(new RxSubscriber<Integer>() {
                        @Override
                        public void _onNext(Integer integer) {
                            if(webView!=null) {
                                webView.setVisibility(View.VISIBLE);
                            }
                            vProgress.setVisibility(View.GONE);
                        }
                    });
    }
    /**
     * Restores the saved row and offset for this topic, if both were recorded. A positive offset
     * is clamped to 0. For example, saved (4, -80) scrolls to row 4 at -80, saved (2, 30) scrolls
     * to row 2 at 0, and saved (0, 0) does nothing because that is already the top.
     */
    @Override
    public void scroll() {
        if(!BlockNewApplication.topicPosMap.containsKey(topic.id)||!BlockNewApplication.topicScrollMap.containsKey(topic.id)) return;
        int topicPos= BlockNewApplication.topicPosMap.get(topic.id);
        int scroll= BlockNewApplication.topicScrollMap.get(topic.id);
        if(scroll>0) scroll=0;
        final int finalScroll=scroll;
        if(topicPos==0&&scroll==0) return;
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(integer -> linearRecyclerView.scrollRecyclerView(topicPos, finalScroll));
    }

    /**
     * Lets the WebView load network images and turns automatic image loading on if it is off.
     * mSetting must already be set by initWeb.
     */
    @Override
    public void showImage() {
        mSetting.setBlockNetworkImage(false);
        if (!mSetting.getLoadsImagesAutomatically()) {
            mSetting.setLoadsImagesAutomatically(true);
        }
    }

    /**
     * Saves the text and selected file before the dialog closes. When logged out, the draft stays
     * in editCommentTest and onActivityResult sends it after login, reading the file from the same
     * dialog.
     */
    @Override
    public void onSubmitComment() {
        editCommentTest = commentDialog.getEditText().getText().toString();
        File file = commentDialog.getSelFile();

        if (CommonUtils.isLogin()) {
            sendComment(file);
        } else {
            CommonUtils.goLogin(activity, TOPIC_COMMENT_LOGIN);
        }
        commentDialog.dismiss();
    }

    @Override
    public void onDismiss() {
        // Keeps the typed text so the next showCommentDialog can restore it.
        editCommentTest = commentDialog.getEditText().getText().toString();
        commentDialog.dismiss();
    }

    /**
     * Picking an image needs login first. After login, TOPIC_COMMENT_IMAGE_LOGIN repeats the
     * permission request.
     */
    @Override
    public void onImage() {
        if (CommonUtils.isLogin()) {
            mPermissionHelper.requestPermissions();
        } else {
            CommonUtils.goLogin(activity, TOPIC_COMMENT_IMAGE_LOGIN);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // The permission helper gets the result first and reports whether it handled it. Only
        // unhandled results reach the superclass.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

 // PermissionInterface

    @Override
    public int getPermissionsRequestCode() {
        // Request code the permission helper uses for this screen's permission request.
        return 1000;
    }



    @Override
    public String[] getPermissions() {
        // Camera and storage access needed by the photo picker opened in
        // requestPermissionsSuccess.
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        // The picked image comes back to onActivityResult under TOPIC_COMMENT_IMAGE.
        PhotoUtil.photoPickerWrapper(this,1,TOPIC_COMMENT_IMAGE);
    }

    @Override
    public void requestPermissionsFail() {
      ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login codes resume the action that was interrupted. TOPIC_COMMENT_LOGIN and
        // TOPIC_GIFT_LOGIN act only if login actually succeeded.
        if (TOPIC_DETAILS_LOGIN==requestCode) {
            checkFavorable();
        } else if (TOPIC_COMMENT_LOGIN==requestCode && CommonUtils.isLogin()) {
            File file = commentDialog.getSelFile();
            sendComment(file);
        } else if (TOPIC_COMMENT_IMAGE_LOGIN==requestCode) {
            this.mPermissionHelper.requestPermissions();
        } else if(TOPIC_GIFT_LOGIN==requestCode && CommonUtils.isLogin()){
            TopicGiftCreateActivity.openActivity(activity,topic.id,topic.author_id);

        }
        // Checked separately from the login branches because it also needs RESULT_OK. The first
        // picked path becomes a File that is attached to the open comment dialog.
        if (requestCode == TOPIC_COMMENT_IMAGE && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            Logger.d("Matisse", "mSelected: " + mSelected);
            String path = mSelected.get(0);
            File file = new File(path);
            commentDialog.setImge(file);
        }
    }

    private void postTopicBus() {
        // Both a bus tag and a real list position are needed, so callers that passed neither get
        // no event.
        if(TextUtils.isEmpty(busTag)||pos==-1) return;
        RxBusEvent_RecyclerView busEvent=new RxBusEvent_RecyclerView(busTag,topic,pos);
        RxBus.getInstance().post(busEvent);
    }

    /**
     * Looks for the current user's collect record on this topic. A match stores the first record
     * and sets isCollect. initCollect then runs either way to redraw the star.
     */
    private void checkFavorable() {
        Conditions conditions = Conditions.build();
        conditions.add("topic_id", topic==null?topicId:topic.id);
        conditions.add("customer_id", BlockNewApi.getMeId());
        BlockNewApi.getInstance().query_new(Favorable.class, conditions)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Favorable>>() {
                    @Override
                    public void _onNext(ArrayList<Favorable> data) {
                        if(data!=null&&data.size()>0) {
                            TopicDetailsActivity.this.favorable =data.get(0);
                            isCollect =true;
                        }
                        initCollect();
                    }
                });

    }

    private void initRecyclerView() {
        // The listener and model list are registered before waiting() so that the list's later
        // callbacks can reach this activity.
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
        linearRecyclerView.waiting();
    }

    /**
     * Wires the gift button in the list header. Logged-in users open gift creation for this topic
     * and its author; others go to login with TOPIC_GIFT_LOGIN, which opens gift creation after
     * login.
     */
    private void initTop() {
        lrv_head=linearRecyclerView.getHeadView();
            lrv_head.findViewById(R.id.btn_gift).setOnClickListener(view->{
                if(CommonUtils.isLogin()) TopicGiftCreateActivity.openActivity(activity,topic.id,topic.author_id);
                else CommonUtils.goLogin(activity, TOPIC_GIFT_LOGIN);
            });
    }
    /**
     * Holds the comment row's views, looked up once with the $ helper so BindViewHolder can reuse
     * them.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public SelectableRoundedImageView vAvatar;
        public ImageView  vIcon;
        public TextView vNick;
        public TextView vComment;
        public ImageView vImageComment;
        public TextView vTime;


        public ItemViewHolder(View itemView) {
            super(itemView);
            vAvatar = $(R.id.iv_avatar);
            vIcon = $(R.id.icon_v);
            vNick = $(R.id.tv_nick);
            vComment = $(R.id.tv_comment);
            vImageComment = $(R.id.iv_comment);
            vTime = $(R.id.tv_create);
        }
    }
    private void joinRoom(){
        GroupDetailActivity.openActivity(activity,topic.room_id);
    }
    /**
     * Builds a fresh WebView inside the header container every time the topic query succeeds.
     * JavaScript is on and MyJsInterface is registered under "blocknew", with this activity as its
     * listener. The topic's share page is loaded with the in-app flag, and SafeWebViewClient is
     * given the same address.
     */
    private void initWeb() {
        vWeb = (RelativeLayout) lrv_head.findViewById(R.id.fullWebView);
        webView=new WebView(this);
        webView.setFocusable(false);
        mSetting = webView.getSettings();
        if (mSetting != null) {
            mSetting.setSupportMultipleWindows(true);
            mSetting.setJavaScriptEnabled(true);
            mSetting.setUseWideViewPort(true);
            mSetting.setSupportZoom(true);
            mSetting.setBuiltInZoomControls(true);
            mSetting.setLoadsImagesAutomatically(true);
            mSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mSetting.setLoadWithOverviewMode(true);
            mSetting.setDomStorageEnabled(true);
            mSetting.setAppCacheEnabled(true);
            mSetting.setAllowFileAccess(true);
            // LOAD_NO_CACHE makes each open fetch the page again, even though the app cache is
            // enabled.
            mSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mSetting.setBlockNetworkImage(false);
            mSetting.setDefaultTextEncodingName("utf-8");//设置编码格式
            mSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed content has a mode setting only on Lollipop and later, so the call is
                // guarded by SDK level.
                mSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        webView.setWebChromeClient(new SafeWebChromeClient());
        webView.addJavascriptInterface(
                new MyJsInterface(TopicDetailsActivity.this,TopicDetailsActivity.this),
                "blocknew");
        final String shareUrl=String.format("https://www.portal.example/share/%s?inapp=true", topic.id);
        webView.setWebViewClient(new SafeWebViewClient( shareUrl));
                webView.loadUrl(shareUrl);

        vWeb.addView(webView);
    }

    /**
     * Wraps a body fragment in a page with a device-width viewport, padding and images capped at
     * full width.
     */
    private String getHtmlData(String bodyHTML) {
        return "<html><head><meta name=\"referrer\" content=\"never\"> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>html{padding:15px;} body{word-wrap:break-word;font-size:14sp;padding:0px;margin:0px} p{padding:0px;margin:0px;font-size:14sp;color:#222222;line-height:1.3;} img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}</style></head><body>" + bodyHTML + "</body></html>";
    }

    private void initCollect() {
        // Draws the filled star when collected and the empty star otherwise.
        if (isCollect) vCollection.setImageResource(R.drawable.ac_cs_star_hover);
        else vCollection.setImageResource(R.drawable.ac_cs_star);
    }

    private void initLike() {
        vLikeNum.setText(topic.total_likes + "");
    }

    /**
     * Makes a new dialog each time and clears it. Then it restores the saved draft, or shows the
     * input hint when there is none.
     */
    void showCommentDialog() {
        commentDialog = new CommentDialog(this);
        commentDialog.setOnSubmitCommentListener(this);
        commentDialog.getEditText().getText().clear();
        commentDialog.show();
        if (TextUtils.isEmpty(editCommentTest)) {
            commentDialog.getEditText().setHint(CommonUtils.getString(R.string.hint_comment_input));
        } else {
            commentDialog.getEditText().setText(editCommentTest);
        }
    }

    /**
     * Posts editCommentTest, not the dialog's live text, so callers must capture the text first,
     * as onSubmitComment does.
     */
    void sendComment(File file) {
        sendRequest(topic.id, BlockNewApi.getMeId(), editCommentTest, file);
    }

    /**
     * With a file, it uploads first, stores the returned media value on the comment and saves with
     * save_custom. Without a file, it saves with save_new. On success, the current user is
     * attached as customer so BindViewHolder can show the avatar and name, and the comment is
     * placed at the top of the list.
     */
    private void sendRequest(final String topic_id, final String customer_id, final String content, final File file) {
        final Comment comment = new Comment();
        comment.topic_id = topic_id;
        comment.customer_id = customer_id;
        comment.content = content;
        if (file != null) {
            BlockNewApplication.uploadQN(file, null).flatMap(
                    media -> {
                        comment.media = media;
                        return BlockNewApi.getInstance().save_custom(comment);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Comment>() {
                        @Override
                        public void _onNext(Comment comment) {
                            comment.customer = BlockNewApi.getInstance().getmMe();
                            mList.add(0, comment);
                            linearRecyclerView.showList();
                        }
                    });
        } else {
            BlockNewApi.getInstance().save_new(comment)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Comment>() {
                        @Override
                        public void _onNext(Comment comment) {
                            comment.customer = BlockNewApi.getInstance().getmMe();
                            mList.add(0, comment);
                            linearRecyclerView.showList();
                        }
                    });

        }


    }

    /**
     * Builds a comment for the current user stamped with the current time. When a file is given,
     * its local path is used as media.
     */
    void localChatShow(String content, File file) {
        Comment comment = new Comment();
        comment.topic_id = topic.id;
        comment.customer_id = BlockNewApi.getMeId();
        comment.customer = BlockNewApi.getInstance().getmMe();
        comment.content = content;
        comment.create_time = new Date();
        if (file != null) {
            comment.media = file.toString();
        }
        Observable.just(comment)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Comment>() {
                    @Override
                    public void _onNext(Comment comment) {
                    }
                });
    }
}
