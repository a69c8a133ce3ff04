/*
 * Collects feedback text and an optional phone entry and submits them as a Suggestion. Typing in
 * the details field updates a countdown of the characters left. The confirm button runs check,
 * which validates the text, builds the Suggestion as a side effect, and only then calls submit.
 * The screen closes after the save request succeeds or fails, and the back button closes it
 * without sending anything.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Suggestion;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSchedulers;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class FeedbackActivity  extends BaseActivity implements TextWatcher{
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_details)
    EditText mEtDetails;
    @BindView(R.id.tv_surplus)
    TextView mTvSurplus;
    /**
     * This limit is used only for the countdown text; nothing here cuts input off at this length.
     */
    int mMaxL=200;
    @OnClick({R.id.bar_left_iv, R.id.btn_sure})
    void onClick(View view){
        switch (view.getId()){
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(activity);
                break;
            case R.id.btn_sure:
                check();
                break;
        }
    }

    @Override
    protected void initView() {
        mEtDetails.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int sLen=mEtDetails.getText().length();
        mEtDetails.setSelection(sLen);
        mTvSurplus.setText(String.valueOf(mMaxL-sLen));
    }
    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void initIntent() {
    }


    private Suggestion suggestion;
    private void submit() {
        BlockNewApi.getInstance().save_new(suggestion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Suggestion>() {
                    @Override
                    public void _onNext(Suggestion suggestion) {
                        SwitchActivityUtil.finishActivity(activity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SwitchActivityUtil.finishActivity(activity);
                    }
                });
    }

    /**
     * Rejects empty or whitespace-only details. On success it stores a new Suggestion in the field
     * that submit sends, so it must run before submit.
     */
    private boolean isNotNull() {
        String details=mEtDetails.getText().toString();
        if(details.isEmpty()||details.trim().isEmpty())
            return false;
        suggestion=new Suggestion(details,mEtPhone.getText().toString());
        return true;
    }

    private void check() {
        // isNotNull() is evaluated right away on the calling thread; the result is then delivered
        // on the main thread and dropped if the activity's lifecycle ends first.
        Maybe.just(isNotNull())
                .compose(this.<Boolean>bindToLifecycle())
                .compose(RxSchedulers.<Boolean>maybe_new_main())
                .subscribe(isNotNull -> {
                    if(isNotNull)submit();
                    else Toast.makeText(activity, R.string.tip_details_null,Toast.LENGTH_SHORT).show();

                });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
