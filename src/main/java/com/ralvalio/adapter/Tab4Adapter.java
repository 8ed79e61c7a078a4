/*
 * Lists home-tab entries from ExitActivity, one row per icon. Each row shows a name, a Picasso
 * icon with a default image, a tap that opens its link, and random size and rating labels. The
 * RecyclerView overrides forward to createHolder and bindHolder.
 */
package com.ralvalio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvalio.mylibrary.AppResources;
import com.ralvalio.mylibrary.ExitActivity;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class Tab4Adapter extends RecyclerView.Adapter{
    private Context context;
    public Tab4Adapter(Context activity) {
        this.context = activity;
    }
    @Override
    public int getItemCount() {
        // Row count follows homeTab4Icons, so homeTab4Names and homeTab4Links must hold at least
        // as many entries; an empty icon list shows no rows.
        return ExitActivity.homeTab4Icons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root layout parameters are ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutResources.lib_home_tab4_recycle_adapter,null);
        return new ViewHolder(v);
    }

    public void bindHolder(final ViewHolder viewHolder, final int pos) {
        viewHolder.nameText.setText(ExitActivity.homeTab4Names.get(pos));
        Random random = new Random();
        // Same label rules as the tab adapters: a size for rand1 from 1 to 19, and a rating for
        // rand2 of 3 or 4, such as " 3.5 | ".
        int rand1 = random.nextInt(20);
        int rand2 = random.nextInt(5);
        int rand3 = random.nextInt(9);
        if (rand1 != 0) {
            viewHolder.sizeText.setText(String.valueOf(rand1) + "M");
        }
        if (!(rand2==0 || rand2==1 || rand2==2)) {
            viewHolder.ratingText.setText(" " + String.valueOf(rand2) + "." + rand3  + " | ");
        }
        Picasso.with(this.context).load(ExitActivity.homeTab4Icons.get(pos)).placeholder(AppResources.DrawableResources.lib_exit_app_default_icon).error(AppResources.DrawableResources.lib_exit_app_default_icon).into(viewHolder.iconImage);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The link is read from the list when tapped, using the position captured at bind
                // time.
                i.setData(Uri.parse(ExitActivity.homeTab4Links.get(pos)));
                Tab4Adapter.this.context.startActivity(i);
            }
        });
    }
}
