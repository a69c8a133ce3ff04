/*
 * Builds the extension panel buttons for one conversation, in display order: image first, then a
 * red packet button, then an optional fun red packet button, then for group chats the equip button
 * and four game buttons. Each call creates a new list and new plugin instances, so the game
 * plugins' constructors read the stored game config again on every call.
 */
package org.dalrorix.blocknew.im.plugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.dao.SpDao;

public class MyExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {

        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new ImagePlugin());

        // Both branches add the same plugin. MyRedPagePlugin picks its own icon and title from the
        // conversation type passed here.
        if (conversationType == Conversation.ConversationType.GROUP){
            pluginModules.add(new MyRedPagePlugin(conversationType));// 红包  ->拼手气
        }else {
            pluginModules.add(new MyRedPagePlugin(conversationType));// 红包  ->普通
        }

        // This server config value is read on each call, and only the exact value 1 adds the
        // button.
        if (SpDao.getSeverConfigByKey_int("visibility_qu_redpack") == 1) { // 1=显示
            pluginModules.add(new MyQuRedPagePlugin());                    // 有趣红包
        }


        // Non-group conversations stop here, with only the image button, the red packet button and
        // possibly the fun red packet button.
        if (conversationType == Conversation.ConversationType.GROUP){
            pluginModules.add(new MyEquipPlugin(conversationType));// 本店热销 商品

            pluginModules.add(new MyGamePlugin(conversationType));
            pluginModules.add(new MyGame2Plugin(conversationType));
            pluginModules.add(new MyGame3Plugin(conversationType));
            pluginModules.add(new MyGame4Plugin(conversationType));

        }



        return pluginModules;
    }
}
