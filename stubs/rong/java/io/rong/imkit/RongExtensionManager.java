// Small in-process replacement of the IM SDK: the extension modules the app registers (the default one while none is).
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<DefaultExtensionModule> modules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerExtensionModule(DefaultExtensionModule module) {
        modules.add(module);
    }

    public synchronized List<DefaultExtensionModule> getExtensionModules() {
        // Here the default module is offered only while nothing is registered, so registering any
        // module drops it; the SDK registers its default module at init and keeps it until it is
        // unregistered.
        if (modules.isEmpty()) {
            List<DefaultExtensionModule> defaults = new ArrayList<>();
            defaults.add(new DefaultExtensionModule());
            return defaults;
        }
        return new ArrayList<>(modules);
    }

    synchronized void clear() {
        modules.clear();
    }
}
