/*
 * Text-entry screen that another activity opens for a result through openActivityForResult,
 * passing a maximum length, an optional minimum, a title and initial text. initIntent copies those
 * extras into fields, and initView reads them, so it depends on initIntent having run first.
 * initView prefills the box, adds a watcher that cuts input beyond the maximum and refreshes the
 * remaining-count tip, and raises the keyboard after a short delay. The finish button returns the
 * text under the "text" extra with RESULT_OK once it meets the minimum. The back icon closes
 * without setting a result.
 */
package org.dalrorix.blocknew.ui.proof;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class InPutDataActivity extends BaseActivity {
    @BindView(R.id.bar_title)
    TextView vTitle;

    @BindView(R.id.bar_right_tv)
    TextView vFinish;

    @BindView(R.id.edit_data)
    EditText vEdit;

    @BindView(R.id.tv_tip)
    TextView vTip;

    /**
     * initIntent overwrites this, falling back to 150 when the caller passes no "max". curLenght
     * holds the current text length that setTip uses.
     */
    int maxLenght = 15;
    int curLenght = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input;
    }

    /**
     * -1 means no minimum: every length, empty included, passes the check in onclick.
     */
    private int minLenght = -1;
    String sTitle;
    private String sOld;

    @OnClick({R.id.bar_left_iv, R.id.bar_right_tv})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.bar_right_tv:
                String input = vEdit.getText().toString();
                // With min 5, the input "abc" (length 3) shows the toast and the screen stays
                // open. With the default -1, any input goes through.
                if (input.length() < minLenght) {
                    ToastUtil.show("字数不能少于" + minLenght);
                } else {
                    // The keyboard is hidden before the activity finishes, so it does not stay up
                    // over the calling screen.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(vEdit.getWindowToken(), 0);
                    Intent intent = new Intent();
                    intent.putExtra("text", input);
                    // The caller reads the entered string from the "text" extra in
                    // onActivityResult. The back path below calls finish without setResult, so the
                    // caller gets RESULT_CANCELED.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.bar_left_iv:
                finish();
                break;
        }
    }

    /**
     * This overload sends no "min" extra, so initIntent falls back to -1 and no minimum length
     * applies.
     */
    public static void openActivityForResult(Activity activity, int reqest, int max, String title, String data) {
        activity.startActivityForResult(new Intent(activity, InPutDataActivity.class).putExtra("max", max).putExtra("title", title)
                .putExtra("data", data), reqest);
    }

    public static void openActivityForResult(Activity activity, int reqest, int min, int max, String title, String data) {
        activity.startActivityForResult(new Intent(activity, InPutDataActivity.class).putExtra("max", max).putExtra("min", min).putExtra("title", title)
                .putExtra("data", data), reqest);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        maxLenght = intent.getIntExtra("max", 150);
        minLenght = intent.getIntExtra("min", -1);
        sTitle = intent.getStringExtra("title");
        sOld = intent.getStringExtra("data");

    }

    @Override
    protected void initView() {
        vFinish.setVisibility(View.VISIBLE);
        vFinish.setText("完成");
        vTitle.setText(sTitle);
        // The watcher is added only after this prefill, so it does not see the initial text, and
        // curLenght is set by hand for the first tip.
        if (!TextUtils.isEmpty(sOld)) {
            vEdit.setText(sOld);
            curLenght = sOld.length();
        }
        vEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Editable editable = vEdit.getText();
                int len = editable.length();
                // Example: with max 15, pasting text that reaches 18 characters keeps the first
                // 15. setText moves the cursor, so the old selection end is restored and clamped
                // to 15. The nested change event caused by setText finds 15 ≤ max and does nothing
                // more.
                if (len > maxLenght) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxLenght);
                    vEdit.setText(newStr);
                    editable = vEdit.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including the truncation above, so the count always
                // reflects the final text.
                curLenght = vEdit.getText().length();
                setTip();
            }
        });
        // Needed once here, because the watcher only updates the tip on later edits.
        setTip();
        vEdit.setFocusable(true);
        vEdit.setFocusableInTouchMode(true);
        vEdit.requestFocus();
        // Shows the soft keyboard about one second later, on the main thread. bindToLifecycle ties
        // the timer to this activity's lifecycle.
        Observable.timer(998, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Long>() {
            @Override
            public void _onNext(Long s) {
                ((InputMethodManager) vEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vEdit, 0);
            }
        });
    }

    private void setTip() {
        // Example: max 15 with 12 characters typed gives 3 in the tip. At 15 or more the tip is
        // blank.
        int no = maxLenght - curLenght;
        if (no <= 0) {
            vTip.setText("");
        } else {
            vTip.setText(String.format("您最多还可以输入%s个字", no));
        }
    }
}
