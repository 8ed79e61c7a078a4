/*
 * Shows three rows from ExitActivity's first game tab. Each row has a name, a Picasso-loaded icon,
 * a click that opens the row's link, and random size and rating labels. The RecyclerView overrides
 * only delegate to createHolder and bindHolder.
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

public class Game1Adapter extends RecyclerView.Adapter{
	private Context context;
	public Game1Adapter(Context activity) {
		this.context = activity;
	}
	@Override
	public int getItemCount() {
		// Fixed at three, so the gameTab1 name, icon and link lists need entries at positions 0 to
		// 2.
		return 3;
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
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied.
        View v = LayoutInflater.from(context).inflate(AppResources.LayoutResources.lib_game_tab1_recycle_adapter,null);
		return new ViewHolder(v);
	}



	public void bindHolder(final ViewHolder viewHolder, final int pos) {
		Random random = new Random();
		// rand1 is 0 to 19, rand2 0 to 4 and rand3 0 to 8, drawn again on every bind.
		int rand1 = random.nextInt(20);
		int rand2 = random.nextInt(5);
		int rand3 = random.nextInt(9);
		if (rand1 != 0) {
			viewHolder.sizeText.setText(String.valueOf(rand1) + "M");
		}
		// Only rand2 of 3 or 4 shows a rating; 4 and 6 give " 4.6 | ". As with a zero size, a
		// recycled holder otherwise keeps its earlier text.
		if (!(rand2==0 || rand2==1 || rand2==2)) {
			viewHolder.ratingText.setText(" " + String.valueOf(rand2) + "." + rand3  + " | ");
		}
		viewHolder.nameText.setText(ExitActivity.gameTab1Names.get(pos));
		Picasso.with(this.context).load(ExitActivity.gameTab1Icons.get(pos)).placeholder(AppResources.DrawableResources.lib_exit_app_default_icon).error(AppResources.DrawableResources.lib_exit_app_default_icon).into(viewHolder.iconImage);
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(ExitActivity.gameTab1Links.get(pos)));
					Game1Adapter.this.context.startActivity(i);
				}
			});
	}
}
