package com.ralvalio.mylibrary;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvalio.adapter.Game1Adapter;
import com.ralvalio.adapter.Game2Adapter;
import com.ralvalio.adapter.Tab4Adapter;
import com.valdetor.automaticdslrcamera.R;

import java.util.Arrays;
import java.util.List;

/**
 * Exit screen: the game tab 1, game tab 2 and home tab 4 lists, an Exit button that closes the
 * app and a Cancel button that returns home. Also holds every list the adapters read.
 */
public class ExitActivity extends AppCompatActivity {
    public static List<String> appTab1Names, appTab1Icons, appTab1Links;
    public static List<String> appTab2Names, appTab2Icons, appTab2Links;
    public static List<String> gameTab1Names, gameTab1Icons, gameTab1Links;
    public static List<String> gameTab2Names, gameTab2Icons, gameTab2Links;
    public static List<String> homeTab4Names, homeTab4Icons, homeTab4Links;

    /**
     * Fills the lists from the app's string arrays (res/values/lists_more_apps.xml); the
     * application calls it at start, before any screen that shows them.
     */
    public static void loadLists(Context context) {
        Resources res = context.getResources();
        appTab1Names = list(res, R.array.app_tab1_names);
        appTab1Icons = list(res, R.array.app_tab1_icons);
        appTab1Links = list(res, R.array.app_tab1_links);
        appTab2Names = list(res, R.array.app_tab2_names);
        appTab2Icons = list(res, R.array.app_tab2_icons);
        appTab2Links = list(res, R.array.app_tab2_links);
        gameTab1Names = list(res, R.array.game_tab1_names);
        gameTab1Icons = list(res, R.array.game_tab1_icons);
        gameTab1Links = list(res, R.array.game_tab1_links);
        gameTab2Names = list(res, R.array.game_tab2_names);
        gameTab2Icons = list(res, R.array.game_tab2_icons);
        gameTab2Links = list(res, R.array.game_tab2_links);
        homeTab4Names = list(res, R.array.home_tab4_names);
        homeTab4Icons = list(res, R.array.home_tab4_icons);
        homeTab4Links = list(res, R.array.home_tab4_links);
    }

    private static List<String> list(Resources res, int id) {
        return Arrays.asList(res.getStringArray(id));
    }

    private void showList(int id, RecyclerView.Adapter adapter) {
        RecyclerView recycler = findViewById(id);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_activity);
        showList(R.id.recycle_game_tab1, new Game1Adapter(this));
        showList(R.id.recycle_game_tab2, new Game2Adapter(this));
        showList(R.id.recycle_home_tab4, new Tab4Adapter(this));

        findViewById(R.id.exitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every screen of the app's task.
                finishAffinity();
            }
        });
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home is the screen below, the one whose back opened this one.
                finish();
            }
        });
    }
}
