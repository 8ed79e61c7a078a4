/*
 * Copies the app's generated R ids into static constants in nested groups, so that the library's
 * classes refer to these names instead of to the app package's R. Layouts, drawables and view ids
 * are kept apart.
 */
package com.ralvalio.mylibrary;

import com.valdetor.automaticdslrcamera.R;

/**
 * The app's resource ids that the library's screens, rows and notifications use.
 */
public class AppResources {

    /**
     * Layouts of the more-apps screen and of each list row. The names match the resources exactly,
     * so renaming a layout means renaming it here too.
     */
    public static class LayoutResources {
        public static final int more_app_actvity = R.layout.more_app_actvity;
        public static final int lib_app_tab1_recycle_adapter = R.layout.lib_app_tab1_recycle_adapter;
        public static final int lib_app_tab2_recycle_adapter = R.layout.lib_app_tab2_recycle_adapter;
        public static final int lib_game_tab1_recycle_adapter = R.layout.lib_game_tab1_recycle_adapter;
        public static final int lib_game_tab2_recycle_adapter = R.layout.lib_game_tab2_recycle_adapter;
        public static final int lib_home_tab4_recycle_adapter = R.layout.lib_home_tab4_recycle_adapter;
    }

    public static class DrawableResources {
        public static final int lib_exit_app_default_icon = R.drawable.lib_exit_app_default_icon;
        public static final int notification_icon = R.drawable.notification_icon;
    }

    /**
     * View ids that ViewHolder looks up in every row, plus the ids of the two lists and the banner
     * container.
     */
    public static class IdResources {
        public static final int myContainer_fbBanner = R.id.myContainer_fbBanner;
        public static final int recycle_tab1 = R.id.recycle_tab1;
        public static final int recycle_tab2 = R.id.recycle_tab2;
        public static final int nameText = R.id.nameText;
        public static final int sizeText = R.id.sizeText;
        public static final int ratingText = R.id.ratingText;
        public static final int iconImage = R.id.iconImage;
        public static final int itemLayout = R.id.itemLayout;
        public static final int blinkImage = R.id.blinkImage;
    }
}
