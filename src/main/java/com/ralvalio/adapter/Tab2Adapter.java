/*
 * Shows six rows from ExitActivity's second app tab. Each row shows a name and an icon loaded by
 * Picasso, opens its link when tapped, and carries random size and rating labels. The RecyclerView
 * overrides hand work to createHolder and bindHolder.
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

public class Tab2Adapter extends RecyclerView.Adapter{
	private Context context;
	public Tab2Adapter(Context activity) {
		this.context = activity;
	}
	@Override
	public int getItemCount() {
		// Six rows, so the appTab2 name, icon and link lists need entries at positions 0 to 5.
		return 6;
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
		// No parent is passed, so root layout parameters from the layout are not applied.
		View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutResources.lib_app_tab2_recycle_adapter,null);
		return new ViewHolder(v);
	}

	public void bindHolder(final ViewHolder viewHolder, final int pos) {
		Random random = new Random();
		// Values are drawn on every bind, so labels can change when a row scrolls back into view.
		int rand1 = random.nextInt(20);
		int rand2 = random.nextInt(5);
		int rand3 = random.nextInt(9);
		if (rand1 != 0) {
			viewHolder.sizeText.setText(String.valueOf(rand1) + "M");
		}
		// rand2 of 0, 1 or 2 skips the rating; 4 and 2 give " 4.2 | ". A skipped label keeps a
		// recycled holder's old text.
		if (!(rand2==0 || rand2==1 || rand2==2)) {
			viewHolder.ratingText.setText(" " + String.valueOf(rand2) + "." + rand3  + " | ");
		}
		viewHolder.nameText.setText(ExitActivity.appTab2Names.get(pos));
		Picasso.with(this.context).load(ExitActivity.appTab2Icons.get(pos)).placeholder(AppResources.DrawableResources.lib_exit_app_default_icon).error(AppResources.DrawableResources.lib_exit_app_default_icon).into(viewHolder.iconImage);
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(ExitActivity.appTab2Links.get(pos)));
					Tab2Adapter.this.context.startActivity(i);
				}
			});
	}
}
