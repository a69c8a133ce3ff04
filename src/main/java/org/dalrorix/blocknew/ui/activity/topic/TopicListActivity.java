/*
 * Lists the topics the current user wrote or the topics that user collected, as chosen by the
 * intent's type extra. They appear in a LinearRecyclerView that calls back into this activity to
 * load pages, create and bind rows, and handle taps. loadData runs a two-step query for the chosen
 * type, then appends to or replaces mList and marks the end of the list when a page comes back
 * short. Tapping a row opens TopicDetailsActivity with the topic, its position and a bus tag. An
 * RxBus event carrying that tag later replaces the topic at that position and redraws the list.
 */
package org.dalrorix.blocknew.ui.activity.topic;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Author;
import org.dalrorix.blocknew.models.Favorable;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Topic;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.holder.TopicNoneViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicOneViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicThreeViewHolder;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_RecyclerView;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class TopicListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener, AbsRecyclerViewAdapter.OnItemClickListener{

    public static final String TAG = "TopicListActivity";

    /**
     * View types come from a topic's media: no cover gives NONE, a cover without a third media
     * item gives ONE, and anything else gives THREE.
     */
    public final static int VIEW_TYPE_NONE = 0;
    public final static int VIEW_TYPE_ONE = 1;
    public final static int VIEW_TYPE_THREE = 3;

    public static final String EXTRA_TYPE = "topic_list_type";
    public static final String EXTRA_CUSTOMER_ID = "extra_customer_id";

    /**
     * Values of the EXTRA_TYPE extra; any other value makes loadData do nothing.
     */
    public static final int SELF_TYPE = 0;
    public static final int COLLECT_TYPE = 1;


    @BindView(R.id.lrv)
    LinearRecyclerView mLinearRecyclerView;
    @BindView(R.id.bar_title)
    TextView mTvTitle;
    /**
     * Handed to the recycler in initView; loadData and the bus handler change it and then call
     * showList.
     */
    private List<Topic> mList = new ArrayList<>();
    private String customer_id;
    private int mType = SELF_TYPE;
    private String busTag;


    @OnClick(R.id.bar_left_iv)
    void onClick(){
        SwitchActivityUtil.finishActivity(activity);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_topiclist;
    }


    @Override
    public void initIntent() {
        // A missing extra defaults to 0, which is SELF_TYPE. The title check compares with 0
        // directly, so any non-zero type shows the collected-topics title.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mTvTitle.setText(mType == 0 ? R.string.title_my_topic : R.string.title_my_collect_topic);
        // Both list types use the logged-in user's id; the EXTRA_CUSTOMER_ID key is not read here.
        this.customer_id = BlockNewApi.getMeId();
    }

    @Override
    protected void initView() {
        // This fixed tag is also sent to TopicDetailsActivity on item click, so update events
        // carrying it are applied to this list.
        busTag = "topic_updateTopicListActivity0";
        registerRxBus(RxBusEvent_RecyclerView.class, topicRxBusEvent_recyclerView -> {
            if(topicRxBusEvent_recyclerView.getTag().equals(busTag)){
                // Replaces by position, which relies on mList keeping the order it had when the
                // details screen was opened; for example, pos 3 overwrites the fourth row.
                mList.set(topicRxBusEvent_recyclerView.getPos(), topicRxBusEvent_recyclerView.getData());
                mLinearRecyclerView.showList();
            }
        });
        mLinearRecyclerView.setLinearRecyclerListener(this);
        mLinearRecyclerView.setModelList(mList);
        mLinearRecyclerView.setItemClickListener(this);
    }

    @SuppressWarnings("all")
    public void loadData(final boolean isRefresh) {
        // A refresh first calls dispose, then starts again from page 0 instead of the recycler's
        // current page.
        if (isRefresh)
            dispose();

        switch (mType){
            case SELF_TYPE:
                // Two steps: a page of Author rows for this customer, then topics whose author_id
                // is among those rows' ids, requested newest first without a page filter.
                BlockNewApi.getInstance().query_new(Author.class, Conditions.build("customer_id", customer_id), Filters.buildLastestPage(isRefresh ? 0 : mLinearRecyclerView.getPage()))
                        .flatMap(authors -> {
                            // With no authors there is no topic query, but an empty list still
                            // reaches _onNext. A refresh therefore clears the view, and the size
                            // of 0 ends paging.
                            if (authors.isEmpty())
                                return Observable.just(new ArrayList<Topic>());
                            Conditions conditions = Conditions.build();
                            ArrayList<String> topicIds = new ArrayList<>();
                            for (Author author : authors) {
                                topicIds.add(author.id);
                            }
                            // author_id is matched against the whole list, which here holds each
                            // Author's own id despite being named topicIds.
                            conditions.add("author_id", topicIds);
                            return BlockNewApi.getInstance().query_custom(Topic.class, conditions, Filters.build("order", "create_time DESC"));
                        })
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<ArrayList<Topic>>() {
                            @Override
                            public void _onNext(ArrayList<Topic> topics) {
                                int size = topics.size();
                                if (isRefresh)
                                    mList.clear();
                                mList.addAll(topics);
                                mLinearRecyclerView.showList();
                                // A short page ends paging. If pageSize were 10, 7 topics would
                                // set no-more and 10 would leave it open. The size counts topics,
                                // not the Author rows that were paged.
                                if (size < Filters.pageSize)
                                    mLinearRecyclerView.showNoMore(true);
                            }

                            @Override
                            public void _onError(Throwable e) {
                                // On error mList is left as it was and is only redrawn.
                                mLinearRecyclerView.showList();
                            }

                            @Override
                            public void _onSubscribe(Disposable d) {
                                addDispoable(d);
                            }
                        });
                break;
            case COLLECT_TYPE:
                // Pages Favorable rows for the user, then fetches the topics whose id is among
                // their topic_id values. Unlike the SELF_TYPE branch, no ordering filter is given
                // for the topics.
                BlockNewApi.getInstance().query_new(Favorable.class, Conditions.build("customer_id", customer_id), Filters.buildLastestPage(isRefresh ? 0 : mLinearRecyclerView.getPage())).flatMap(favorables -> {
                    if (favorables.isEmpty())
                        return Observable.just(new ArrayList<Topic>());
                    Conditions conditions = Conditions.build();
                    ArrayList<String> topicIds = new ArrayList<>();
                    for (Favorable favorable : favorables) {
                        topicIds.add(favorable.topic_id);
                    }
                    conditions.add("id", topicIds);
                    return BlockNewApi.getInstance().query_custom(Topic.class, conditions);
                }).compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<ArrayList<Topic>>() {
                            @Override
                            public void _onNext(ArrayList<Topic> topics) {
                                int size = topics.size();
                                if(isRefresh)
                                    mList.clear();
                                mList.addAll(topics);
                                mLinearRecyclerView.showList();
                                if(size < Filters.pageSize)
                                    mLinearRecyclerView.showNoMore(true);
                            }

                            @Override
                            public void _onError(Throwable e) {
                                mLinearRecyclerView.showList();
                            }

                            @Override
                            public void _onSubscribe(Disposable d) {
                                addDispoable(d);
                            }
                        });
                break;
            default:
                break;

        }
    }

    @SuppressWarnings("all")
    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall through to the no-cover holder, the same as VIEW_TYPE_NONE.
        switch (viewType) {
            case VIEW_TYPE_ONE:
                return TopicOneViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_THREE:
                return TopicThreeViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_NONE:
            default:
                return TopicNoneViewHolder.getInstance(parent, activity);
        }
    }

    @SuppressWarnings("all")
    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Model model) {
        final Topic topic = (Topic) model;
        // The holder's class decides which bind call runs; a holder of any other class is left
        // unbound.
        if (holder instanceof TopicNoneViewHolder) {
            TopicNoneViewHolder.bind(holder, topic, activity);
        } else if (holder instanceof TopicOneViewHolder) {
            TopicOneViewHolder.bind(holder, topic, activity);
        } else if (holder instanceof TopicThreeViewHolder) {
            TopicThreeViewHolder.bind(holder, topic, activity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Topic topic = mList.get(position);
        // cover and media_3 must be non-null. For example, cover set with media_3 empty gives
        // VIEW_TYPE_ONE, and both set gives VIEW_TYPE_THREE.
        if(topic.cover.isEmpty())
            return VIEW_TYPE_NONE;
        if(topic.media_3.isEmpty())
            return VIEW_TYPE_ONE;
        return VIEW_TYPE_THREE;
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder viewHolder) {
        // The position and busTag travel with the topic so that a later bus event carrying the
        // same tag can be matched to this row by the handler in initView.
        SwitchActivityUtil.startActivity(activity, new Intent(activity, TopicDetailsActivity.class)
                .putExtra("extra_topic", mList.get(position))
                .putExtra("extra_topic_pos", position)
                .putExtra("extra_topic_bustag", busTag));
    }
}
