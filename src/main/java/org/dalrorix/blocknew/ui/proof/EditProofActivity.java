/*
 * Screen for filling in a blank proof (owner name, title, description, an attached file and a
 * handwritten signature) and submitting it. On start it loads the current user's first saved
 * Certificate to prefill the name and signature. Text fields are edited in InPutDataActivity and
 * come back through onActivityResult. Choosing a file or drawing a signature first goes through a
 * permission request, and mPermissionIndex records which action to resume. On finish, proof()
 * either reuses the loaded certificate or saves a new one. It then uploads the file, saves a
 * Proof, lowers the user's blank-proof count and returns the Proof to the caller.
 */
package org.dalrorix.blocknew.ui.proof;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.models.Certificate;
import org.dalrorix.blocknew.models.Proof;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.DialogWithYesOrNoUtils;
import org.dalrorix.blocknew.ui.dialog.ProgressDialog;
import org.dalrorix.blocknew.ui.dialog.WritePadDialog;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.FileChooseUtil;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 编辑空白证书  arg String  proofCategory_id
 */
public class EditProofActivity extends BaseActivity implements PermissionInterface {
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.bar_right_tv)
    TextView vFinish;

    @Override
    public void initIntent() {
        // The category id is copied into every saved Proof; it is null if the extra is absent.
        proofCategory_id=getIntent().getStringExtra("proofCategory_id");//分类id
    }

    /**
     * On success the caller gets RESULT_OK with the saved Proof under the "data" extra.
     */
    public static void openActivity(Activity activity,String id, int reqId){
        activity.startActivityForResult(new Intent(activity, EditProofActivity.class)
                .putExtra("proofCategory_id", id), reqId);
    }
    /**
     * Starts with no request code, so the result set after a successful submit is not delivered to
     * the caller.
     */
    public static void openActivity(Context context,String id){
        context.startActivity(new Intent(context, EditProofActivity.class)
               .putExtra("proofCategory_id", id));
    }

    @OnClick({R.id.bar_left_iv, R.id.btn_upload, R.id.rl_name, R.id.rl_sign, R.id.rl_proof_name, R.id.rl_proof_desc,R.id.bar_right_tv})
    void onclick(View v){
        switch (v.getId()){
            case R.id.bar_right_tv:
                // The progress dialog is kept in a field so the upload progress callback in _proof
                // can update its text.
                if(checkFinish()){
                    progressDialog= new ProgressDialog(this);
                    progressDialog.show();
                    proof().compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<Proof>() {
                                @Override
                                public void _onNext(Proof proof) {
                                    if(progressDialog!=null){
                                        progressDialog.dismiss();
                                        progressDialog=null;
                                    }
                                    ToastUtil.show("提交成功");
                                    // Decrements the cached user's blank-proof count locally, then
                                    // broadcasts the updated user object under "customer_update"
                                    // instead of refetching it.
                                    BlockNewApi.getInstance().getmMe().total_blank_proofs=BlockNewApi.getInstance().getmMe().total_blank_proofs-1;
                                    RxBus.getInstance().post(new RxBusEvent<>("customer_update",BlockNewApi.getInstance().getmMe()));
                                    Intent it=new Intent();
                                    it.putExtra("data",proof);
                                    setResult(RESULT_OK,it);
                                    finish();
                                }

                                @Override
                                public void _onError(Throwable e) {
                                    // The dialog is nulled after dismissal, so later progress
                                    // callbacks, which check for null, leave it alone.
                                    super._onError(e);
                                    hintLoading();
                                    if(progressDialog!=null){
                                        progressDialog.dismiss();
                                        progressDialog=null;
                                    }
                                }
                            });
                }else{
                    ToastUtil.show("请填写完整确权信息");
                }
                break;
            case R.id.bar_left_iv:
                // The back arrow asks for confirmation; only the confirm callback finishes the
                // activity.
                DialogWithYesOrNoUtils.getInstance().showDialog(this, "确定退出？", new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void executeEditEvent(String editText) {

                    }
                });
                break;
            case R.id.rl_name:
                // Each text field opens the input screen with its own request code, a maximum
                // length (15 or 150), a label and the current value. The edited text returns in
                // onActivityResult.
                InPutDataActivity.openActivityForResult(activity,RC_NAME,15,"所有者",mName);
                break;
            case R.id.rl_proof_name:
                InPutDataActivity.openActivityForResult(activity,RC_PROOF_NAME,15,"证书名称",mProofName);
                break;
            case R.id.rl_proof_desc:
                InPutDataActivity.openActivityForResult(activity,RC_PROOF_DESC,150,"证书描述",mProofDesc);
                break;
            case R.id.btn_upload:
                // Records which action is waiting on the permission grant: 0 opens the file
                // chooser, 1 the signature pad. Both request the same permission set.
                mPermissionIndex=0;
                mPermissionHelper.requestPermissions();
                break;
            case R.id.rl_sign:
                mPermissionIndex=1;
                mPermissionHelper.requestPermissions();
                break;
        }
    }

    ProgressDialog progressDialog;
    String proofCategory_id;
    /**
     * The first certificate loaded for the current user, or null if there is none. proof() uses it
     * to decide whether a new certificate must be saved.
     */
    Certificate certificate;
    private PermissionHelper mPermissionHelper;
    /**
     * -1 means no action is pending.
     */
    private int mPermissionIndex=-1;

    @Override
    protected void initView() {
        mPermissionHelper= new PermissionHelper(this, this);
        vTitle.setText("编辑空白证书");
        vFinish.setVisibility(View.VISIBLE);
        vFinish.setText("完成");
        loadData();
    }

    @BindView(R.id.tv_name)
    TextView vName;
    @BindView(R.id.iv_signature)
    ImageView vSignature;
    /**
     * Set only after a drawn signature is saved to a file. When non-null, it forces a new
     * certificate on submit.
     */
    File mSignatureImage;
    /**
     * mName may be prefilled from the loaded certificate. The proof name and description start
     * null and must be entered before checkFinish passes.
     */
    String mName,mProofName,mProofDesc;

    @Override
    public void loadData() {
        // Queries certificates by the current customer id and uses only the first. An empty result
        // leaves the name and signature blank, so the user must supply both.
        showLoading();
        BlockNewApi.getInstance().query_new(Certificate.class, Conditions.build("customer_id",BlockNewApi.getMeId()),0)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Certificate>>() {
                    @Override
                    public void _onNext(ArrayList<Certificate> list) {
                        hintLoading();
                        if(list!=null&&list.size()>0){
                            certificate=list.get(0);
                            mName=certificate.name;
                            vName.setText(mName);
                            ImageLoadUtil.GlideImage(activity,vSignature,certificate.handwritten_url);
                        }
                    }
                });
    }

    @BindView(R.id.tv_proof_name)
    TextView vProofName;
    @BindView(R.id.tv_proof_desc)
    TextView vProofDesc;
    @BindView(R.id.tv_path)
    TextView vPath;

    File mproofFile;
    public static final int RC_FILE=100;
    public static final int RC_NAME=101;
    public static final int RC_PROOF_NAME=102;
    public static final int RC_PROOF_DESC=103;
    public static final int RC_UPLOAD=104;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves every field unchanged.
        if(RESULT_OK==resultCode){
            switch (requestCode){
                // Each text result arrives under the "text" extra and updates both the stored
                // value and its label.
                case RC_NAME:mName=data.getStringExtra("text");vName.setText(mName);
                    break;
                case RC_PROOF_NAME:mProofName=data.getStringExtra("text");vProofName.setText(mProofName);
                    break;
                case RC_PROOF_DESC:mProofDesc=data.getStringExtra("text");vProofDesc.setText(mProofDesc);
                    break;
                case RC_FILE:
                    // The chosen Uri is resolved to a local File. A null, missing or non-regular
                    // file is rejected with a toast.
                    Uri uri = data.getData();
                    File file=FileChooseUtil.getInstance(this).getChooseFile(uri);
                    FileChannel fileChannel=null;
                    {
                        try {
                            if (file == null||!file.exists()||!file.isFile()){
                                ToastUtil.show("不支持该文件");
                            }else{
                                // The channel is opened only to read the size, and the finally
                                // block closes it whatever the outcome.
                                fileChannel=new FileInputStream(file).getChannel();
                                // The limit is 30 × 1024 × 1024 = 31,457,280 bytes. A file of
                                // exactly that size is accepted; one byte more is refused, and any
                                // earlier choice stays in mproofFile.
                                if(fileChannel.size()>30*1024*1024){
                                    ToastUtil.show("文件超过30M");
                                }else{
                                    mproofFile=file;
                                    vPath.setText(mproofFile.toString());
                                }
                            }
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (fileChannel != null) {
                                try {
                                    fileChannel.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Name, proof name, description and file are all required. The signature may come from a newly
     * drawn image or from the loaded certificate, so the check fails only when both are missing.
     */
    private boolean checkFinish(){
        if(TextUtils.isEmpty(mProofName)
        ||TextUtils.isEmpty(mProofDesc)
        ||mproofFile==null
        ||TextUtils.isEmpty(mName)
        ||(mSignatureImage==null&&certificate==null)){
            return false;
        }else{
            return true;
        }
    }

    private Observable<Proof> proof(){
        // checkFinish guarantees a drawn signature in this branch, so createCer takes its upload
        // path.
        if(certificate==null){
            return createCer().flatMap(certificate -> _proof(certificate));
        }else{
            // The existing certificate is reused only when no new signature was drawn and the name
            // matches exactly. For example, renaming the owner while keeping the old signature
            // saves a new certificate that copies the old handwritten_url.
            if(mSignatureImage==null&&certificate.name.equals(mName)){
                return _proof(certificate);
            }else{
                return createCer().flatMap(certificate -> _proof(certificate));
            }
        }
    }

    /**
     * With a new signature, the image is uploaded first and the returned URL goes into the saved
     * certificate. Otherwise the loaded certificate's URL is copied; proof() calls this branch
     * only when that certificate exists.
     */
    private Observable<Certificate> createCer(){
        if(mSignatureImage!=null){
            return BlockNewApplication.uploadQN(mSignatureImage, null)
                    .flatMap(handwritten_url -> {
                        Certificate certificate= new Certificate();
                        certificate.name=mName;
                        certificate.handwritten_url=handwritten_url;
                        certificate.customer_id= BlockNewApi.getMeId();
                        return BlockNewApi.getInstance().save_new(certificate);
                    });
        }else{
            Certificate c= new Certificate();
            c.name=mName;
            c.handwritten_url=certificate.handwritten_url;
            c.customer_id= BlockNewApi.getMeId();
            return BlockNewApi.getInstance().save_new(c);
        }
    }
    /**
     * The owner name and signature URL come from the given certificate, not from the screen
     * fields. They are saved with the uploaded file's URL and its MIME type.
     */
    private Observable<Proof> _proof(Certificate certificate){
        String mime=FileChooseUtil.getMIMEType(mproofFile);
        return BlockNewApplication.uploadQN(mproofFile, (key, percent) -> {
            // Each progress value is moved to the main thread before the dialog text, a view, is
            // changed.
            Observable.just(percent)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Double>() {
                        @Override
                        public void _onNext(Double d) {
                            if(progressDialog!=null){
                                // percent is a fraction: 0.456 becomes 45 and is shown as "45%"
                                // through the upload_progress string.
                                int p=(int)(d * 100);
                                String text=String.format(getString(R.string.upload_progress),p+"%");
                                progressDialog.setTipTest(text);
                            }
                        }
                    });
        })
                .flatMap(media_url -> {
                    Proof p= new Proof();
                    p.customer_id= BlockNewApi.getMeId();
                    p.proof_category_id=proofCategory_id;
                    p.comment=mProofDesc;
                    p.title=mProofName;
                    // certificate here is the parameter passed from proof(), which shadows the
                    // field of the same name.
                    p.name=certificate.name;//所有者名称
                    p.handwritten_url=certificate.handwritten_url;
                    p.media_url=media_url;
                    p.media_mime=mime;
                    return BlockNewApi.getInstance().save_new(p);
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_proof;
    }

    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] paramArrayOfInt) {
        // mPermissionIndex is left unchanged on this path, whereas requestPermissionsSuccess
        // resets it to -1 after acting.
        if (this.mPermissionHelper.requestPermissionsResult(requestCode, permissions, paramArrayOfInt)) {
            switch (mPermissionIndex){
                case 0://file
                    CommonUtils.showFileChooser(activity,RC_FILE);
                    break;
                case 1://writepad
                    // The bitmap is saved on an io thread. On success the file becomes the
                    // signature, is shown, and the pad closes; on failure a toast is shown and the
                    // pad stays open.
                    new WritePadDialog(activity, (dialog, bitmap) -> {
                        CommonUtils.saveBitmap(activity,bitmap)
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(file -> {
                                    mSignatureImage=file;
                                    ImageLoadUtil.GlideImage(activity,vSignature,mSignatureImage);
                                    dialog.cancel();
                                }, e -> {
                                    ToastUtil.show("图片保存失败");
                                });
                    }).show();
                    break;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
        }
    }

    @Override
    public String[] getPermissions() {
        // Camera and both storage permissions are requested together for either action.
        return new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        // Any other index, such as -1, does nothing.
        switch (mPermissionIndex){
            case 0://file
                CommonUtils.showFileChooser(activity,RC_FILE);
                mPermissionIndex=-1;
                break;
            case 1://writepad
                new WritePadDialog(activity, (dialog, bitmap) -> {
                    CommonUtils.saveBitmap(activity,bitmap)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file){
                                    mSignatureImage=file;
                                    ImageLoadUtil.GlideImage(activity,vSignature,mSignatureImage);
                                    dialog.cancel();
                                }
                            }, e -> {
                                ToastUtil.show("图片保存失败");
                            });
                }).show();
                mPermissionIndex=-1;
                break;
        }
    }

    @Override
    public void requestPermissionsFail() {
        ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }
}
