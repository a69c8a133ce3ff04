// Small in-process replacement of the IM SDK: the plugin that picks images (the system's picker) and hands them to the conversation.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;

public class ImagePlugin implements IPluginModule {
    private static final int REQUEST_IMAGES = 23;
    private ConversationFragment fragment;

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFF4A90E2);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        fragment = (ConversationFragment) currentFragment;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        extension.startActivityForPluginResult(intent, REQUEST_IMAGES, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGES || resultCode != Activity.RESULT_OK || data == null || fragment == null) return;
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Images are always sent scaled here (isFull false), while the SDK's picker lets the user
        // choose the full-size original.
        if (!uris.isEmpty()) fragment.onImageResult(uris, false);
    }
}
