/*
 * Shows three rows from ExitActivity's first app tab, each with a name, an icon, a link, and
 * random size and rating labels, and makes each row's blink image flash. bindHolder starts one
 * flashing chain per image view, marked through its tag. toggleVisibility then keeps rescheduling
 * itself every half second until the hosting activity is destroyed.
 */
package com.ralvalio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvalio.mylibrary.AppResources;
import com.ralvalio.mylibrary.ExitActivity;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class Tab1Adapter extends RecyclerView.Adapter{
	private Context context;
	public Tab1Adapter(Context activity) {
		this.context = activity;
	}
	// Toggles the image between visible and invisible every 500 ms while the activity lives.
	private void toggleVisibility(final ImageView imageView){
		// Created on the calling thread, so toggles run on that thread's looper; binding happens
		// on the UI thread, which keeps view changes there.
		final Handler handler = new Handler();
		// Each step starts a new thread just to sleep 500 ms; an interrupted sleep is ignored, so
		// that toggle simply comes early.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// VISIBLE becomes INVISIBLE and any other state becomes VISIBLE, so a GONE
						// image turns visible on the next tick. The check below casts context,
						// which must therefore be an Activity.
						imageView.setVisibility(imageView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
						// Schedules the next toggle until the activity is destroyed.
						if (!((Activity) context).isDestroyed()) {
							toggleVisibility(imageView);
						}
					}
				});
			}
		}).start(); 

	}
	@Override
	public int getItemCount() {
		// Three rows, read from the appTab1 lists at positions 0 to 2.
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
		// Inflated without a parent, so the layout's root layout parameters are dropped.
		View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutResources.lib_app_tab1_recycle_adapter,null);
		return new ViewHolder(v);
	}



	public void bindHolder(final ViewHolder viewHolder, final int pos) {
		// One chain per image view: a rebound holder keeps the chain it has.
		if (viewHolder.blinkImage.getTag() == null) {
			viewHolder.blinkImage.setTag(Boolean.TRUE);
			toggleVisibility(viewHolder.blinkImage);
		}
		Random random = new Random();
		// Size shows for rand1 from 1 to 19, and a rating only for rand2 of 3 or 4; 12, 3 and 0
		// give "12M" and " 3.0 | ".
		int rand1 = random.nextInt(20);
		int rand2 = random.nextInt(5);
		int rand3 = random.nextInt(9);
		if (rand1 != 0) {
			viewHolder.sizeText.setText(String.valueOf(rand1) + "M");
		}
		if (!(rand2==0 || rand2==1 || rand2==2)) {
			viewHolder.ratingText.setText(" " + String.valueOf(rand2) + "." + rand3  + " | ");
		}
		viewHolder.nameText.setText(ExitActivity.appTab1Names.get(pos));
		Picasso.with(this.context).load(ExitActivity.appTab1Icons.get(pos)).placeholder(AppResources.DrawableResources.lib_exit_app_default_icon).error(AppResources.DrawableResources.lib_exit_app_default_icon).into(viewHolder.iconImage);
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(ExitActivity.appTab1Links.get(pos)));
					Tab1Adapter.this.context.startActivity(i);
				}
			});
	}
}
