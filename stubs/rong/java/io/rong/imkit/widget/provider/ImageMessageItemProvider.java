// Small in-process replacement of the IM SDK: draws image messages; a tap opens the picture pager.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.rong.imkit.activity.PicturePagerActivity;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        ImageView image = new ImageView(context);
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(0xFFDDDDDD);
        return image;
    }

    @Override
    public void bindView(View view, int position, ImageMessage content, UIMessage message) {
        Uri uri = content.getThumbUri() != null ? content.getThumbUri() : content.getMediaUrl();
        if (uri != null) Glide.with(view.getContext()).load(uri).into((ImageView) view);
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        // A fixed Chinese text, whatever the device locale; the SDK reads this summary from its
        // localized string resources.
        return new SpannableString("[图片]");
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        Context context = view.getContext();
        Intent intent = new Intent(PicturePagerActivity.ACTION).setPackage(context.getPackageName());
        intent.putExtra(PicturePagerActivity.EXTRA_THUMB, content.getThumbUri());
        intent.putExtra(PicturePagerActivity.EXTRA_LARGE, content.getMediaUrl() != null ? content.getMediaUrl() : content.getLocalUri());
        context.startActivity(intent);
    }
}
