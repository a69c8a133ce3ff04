/*
 * Shows a full-screen overlay that cannot be dismissed. It places a caller-supplied image at a
 * given screen position and lays out an arrow drawable and a hint text relative to that position.
 * The only way out is tapping the supplied image, which hands the dialog to the callback. The
 * dialog never dismisses itself, so the callback has to.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.dalrorix.blocknew.R;

public class GroupFullDialog extends Dialog {

    public interface DialogCallBack {
        void executeEvent(GroupFullDialog dialog);
    }


    public GroupFullDialog(@NonNull Activity mContext, int x, int y, ImageView imageView, DialogCallBack callBack) {
        super(mContext, R.style.FullDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_group_full, null);
        WindowManager wm = mContext.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        // The content is sized to the display's full width and height so the overlay covers the
        // whole screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(displayWidth, displayHeight);
        setContentView(relativeLayout, params);
        setCanceledOnTouchOutside(false);
        // Back press and outside touches are both disabled, which leaves the image click as the
        // only exit.
        setCancelable(false);

        //imageview的x，y是获取左顶点，在设置提示图片的位置的时候，是通过距离左和顶的角度来确定，
        // 所以在设置图片的位置的时候，是在获取你view的坐标点之后进行offset
        RelativeLayout.LayoutParams paramsImageView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsImageView.leftMargin = x;
        paramsImageView.topMargin = y;
        // The image is added into this layout, so it must not already have a parent view, or
        // addView throws IllegalStateException.
        relativeLayout.addView(imageView, paramsImageView);


        //这是箭头 的imageView
        RelativeLayout.LayoutParams paramsJiantouView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView jiantouView = new ImageView(mContext);
        jiantouView.setImageResource(R.drawable.jiantou_bottom);
        // The arrow and text are offset from the image's top-left corner. For x=100, y=900 the
        // arrow sits at (500, 300) and the text at (300, 200). A y below 600 gives the arrow a
        // negative top margin.
        paramsJiantouView.leftMargin = x + 400;
        paramsJiantouView.topMargin = y - 600;
        relativeLayout.addView(jiantouView, paramsJiantouView);


        RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView tv= new TextView(mContext);
        tv.setText("点击查看详情");
        tv.setTextColor(mContext.getResources().getColor(R.color.white));
        tv.setTextSize(30);
        paramsTv.leftMargin = x + 200;
        paramsTv.topMargin = y - 700;
        relativeLayout.addView(tv, paramsTv);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.executeEvent(GroupFullDialog.this);
            }
        });
    }
}
