/* Replacement of emojicon's page: one tab of emojis, with its tab icon. */
package io.github.rockerhieu.emojicon;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconPage {

    private final int type;
    private final Emojicon[] data;
    private final boolean useSystemDefaults;
    private final int icon;

    public EmojiconPage(int type, Emojicon[] data, boolean useSystemDefaults, int icon) {
        this.type = type;
        this.data = data;
        this.useSystemDefaults = useSystemDefaults;
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public Emojicon[] getData() {
        return data;
    }

    public boolean isUseSystemDefaults() {
        return useSystemDefaults;
    }

    /** A drawable resource id. */
    public int getIcon() {
        return icon;
    }
}
