// Small in-process replacement of the IM SDK: an extension module gives the input bar its plugins.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule {

    /**
     * The conversation type is ignored and only the image plugin is offered, whereas the SDK's
     * default module builds a larger list that depends on the conversation type.
     */
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ImagePlugin());
        return plugins;
    }
}
