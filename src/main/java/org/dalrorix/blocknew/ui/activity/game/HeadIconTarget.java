/*
 * Glide target that loads a head icon bitmap into its view and counts the load in the activity's
 * share_load_image_count, the counter ShareImageTarget also raises. Only the load that brings that
 * shared count to exactly 2 builds the ShareDialog, shows it and hides the loading indicator, so
 * the dialog opens once both images are in, whichever lands last.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.im.message.GameMessage;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.ui.view.CircleImageView;

class HeadIconTarget extends SimpleTarget<Bitmap> {
    final Game2Activity game2Activity;
    final CircleImageView headIcon;
    final GameMessage gameMessage;
    final View view;

    HeadIconTarget(Game2Activity game2Activity, CircleImageView headIcon, GameMessage gameMessage, View view) {
        this.game2Activity = game2Activity;
        this.headIcon = headIcon;
        this.gameMessage = gameMessage;
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        game2Activity.share_load_image_count++;
        headIcon.setImageBitmap(resource);
        // The check is ==, so a third or later load does not open another dialog.
        if(game2Activity.share_load_image_count == 2){
            int width = (int) game2Activity.activity.getResources().getDimension(R.dimen.dp_472);
            // The share key joins game id and room id with an underscore, e.g. game "g1" in room
            // "r9" gives "g1_r9"; the width comes from the dp_472 dimension in pixels.
            ShareDialog shareDialog = new ShareDialog(game2Activity.activity, gameMessage, view, game2Activity.game.id + "_" + game2Activity.room.id, width);
            shareDialog.show();
            game2Activity.hintLoading();
        }
    }
}
