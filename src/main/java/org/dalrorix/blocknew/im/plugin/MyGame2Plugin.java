/*
 * Adds a game button to the chat extension panel, backed by the stored game category whose id
 * equals LocalConfig.GAME_2. The category list is read from the "game_category" JSON under
 * "local_config", once, in the constructor. The title is that category's name, or a fixed
 * placeholder when no category matched. A tap hands the target id, conversation type and the
 * category's id and name to ConversationFragmentEx.onClickGamePlugin, so the host fragment must be
 * a ConversationFragmentEx.
 */
package org.dalrorix.blocknew.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.models.GameCategory;
import org.dalrorix.blocknew.ui.activity.im.ConversationFragmentEx;
import org.dalrorix.blocknew.utils.common.SpUtil;

public class MyGame2Plugin implements IPluginModule {

    Conversation.ConversationType conversationType;
    String targetId;

    /**
     * Stays null when nothing is stored or no entry has the matching id; obtainTitle and onClick
     * both check for that.
     */
    GameCategory category;

    public MyGame2Plugin(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
        // The TypeToken gives Gson the generic List<GameCategory> type, so the elements come back
        // as GameCategory objects.
        List<GameCategory> gameCategoryList = new Gson().fromJson(SpUtil.getString("local_config", "game_category"), new TypeToken<List<GameCategory>>(){}.getType());

        // Gson returns null for a null input string, so nothing stored means no category.
        if (gameCategoryList != null)
        for (GameCategory gameCategory : gameCategoryList) {
            // The loop never breaks, so if two entries share the id, the last one wins.
            if (LocalConfig.GAME_2.equals(gameCategory.id))
                category = gameCategory;
        }
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, org.dalrorix.blocknew.R.drawable.tnwz);
    }

    @Override
    public String obtainTitle(Context context) {
        if (category != null)
            return category.name;
        return "敬请期待";
    }

    @Override
    public void onClick(Fragment fragment, final RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        // This cast throws ClassCastException if the panel is hosted by any other fragment type.
        ConversationFragmentEx fragmentEx = (ConversationFragmentEx) fragment;

        // With no category, the tap does nothing.
        if (category != null)
            fragmentEx.onClickGamePlugin(targetId, conversationType, category.id, category.name);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
