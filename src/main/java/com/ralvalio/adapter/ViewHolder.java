/*
 * Looks up a row's views once, when the holder is made, so that binding a recycled row reads these
 * fields instead of searching the view tree again.
 */
package com.ralvalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalio.mylibrary.AppResources;

/**
 * One row of the more-apps and exit lists. blinkImage is only in app tab 1's row, null elsewhere.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView sizeText;
    public TextView ratingText;
    public ImageView iconImage;
    public ImageView blinkImage;
    public View itemLayout;

    /**
     * Each field is null when the layout passed in has no view with that id, because findViewById
     * then returns null; callers must check before using any of them.
     */
    public ViewHolder(View v) {
        super(v);
        nameText = v.findViewById(AppResources.IdResources.nameText);
        sizeText = v.findViewById(AppResources.IdResources.sizeText);
        ratingText = v.findViewById(AppResources.IdResources.ratingText);
        iconImage = v.findViewById(AppResources.IdResources.iconImage);
        blinkImage = v.findViewById(AppResources.IdResources.blinkImage);
        itemLayout = v.findViewById(AppResources.IdResources.itemLayout);
    }
}
