/*
 * Shows one Proof received in the "proof" extra. It always shows the name, title, comment,
 * handwritten-signature image and media path. When the state is 1 it also shows the number, date,
 * and masked public key, signature and txid. Taps copy the full values to the clipboard, preview
 * the signature image, open the proof page in a web view, or start downloading the media. The
 * download button stays in its busy look until an RxBus "down_finish" event carries the same
 * download id that loadFile returned. initView uses the proof that initIntent reads.
 */
package org.dalrorix.blocknew.ui.proof;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Proof;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.IndexWebViewActivity;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.DownLoadFile;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.PhotoUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;

public class ShowProofActivity extends BaseActivity {
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.tv_name)
    TextView vName;
    @BindView(R.id.tv_proof_name)
    TextView vProofName;
    @BindView(R.id.tv_proof_desc)
    TextView vProofDesc;
    @BindView(R.id.iv_signature)
    ImageView vSignature;
    @BindView(R.id.rl_top_tip)
    RelativeLayout vRlTopTip;
    @BindView(R.id.rl_no)
    RelativeLayout vRlNo;
    @BindView(R.id.rl_create)
    RelativeLayout vRlCreate;
    @BindView(R.id.tv_create)
    TextView vCreate;
    @BindView(R.id.rl_show)
    RelativeLayout vRlShow;
    @BindView(R.id.iv_show)
    ImageView vShow;
    @BindView(R.id.rl_pubkey)
    RelativeLayout vRlPubkey;
    @BindView(R.id.tv_publicKey_value)
    TextView vPubkey;
    @BindView(R.id.rl_sign)
    RelativeLayout vRlSign;
    @BindView(R.id.tv_signature_value)
    TextView vSign;
    @BindView(R.id.rl_hash)
    RelativeLayout vRlHash;
    @BindView(R.id.tv_txid_value)
    TextView vHash;
    @BindView(R.id.tv_no)
    TextView vNo;
    @BindView(R.id.tv_path)
    TextView vPath;
    @BindView(R.id.btn_down)
    TextView vDown;

    /**
     * proof comes from the intent. downId is the id returned by DownLoadFile.loadFile, and finish
     * events are matched against it.
     */
    Proof proof;
    long downId;

    /**
     * While true, further download taps are ignored, and the button shows its busy text and
     * colours.
     */
    boolean idDowning = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_proof;
    }

    public static void openActivity(Activity activity, Proof data) {
        activity.startActivity(new Intent(activity, ShowProofActivity.class).putExtra("proof", data));
    }

    @OnClick({R.id.bar_left_iv, R.id.iv_signature, R.id.iv_show, R.id.btn_down, R.id.btn_txid, R.id.btn_publickey, R.id.btn_signature})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.btn_down:
                // Only one download runs at a time from this screen, and the flag is cleared only
                // by the matching finish event.
                if (!idDowning) {
                    downId = DownLoadFile.loadFile(proof.media_url, activity);
                    idDowning = true;
                    setDownBtn();
                }
                break;
            case R.id.btn_txid:
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(proof.txid);
                ToastUtil.show(getString(R.string.copy_wallet_success));
                break;
            case R.id.btn_publickey:
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(proof.pubkey);
                ToastUtil.show(getString(R.string.copy_wallet_success));
                break;
            case R.id.btn_signature:
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(proof.signature);
                ToastUtil.show(getString(R.string.copy_wallet_success));
                break;
            case R.id.iv_signature:
                PhotoUtil.photoPreviewWrapper(activity, proof.handwritten_url);
                break;
            case R.id.iv_show:
                // The page address is the configured "proof-url" value with the proof's prfno
                // appended.
                String url = SpDao.getSeverConfigByKey("proof-url") + proof.prfno;
                IndexWebViewActivity.openActivity(activity, "", url, 0);
                break;
        }
    }

    @Override
    public void initIntent() {
        proof = getIntent().getParcelableExtra("proof");
    }

    @Override
    protected void initView() {
        // The event data is cast to Long and unboxed to compare with downId, so finish events for
        // other downloads leave the button busy.
        registerRxBus(RxBusEvent.class, c -> {
            switch (c.getTag()) {
                case "down_finish":
                    Long id = (Long) c.getData();
                    if (id == downId) {
                        idDowning = false;
                        setDownBtn();
                    }
                    break;
            }
        });
        vTitle.setText("查看证书详情");
        vName.setText(proof.name);
        vProofName.setText(proof.title);
        vProofDesc.setText(proof.comment);
        ImageLoadUtil.GlideImage(activity, vSignature, proof.handwritten_url);
        vPath.setText(proof.media_url);
        // State 0 shows the top tip and hides every chain-detail row, and state 1 does the
        // reverse. Any other state leaves the rows at their layout defaults.
        if (proof.state == 0) {
            vRlTopTip.setVisibility(View.VISIBLE);
            vRlNo.setVisibility(View.GONE);
            vRlCreate.setVisibility(View.GONE);
            vRlShow.setVisibility(View.GONE);
            vRlPubkey.setVisibility(View.GONE);
            vRlSign.setVisibility(View.GONE);
            vRlHash.setVisibility(View.GONE);
        } else if (1 == proof.state) {
            vRlTopTip.setVisibility(View.GONE);
            vRlNo.setVisibility(View.VISIBLE);
            vRlCreate.setVisibility(View.VISIBLE);
            vRlShow.setVisibility(View.VISIBLE);
            vRlPubkey.setVisibility(View.VISIBLE);
            vRlSign.setVisibility(View.VISIBLE);
            vRlHash.setVisibility(View.VISIBLE);
            vNo.setText(proof.prfno);
            vCreate.setText(TimeDateUtil.getFormatTime(proof.update_time, "yyyy年MM月dd日"));
            // Shown through StringUtil.hideCardNo with 6 and 6, while the copy buttons use the
            // unmasked strings.
            vPubkey.setText(StringUtil.hideCardNo(proof.pubkey, 6, 6));
            vSign.setText(StringUtil.hideCardNo(proof.signature, 6, 6));
            vHash.setText(StringUtil.hideCardNo(proof.txid, 6, 6));
        }
    }

    /**
     * Sets the button's text, text colour and outline background from idDowning, so it must be
     * called after each change to that flag.
     */
    private void setDownBtn() {
        vDown.setText(idDowning ? "下载中" : "下载文件");
        vDown.setTextColor(idDowning ? Color.parseColor("#bfbfbf") : CommonUtils.getColor(R.color.main_orange));
        vDown.setBackgroundResource(idDowning ? R.drawable.bg_stroke_bfbfbf : R.drawable.bg_stroke_main);
    }

}
