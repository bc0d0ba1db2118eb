package com.jaltelix.collageeditor.photocollage;

/**
 * One home tile: its icon, the round background behind the icon and its title.
 */
public final class DirectItem {
    public final int iconRes;
    public final int backgroundRes;
    public final String title;

    public DirectItem(int iconRes, int backgroundRes, String title) {
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.title = title;
    }
}
