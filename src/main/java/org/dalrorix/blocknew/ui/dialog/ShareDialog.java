/*
 * Shows a full-screen sheet of share targets in one of three modes, chosen by the constructor. In
 * Uri mode the given Uri is shared as is. In image mode a view is first rendered to a PNG file and
 * that file's Uri is shared. In both of these modes each target's lambda hands the Uri straight to
 * IntentShare or the recent-contact screen. In ShareInfo mode every target routes through onClick,
 * which rewrites the link with changeLinkOutApp or changeLinkInApp, passes it to ShareHelper, logs
 * an analytics event and cancels. initView sizes every target cell to the same fraction of the
 * screen width.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mob.analysdk.AnalySDK;
import com.zhihu.matisse.internal.utils.SizeUtils;

import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.IntentShare;
import org.dalrorix.blocknew.adapter.ShareHelper;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.im.RecentContactListActivity;
import org.dalrorix.blocknew.utils.common.DirUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;

public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only by the ShareInfo constructor and null in the Uri and image modes, where onClick is
     * reached only by background taps, which use neither field.
     */
    private ShareHelper mShareHelper;
    private ShareInfo mShareInfo;
    /**
     * Used for system services, the media-scan broadcast and the screen width; the first two
     * constructors cast their Context, so those callers must pass an Activity.
     */
    private Activity activity;


    /**
     * Uri mode: every share target sends the given Uri unchanged, and the copy-link cell puts
     * uri.toString() on the clipboard.
     */
    public ShareDialog(final Context context, final Uri uri) {
        super(context, R.style.ShareDialog);
        activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);
        // Filling the whole window lets rlShareMain cover the screen, so a tap outside the cells
        // reaches onClick and cancels the dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        LinearLayout llShareGroup = view.findViewById(R.id.llShareGroup);
        llShareGroup.setVisibility(View.VISIBLE);

        // The group cell is always visible here, so the divisor is 11, the same as ShareInfo types
        // that show it.
        initView(context, view, 11);
        // These lambdas do not call cancel, so the dialog stays open after a share; only the
        // background cell goes through onClick, where the null mShareInfo gives the group-chat
        // event label before cancel.
        view.findViewById(R.id.llShareWechat).setOnClickListener(v -> IntentShare.shareToWeixinFriend(context, uri));
        view.findViewById(R.id.llShareFriend).setOnClickListener(v -> IntentShare.shareToWeixinTimeLine(context, uri));
        view.findViewById(R.id.llShareGroup).setOnClickListener(v -> RecentContactListActivity.startActivityWithUri(context,uri));
        view.findViewById(R.id.llShareQQ).setOnClickListener(v -> IntentShare.shareToQQ(context, uri));
        view.findViewById(R.id.llShareQzone).setOnClickListener(v -> IntentShare.shareToQzone(context, uri));
        view.findViewById(R.id.llShareWeibo).setOnClickListener(v -> IntentShare.shareToWeibo(context, uri));
        view.findViewById(R.id.rlShareMain).setOnClickListener(this);
        view.findViewById(R.id.llShareLink).setOnClickListener(v->{
            String mLink = uri.toString();
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", mLink);
            clipboardManager.setPrimaryClip(clip);
            ToastUtil.show("已复制到剪切板");
        });
    }

    /**
     * Image mode: containView is rendered to a PNG before the UI is built, and the resulting file
     * Uri is what the share targets send.
     */
    public ShareDialog(final Context context, MessageContent message, final View containView, String fileName, int containViewHeight){
        super(context, R.style.ShareDialog);
        // Must be assigned before saveImage, which needs activity for the screen width and for the
        // media-scan broadcast.
        activity = (Activity) context;
        // Becomes Uri.EMPTY if writing the file fails, and that empty Uri is then what the targets
        // and copy-link receive.
        Uri saveImage = saveImage(containView,fileName,containViewHeight);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        LinearLayout llShareGroup = view.findViewById(R.id.llShareGroup);
        llShareGroup.setVisibility(View.VISIBLE);

        initView(context, view, 11);
        view.findViewById(R.id.llShareWechat).setOnClickListener(v -> IntentShare.shareToWeixinFriend(context, saveImage));
        view.findViewById(R.id.llShareFriend).setOnClickListener(v -> IntentShare.shareToWeixinTimeLine(context, saveImage));
        // The group target forwards the MessageContent to the recent-contact screen rather than
        // the saved image.
        view.findViewById(R.id.llShareGroup).setOnClickListener(v -> RecentContactListActivity.startActivityWithMessage(activity,message));
        view.findViewById(R.id.llShareQQ).setOnClickListener(v -> IntentShare.shareToQQ(context, saveImage));
        view.findViewById(R.id.llShareQzone).setOnClickListener(v -> IntentShare.shareToQzone(context, saveImage));
        view.findViewById(R.id.llShareWeibo).setOnClickListener(v -> IntentShare.shareToWeibo(context, saveImage));
        view.findViewById(R.id.rlShareMain).setOnClickListener(this);
        view.findViewById(R.id.llShareLink).setOnClickListener(v->{
            // Copies the string of the local file Uri, not a web link.
            String mLink = saveImage.toString();
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", mLink);
            clipboardManager.setPrimaryClip(clip);
            ToastUtil.show("已复制到剪切板");
        });
    }

    /**
     * ShareInfo mode: the share type decides whether the in-app group cell is shown and which
     * width divisor initView gets, then setListener sends every cell to onClick.
     */
    public ShareDialog(BaseActivity context, ShareInfo shareInfo) {
        super(context, R.style.ShareDialog);
        activity = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mShareHelper = new ShareHelper(context);
        mShareInfo = shareInfo;

        LinearLayout llShareGroup = view.findViewById(R.id.llShareGroup);
        // A type not listed here leaves the group cell as the layout defines it and skips
        // initView, so the cells keep their layout widths.
        switch (shareInfo.getType()) {
            case WEB:
            case ROOM:
            case POSTER:
                llShareGroup.setVisibility(View.VISIBLE);
                initView(context, view, 11);
                break;
            case INVITATION:
            case ENVELOPE:
                // Hiding the group cell leaves six cells, so divisor 10 gives each 2/10 of the
                // width instead of 2/11.
                llShareGroup.setVisibility(View.GONE);
                initView(context, view, 10);
                break;
            case SHOP:
            case GOODS:
            case TOPIC:
                llShareGroup.setVisibility(View.VISIBLE);
                initView(context, view, 11);
                break;
        }

        // Replaces nothing set earlier in this constructor; from here on every cell, including the
        // background, is handled by onClick.
        setListener(view);
    }

    /**
     * 初始化布局
     */
    private void initView(Context context, View view, int i) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Each cell gets 2/i of the screen width, truncated by integer division; on a 1080 px wide
        // screen i=11 gives 2160/11 = 196 px and i=10 gives 216 px.
        int wc = dm.widthPixels * 2 / i;

        LinearLayout llShareWechat = view.findViewById(R.id.llShareWechat);
        ViewGroup.LayoutParams layoutParams = llShareWechat.getLayoutParams();
        layoutParams.width = wc;
        llShareWechat.setLayoutParams(layoutParams);

        LinearLayout llShareFriend = view.findViewById(R.id.llShareFriend);
        ViewGroup.LayoutParams layoutParams1 = llShareFriend.getLayoutParams();
        layoutParams1.width = wc;
        llShareFriend.setLayoutParams(layoutParams1);

        // The group cell is resized too, even when the caller has set it to GONE.
        LinearLayout llShareGroup = view.findViewById(R.id.llShareGroup);
        ViewGroup.LayoutParams layoutParams2 = llShareGroup.getLayoutParams();
        layoutParams2.width = wc;
        llShareGroup.setLayoutParams(layoutParams2);

        LinearLayout llShareQQ = view.findViewById(R.id.llShareQQ);
        ViewGroup.LayoutParams layoutParams3 = llShareQQ.getLayoutParams();
        layoutParams3.width = wc;
        llShareQQ.setLayoutParams(layoutParams3);

        LinearLayout llShareQzone = view.findViewById(R.id.llShareQzone);
        ViewGroup.LayoutParams layoutParams4 = llShareQzone.getLayoutParams();
        layoutParams4.width = wc;
        llShareQzone.setLayoutParams(layoutParams4);

        LinearLayout llShareWeibo = view.findViewById(R.id.llShareWeibo);
        ViewGroup.LayoutParams layoutParams5 = llShareWeibo.getLayoutParams();
        layoutParams5.width = wc;
        llShareWeibo.setLayoutParams(layoutParams5);

        LinearLayout llShareLink = view.findViewById(R.id.llShareLink);
        ViewGroup.LayoutParams layoutParams6 = llShareLink.getLayoutParams();
        layoutParams6.width = wc;
        llShareLink.setLayoutParams(layoutParams6);

    }

    /**
     * Only the ShareInfo constructor calls this, because onClick needs mShareHelper and
     * mShareInfo.
     */
    private void setListener(View view) {
        view.findViewById(R.id.llShareWechat).setOnClickListener(this);
        view.findViewById(R.id.llShareFriend).setOnClickListener(this);
        view.findViewById(R.id.llShareGroup).setOnClickListener(this);
        view.findViewById(R.id.llShareQQ).setOnClickListener(this);
        view.findViewById(R.id.llShareQzone).setOnClickListener(this);
        view.findViewById(R.id.llShareWeibo).setOnClickListener(this);
        view.findViewById(R.id.rlShareMain).setOnClickListener(this);
        view.findViewById(R.id.llShareLink).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // External targets get the result of changeLinkOutApp; only the group target, which shares
        // inside the app, uses changeLinkInApp.
        switch (v.getId()) {
            case R.id.llShareWechat:
                mShareHelper.shareWechat(changeLinkOutApp(mShareInfo));
                break;
            case R.id.llShareFriend:
                mShareHelper.shareFriend(changeLinkOutApp(mShareInfo));
                break;
            case R.id.llShareGroup:
                mShareHelper.shareGroup(changeLinkInApp(mShareInfo));
                break;
            case R.id.llShareQQ:
                mShareHelper.shareQQ(changeLinkOutApp(mShareInfo));
                break;
            case R.id.llShareQzone:
                mShareHelper.shareQzone(changeLinkOutApp(mShareInfo));
                break;
            case R.id.llShareWeibo:
                mShareHelper.shareWeibo(changeLinkOutApp(mShareInfo));
                break;
            case R.id.llShareLink:
                ShareInfo s = changeLinkOutApp(mShareInfo);
                // The clipboard text is the share text, a space, then the rewritten link; text
                // "Hi" with link "page?share_id=7" gives "Hi page?share_id=7".
                String mLink = s.getText() + " " + s.getLink();
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", mLink);
                clipboardManager.setPrimaryClip(clip);
                ToastUtil.show("已复制到剪切板");
                break;
        }
        // The label depends only on the share type, not on which cell was tapped, so a background
        // tap that shared nothing is logged too.
        String event = "";
        if (mShareInfo != null) {
            switch (mShareInfo.getType()) {
                case TOPIC:
                    event = "资讯";
                    break;
                case GOODS:
                    event = "商品";
                    break;
                case SHOP:
                    event = "商铺";
                    break;
                case WEB:
                    event = "web";
                    break;
                case ROOM:
                    event = "群聊";
                    break;
                case POSTER:
                    event = "广告";
                    break;
                case ENVELOPE:
                    event = "红包大厅";
                    break;
                case INVITATION:
                    event = "邀请码";
                    break;
            }
        } else {
            // A null mShareInfo means Uri or image mode.
            event = "群聊";
        }
        // Only release builds send the event to AnalySDK.
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("场景", event);
            AnalySDK.trackEvent("分享", map);
        }
        // Every click closes the dialog, both after a share and on a background tap.
        cancel();
    }

    /**
     * 外链分享
     */
    private ShareInfo changeLinkOutApp(ShareInfo shareInfo) {
        // Builds the external link with the current user's id as share_id and, for most types, the
        // invitation code; most branches return a new ShareInfo that copies the title, text and
        // image.
        switch (shareInfo.getType()) {
            case TOPIC:
                // TOPIC appends the id to its base URL and then starts the query with '?'.
                return ShareInfo.build(ShareInfo.TYPE.TOPIC)
                        .setTitle(shareInfo.getTitle())
                        .setText(shareInfo.getText())
                        .setImageUrl(shareInfo.getImageUrl())
                        .setLink(LocalConfig.BASE_SHARE_URL_OUT_APP + shareInfo.getId() + "?share_id=" + BlockNewApi.getMeId() + "&invitation_code=" + BlockNewApi.getInstance().getInvitation_code());

            case GOODS:
                // GOODS and SHOP append the id and go straight on with '&share_id', unlike TOPIC's
                // '?'.
                return ShareInfo.build(ShareInfo.TYPE.GOODS)
                        .setTitle(shareInfo.getTitle())
                        .setText(shareInfo.getText())
                        .setImageUrl(shareInfo.getImageUrl())
                        .setLink(LocalConfig.BASE_SHARE_URL_GOODS_OUT_APP + shareInfo.getId() + "&share_id=" + BlockNewApi.getMeId() + "&invitation_code=" + BlockNewApi.getInstance().getInvitation_code());

            case SHOP:
                return ShareInfo.build(ShareInfo.TYPE.SHOP)
                        .setTitle(shareInfo.getTitle())
                        .setText(shareInfo.getText())
                        .setImageUrl(shareInfo.getImageUrl())
                        .setLink(LocalConfig.BASE_SHARE_URL_SUPPLIER_OUT_APP + shareInfo.getId() + "&share_id=" + BlockNewApi.getMeId() + "&invitation_code=" + BlockNewApi.getInstance().getInvitation_code());

            case WEB:
                String link_web = null;
                // Needs a non-null link. The '?' check picks the separator, so "page" becomes
                // "page?share_id=…" and "page?a=1" becomes "page?a=1&share_id=…"; ROOM and POSTER
                // repeat this rule.
                if (shareInfo.getLink().contains("?")) {
                    link_web = shareInfo.getLink() + "&share_id=" + BlockNewApi.getMeId()+"&invitation_code="+BlockNewApi.getInvitation_code();
                } else {
                    link_web = shareInfo.getLink() + "?share_id=" + BlockNewApi.getMeId()+"&invitation_code="+BlockNewApi.getInvitation_code();
                }
                return ShareInfo.build(ShareInfo.TYPE.WEB)
                        .setTitle(shareInfo.getTitle())
                        .setText(shareInfo.getText())
                        .setImageUrl(shareInfo.getImageUrl())
                        .setLink(link_web);

            case ROOM:
                String link_room = null;
                if (shareInfo.getLink().contains("?")) {
                    link_room = shareInfo.getLink()+"&share_id=" + BlockNewApi.getMeId()+"&invitation_code="+BlockNewApi.getInvitation_code();
                } else {
                    link_room = shareInfo.getLink()+"?share_id=" + BlockNewApi.getMeId()+"&invitation_code="+BlockNewApi.getInvitation_code();
                }
                return ShareInfo.build(ShareInfo.TYPE.ROOM)
                        .setTitle(shareInfo.getTitle())
                        .setText(shareInfo.getText())
                        .setImageUrl(shareInfo.getImageUrl())
                        .setLink(link_room);

            case POSTER:
                String link_ad = null;
                if (shareInfo.getLink().contains("?")) {
                    link_ad = shareInfo.getLink()+"&share_id=" + BlockNewApi.getMeId()+"&invitation_code="+BlockNewApi.getInvitation_code();
                } else {
                    link_ad = shareInfo.getLink()+"?share_id=" + BlockNewApi.getMeId()+"&invitation_code="+BlockNewApi.getInvitation_code();
                }
                return ShareInfo.build(ShareInfo.TYPE.POSTER)
                        .setTitle(shareInfo.getTitle())
                        .setText(shareInfo.getText())
                        .setImageUrl(shareInfo.getImageUrl())
                        .setLink(link_ad);

            // INVITATION adds only share_id, with no invitation code, and calls setLink on the
            // passed object instead of building a new one; without a '?' the result is
            // "page?&share_id=…".
            case INVITATION:
                String link_invitation = null;
                if (shareInfo.getLink().contains("?")) {
                    link_invitation = shareInfo.getLink() + "&share_id=" + BlockNewApi.getMeId();
                } else {
                    link_invitation = shareInfo.getLink() + "?" + "&share_id=" + BlockNewApi.getMeId();
                }
                return shareInfo.setLink(link_invitation);
            case ENVELOPE:
                String link_envelope = null;
                if (shareInfo.getLink().contains("?")) {
                    // ENVELOPE appends the envelope id, price and coin name before share_id, with
                    // no invitation code, and returns a newly built ShareInfo.
                    link_envelope = shareInfo.getLink()+"&id=" + shareInfo.getEnvelope_customer_id()+"&price=" + shareInfo.getPrice()+"&coinname=" + shareInfo.getCoinname()+"&share_id=" + BlockNewApi.getMeId();
                } else {
                    link_envelope = shareInfo.getLink()+"?&id=" + shareInfo.getEnvelope_customer_id()+"&price=" + shareInfo.getPrice()+"&coinname=" + shareInfo.getCoinname()+"&share_id=" + BlockNewApi.getMeId();
                }
                return ShareInfo.build(ShareInfo.TYPE.ENVELOPE)
                        .setTitle(shareInfo.getTitle())
                        .setText(shareInfo.getText())
                        .setImageUrl(shareInfo.getImageUrl())
                        .setLink(link_envelope);
            // Any other type follows the INVITATION form and also sets the link on the passed
            // object.
            default:
                String link = null;
                if (shareInfo.getLink().contains("?")) {
                    link = shareInfo.getLink() + "&share_id=" + BlockNewApi.getMeId();
                } else {
                    link = shareInfo.getLink() + "?" + "&share_id=" + BlockNewApi.getMeId();
                }
                return shareInfo.setLink(link);
        }
    }

    /**
     * 内链分享
     */
    private ShareInfo changeLinkInApp(ShareInfo shareInfo) {
        // For TOPIC, GOODS, SHOP and POSTER, returns a new ShareInfo whose link is the in-app base
        // URL plus the id, with no share_id; ROOM and every other type come back unchanged. Only
        // the group cell calls this, and that cell is hidden for INVITATION and ENVELOPE.
        switch (shareInfo.getType()) {
            case TOPIC:
                return ShareInfo.build(ShareInfo.TYPE.TOPIC)
                        .setTitle(shareInfo.getTitle())
                        .setText(shareInfo.getText())
                        .setImageUrl(shareInfo.getImageUrl())
                        .setLink(LocalConfig.BASE_SHARE_URL_TOPIC_IN_APP + shareInfo.getId());

            case GOODS:
                return ShareInfo.build(ShareInfo.TYPE.GOODS)
                        .setTitle(shareInfo.getTitle())
                        .setText(shareInfo.getText())
                        .setImageUrl(shareInfo.getImageUrl())
                        .setLink(LocalConfig.BASE_SHARE_URL_GOODS_IN_APP + shareInfo.getId());

            case SHOP:
                return ShareInfo.build(ShareInfo.TYPE.SHOP)
                        .setTitle(shareInfo.getTitle())
                        .setText(shareInfo.getText())
                        .setImageUrl(shareInfo.getImageUrl())
                        .setLink(LocalConfig.BASE_SHARE_URL_SUPPLIER_IN_APP + shareInfo.getId());

            case ROOM:
                return shareInfo;

            case POSTER:
                return ShareInfo.build(ShareInfo.TYPE.POSTER)
                        .setTitle(shareInfo.getTitle())
                        .setText(shareInfo.getText())
                        .setImageUrl(shareInfo.getImageUrl())
                        .setLink(LocalConfig.BASE_SHARE_URL_POSTER_IN_APP + shareInfo.getId());
        }
        return shareInfo;
    }


    /**
     * Writes the rendered view to fileName.png in the game directory, replacing any file of the
     * same name, and returns the file Uri.
     */
    private Uri saveImage(View containView, String fileName, int containViewHeight) {
        String file_path = DirUtil.getGamePath()
                + File.separator + fileName + ".png";
        File file = new File(file_path);
        Bitmap bitmap = getCacheBitmapFromView(containView,containViewHeight);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file_path);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException from opening, writing or closing returns Uri.EMPTY and skips the
            // media scan.
            return Uri.EMPTY;
        }
        Uri uri = Uri.fromFile(file);
        // The media-scanner broadcast lets the gallery and other apps index the new image.
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        activity.sendBroadcast(intent);
        return Uri.fromFile(file);
    }

    /**
     * Lays the view out off-screen at exactly the screen width and containViewHeight; the height
     * must be positive, because Bitmap.createBitmap rejects a zero size.
     */
    private Bitmap getCacheBitmapFromView(View containView, int containViewHeight) {
        int width = SizeUtils.getScreenWidth(activity);
        containView.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(containViewHeight,
                View.MeasureSpec.EXACTLY));
        // Layout sets getWidth and getHeight to the measured sizes, which the bitmap size depends
        // on.
        containView.layout(0, 0, containView.getMeasuredWidth(),
                containView.getMeasuredHeight());
        // ARGB_8888 uses 4 bytes per pixel, so 1080×1920 takes about 8.3 MB.
        Bitmap b = Bitmap.createBitmap(containView.getWidth(),
                containView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The white fill goes first so transparent areas of the view come out white in the PNG.
        c.drawColor(Color.WHITE);
        containView.draw(c);
        return b;
    }
}
