// Small in-process replacement of the IM SDK: sends picked images, one image message each.
package io.rong.imkit.manager;

import android.net.Uri;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

public class SendImageManager {
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> imageList, boolean isFull) {
        for (Uri uri : imageList) {
            RongIM.getInstance().sendImageMessage(type, targetId, ImageMessage.obtain(uri, uri, isFull), null, null, null);
        }
    }
}
