/*
 * Shows a certification request screen for either a room or a single customer. The entry point
 * decides which one, loadData fetches the existing request record and the matching rule text from
 * server config, and initBtn turns the record's state into the action button. mRoom and
 * customer_id are set in initIntent and then read by initView, loadData and the button handlers,
 * so initIntent must run first. Each save replaces the certify field with the record the server
 * returns and re-renders the button, so the button follows the last record received.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Certify;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class CertifyActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView vTitle;
    @BindView(R.id.top)
    ImageView vTop;
    @BindView(R.id.btn)
    TextView vBtn;
    @BindView(R.id.linear)
    LinearLayout vLinear;

    /**
     * Owner id used in both queries and in new requests. It is taken from the room when one is
     * given, else from the intent extra.
     */
    String customer_id;
    Room mRoom;


    /**
     * Room variant: the screen targets this room's certification and uses the room's customer_id.
     */
    public static void openActivity(BaseActivity activity,Room room){
        activity.startActivity(new Intent(activity,CertifyActivity.class)
        .putExtra("room",room)
        );
    }

    /**
     * Customer variant: with no room extra, mRoom stays null and the screen targets the customer's
     * own certification.
     */
    public static void openActivity(BaseActivity activity,String customer_id){
        activity.startActivity(new Intent(activity,CertifyActivity.class)
                .putExtra("customer_id",customer_id)
        );
    }


    @OnClick({R.id.btn_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certify;
    }

    @Override
    public void initIntent() {
        // A room extra takes precedence. Its customer_id overrides any customer_id extra.
        mRoom=getIntent().getParcelableExtra("room");
        if(mRoom!=null)
        customer_id=mRoom.customer_id;
        else
        customer_id=getIntent().getStringExtra("customer_id");
    }

    @Override
    protected void initView() {
        vTitle.setText("申请加V认证");
        // Header image chosen by the same room-or-customer split used in loadData and initBtn.
        if(mRoom!=null)
        vTop.setImageResource(R.drawable.certify_group);
        else
            vTop.setImageResource(R.drawable.certify_private);
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        Observable<ArrayList<Certify>> o;
        String s;
        // Both branches query Certify with the same three conditions and differ only in
        // entity_type and entity_id. A room request is keyed by the room id, and a customer
        // request by the customer id itself. The rule text comes from a config key chosen by the
        // same split.
        if(mRoom!=null) {
            o = BlockNewApi.getInstance().query_new(Certify.class, Conditions.build("entity_type", "Room").add("customer_id", customer_id).add("entity_id", mRoom.id), Filters.buildLastestLimit(1));
            s=SpDao.getSeverConfigByKey("certify-room-rule");
        }else {
            o = BlockNewApi.getInstance().query_new(Certify.class, Conditions.build("entity_type", "Customer").add("customer_id", customer_id).add("entity_id", customer_id), Filters.buildLastestLimit(1));
            s=SpDao.getSeverConfigByKey("certify-customer-rule");
        }
        o.compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Certify>>() {
                    @Override
                    public void _onNext(ArrayList<Certify> list) {
                        // Only the first element is used. An empty result leaves certify null, so
                        // initBtn offers a fresh application.
                        if(list.size()>0){
                            certify=list.get(0);
                        }
                        initBtn();
                    }
                });
        // Runs right away with the config text, without waiting for the query to return.
        _initTextList(s);
    }

    /**
     * Splits the rule text on '&' and numbers each part from 1, adding one row per part. For
     * example, "a&b" adds rows "1.a" and "2.b".
     */
    private void _initTextList(String text){
        int i=0;
        for(String n:text.split("&"))
        createView((++i)+"."+n);
    }

    private void createView(String text){
        View v= LayoutInflater.from(this).inflate(R.layout.item_certivfy_data,null);
        ((TextView)v.findViewById(R.id.tv_data)).setText(text);
        vLinear.addView(v);
    }


    /**
     * Current request record, null until the query or a save returns one. initBtn and its click
     * handlers read and replace it.
     */
    Certify certify;

    /**
     * Re-renders the button from certify, and each save callback calls it again so the button
     * moves to the new record's state. A state other than 0, 2 or 3 matches no case and leaves the
     * button's text, background and listener as they were.
     */
    final void initBtn(){
        // Alias so the lambdas and nested subscribers reach the activity's fields explicitly.
        CertifyActivity activity=this;
        if(certify==null) {
            vBtn.setText("立即申请");
            vBtn.setBackgroundResource(R.drawable.im_start_chat);
            vBtn.setOnClickListener(view->{
                // Builds the request with the same entity_type and entity_id pairing that loadData
                // queries on, so a later load finds this record.
                activity.certify =new Certify();
                activity.certify.customer_id=activity.customer_id;
                if(activity.mRoom==null) {
                    activity.certify.entity_type = "Customer";
                    activity.certify.entity_id=activity.customer_id;
                }else {
                    activity.certify.entity_type = "Room";
                    activity.certify.entity_id = activity.mRoom.id;
                }
                BlockNewApi.getInstance().save_new(activity.certify)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<Certify>() {
                            @Override
                            public void _onNext(Certify certify) {
                                activity.certify =certify;
                                activity.initBtn();
                            }
                        });
            });
        }else {
            switch (certify.state){
                case 0:
                    vBtn.setText("审核中,请稍后。。。");
                    vBtn.setBackgroundResource(R.drawable.im_gray_bg);
                    // The empty listener replaces any earlier one, so taps do nothing while the
                    // state is 0.
                    vBtn.setOnClickListener(view->{

                    });
                    break;

                case 2:
                    vBtn.setText("已被拒绝，再次申请");
                    vBtn.setBackgroundResource(R.drawable.im_start_chat);
                    vBtn.setOnClickListener(view->{
                        // Reuses the existing record and resets its state to 0 before saving it
                        // again. The returned record then drives the button.
                        activity.certify.state =0;
                        BlockNewApi.getInstance().save_new(activity.certify)
                                .compose(activity.bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<Certify>() {
                                    @Override
                                    public void _onNext(Certify certify) {
                                        activity.certify =certify;
                                        activity.initBtn();
                                    }
                                });
                    });
                    break;

                case 3:
                    // Hides the button entirely, so no further action is offered.
                    vBtn.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
