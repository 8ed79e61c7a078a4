/*
 * Shows two vertical lists beneath a banner fragment. onCreate inflates the layout, adds the
 * banner into its container and reads the "pos" string extra into position, which is only logged
 * here. It then attaches a Tab1Adapter and a Tab2Adapter, each built with this activity, to their
 * RecyclerViews.
 */
package com.ralvalio.mylibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.ralvalio.adapter.Tab1Adapter;
import com.ralvalio.adapter.Tab2Adapter;
import com.ralvalio.fragment.BannerFragment;

public class MoreAppActivity extends AppCompatActivity {
    private RecyclerView tab1Recycler;
    private RecyclerView tab2Recycler;
    private Tab1Adapter tab1Adapter;
    private Tab2Adapter tab2Adapter;
    private String position;

    /**
     * Adds the fragment to the myContainer_fbBanner container; commit is asynchronous, so the
     * fragment attaches after onCreate returns.
     */
    private void addBannerFragment(Fragment f) {
        getSupportFragmentManager().beginTransaction().add(AppResources.IdResources.myContainer_fbBanner, f).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.more_app_actvity);

        addBannerFragment(new BannerFragment());

        Intent intent=getIntent();
        // getStringExtra returns null when the launching intent carries no "pos" extra.
        position=intent.getStringExtra("pos");
        Log.w("akp500",""+position);

        tab1Recycler=findViewById(AppResources.IdResources.recycle_tab1);
        // A RecyclerView without a layout manager lays out no items, so this must be set for the
        // tab 1 list to appear.
        tab1Recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        tab1Adapter=new Tab1Adapter(this);
        tab1Recycler.setAdapter(tab1Adapter);
        tab1Recycler.setItemAnimator(new DefaultItemAnimator());


        tab2Recycler=findViewById(AppResources.IdResources.recycle_tab2);
        // Tab 2 also uses a vertical LinearLayoutManager, so the Tab2Adapter items appear in a
        // single column.
        tab2Recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        tab2Adapter=new Tab2Adapter(this);
        tab2Recycler.setAdapter(tab2Adapter);
        tab2Recycler.setItemAnimator(new DefaultItemAnimator());


    }
}
