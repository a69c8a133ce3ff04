/*
 * Glide target for the share picture. It sets the bitmap and increments share_load_image_count,
 * the counter HeadIconTarget also raises. Only when that count becomes exactly 2, after both
 * loads, does it open a ShareDialog and hide the loading indicator.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.im.message.GameMessage;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;

class ShareImageTarget extends SimpleTarget<Bitmap> {
    final Game2Activity game2Activity;
    final ImageView shareImage;
    final GameMessage gameMessage;
    final View view;

    ShareImageTarget(Game2Activity game2Activity, ImageView shareImage, GameMessage gameMessage, View view) {
        this.game2Activity = game2Activity;
        this.shareImage = shareImage;
        this.gameMessage = gameMessage;
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        game2Activity.share_load_image_count++;
        shareImage.setImageBitmap(resource);
        // The check is ==, so any load after the second leaves the open dialog alone.
        if(game2Activity.share_load_image_count == 2){
            int width = (int) game2Activity.activity.getResources().getDimension(R.dimen.dp_472);
            // Same dialog setup as HeadIconTarget: "<game id>_<room id>" key and a dp_472 pixel
            // width.
            ShareDialog shareDialog = new ShareDialog(game2Activity.activity, gameMessage, view, game2Activity.game.id + "_" + game2Activity.room.id, width);
            shareDialog.show();
            game2Activity.hintLoading();
        }
    }
}
