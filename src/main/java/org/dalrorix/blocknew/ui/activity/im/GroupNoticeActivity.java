/*
 * Shows a group bulletin either read-only or as an editable text field capped at 150 characters,
 * and saves a new bulletin for the room when finished. openActivityForResult puts either room_id
 * or a Bulletin, plus isEdit, into the Intent; initIntent reads them back, and initView chooses
 * the read or edit layout from isEdit. In edit mode a TextWatcher truncates input past maxLenght
 * and keeps curLenght and the remaining-count tip in step, and the keyboard is raised after a
 * timer. The finish button sends the text to save_new and returns the saved Bulletin as RESULT_OK;
 * empty text or back returns RESULT_CANCELED.
 */
package org.dalrorix.blocknew.ui.activity.im;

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

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Bulletin;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GroupNoticeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView vTitle;

    @BindView(R.id.text_right)
    TextView vFinish;

    @BindView(R.id.edit_data)
    EditText vEdit;

    @BindView(R.id.edit)
    View vEditView;

    @BindView(R.id.show_data)
    TextView vShow;

    @BindView(R.id.tv_tip)
    TextView vTip;

    private String room_id;
    private boolean isEdit = false;
    private Bulletin bulletin;
    /**
     * Character cap for the edit field; curLenght tracks the current length so setTip can show the
     * remainder.
     */
    private int maxLenght = 150;
    private int curLenght = 0;

    @OnClick({R.id.btn_left, R.id.text_right})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.text_right:
                String msg = vEdit.getText().toString();
                // The keyboard is hidden before either saving or leaving.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(vEdit.getWindowToken(),0);
                // Empty text is not saved; the caller gets RESULT_CANCELED, just as with back.
                if (!TextUtils.isEmpty(msg)) {
                    showLoading();
                    // Each save sends a new Bulletin with only room_id and content; the bulletin
                    // passed in is left unchanged.
                    Bulletin bulletin = new Bulletin();
                    bulletin.room_id = room_id;
                    bulletin.content = msg;
                    BlockNewApi.getInstance().save_new(bulletin).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<Bulletin>() {
                                @Override
                                public void _onNext(Bulletin bulletin) {
                                    hintLoading();
                                    Intent intent = new Intent();
                                    // The caller receives the object returned by the save under
                                    // the "bulletin" extra.
                                    intent.putExtra("bulletin", bulletin);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void _onError(Throwable e) {
                                    // On failure the loading view is hidden and the screen stays
                                    // open with the text intact.
                                    super._onError(e);
                                    hintLoading();
                                }
                            });
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
        }
    }

    public static void openActivityForResult(Activity activity, String roomId, boolean isEdit, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GroupNoticeActivity.class).putExtra("room_id", roomId).putExtra("isEdit", isEdit), requestCode);
    }

    public static void openActivityForResult(Activity activity, Bulletin bulletin, boolean isEdit, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GroupNoticeActivity.class).putExtra("isEdit", isEdit).putExtra("bulletin", bulletin), requestCode);
    }

    @Override
    public void initIntent() {
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        bulletin = getIntent().getParcelableExtra("bulletin");
        // room_id comes from the Bulletin when one was passed and from the "room_id" extra
        // otherwise; each of the two launchers supplies one of these.
        if (bulletin == null) {
            room_id = getIntent().getStringExtra("room_id");
        } else {
            room_id = bulletin.room_id;
        }
    }

    @Override
    protected void initView() {
        vFinish.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        vFinish.setText("完成");
        vTitle.setText("群公告");
        vEditView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        vShow.setVisibility(!isEdit ? View.VISIBLE : View.GONE);
        // Both the edit field and the read-only view are filled, so whichever one is visible shows
        // the existing text.
        if (bulletin != null) {
            vEdit.setText(bulletin.content);
            curLenght = bulletin.content.length();
            vShow.setText(bulletin.content);
        }
        vEdit.setHint("暂无公告");
        if (isEdit) {
            vEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable eidt = vEdit.getText();
                    // Past the cap, the text is cut to the first 150 characters and the cursor is
                    // put back, clamped to the new end: with 160 characters and the cursor at 155,
                    // the text becomes 150 long and the cursor moves to 150. setText re-enters
                    // this watcher, but that second pass is within the cap and does nothing.
                    if (eidt.length() > maxLenght) {
                        int selEndIndex = Selection.getSelectionEnd(eidt);
                        String str = eidt.toString();
                        String newStr = str.substring(0, maxLenght);
                        vEdit.setText(newStr);
                        eidt = vEdit.getText();
                        int newLen = eidt.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = eidt.length();
                        }
                        Selection.setSelection(eidt, selEndIndex);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every change, including the truncating setText, so the tip
                    // follows the final length.
                    curLenght = vEdit.getText().length();
                    setTip();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            });
            // Shows the tip once for the initial text before any edit.
            setTip();
            vEdit.setFocusable(true);
            vEdit.setFocusableInTouchMode(true);
            vEdit.requestFocus();
            // Showing the keyboard is delayed 998 ms after focus is requested; bindToLifecycle
            // drops the timer if the screen closes first.
            Observable.timer(998, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Long>() {
                @Override
                public void _onNext(Long aLong) {
                    InputMethodManager imm = (InputMethodManager) vEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(vEdit, 0);
                }
            });
        }
    }

    /**
     * Shows how many characters remain; at 0 or less, for example when curLenght is 150, the tip
     * is blank.
     */
    private void setTip() {
        int l = (maxLenght - curLenght);
        if (l <= 0) {
            vTip.setText("");
        } else {
            vTip.setText(String.format("您最多还可以输入%s个字", l));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_notice;
    }
}
