/*
 * Forwards a click on the back view to MyFavouriteActivity.onBackClicked, which finishes that
 * activity; it keeps the activity it was built with.
 */
package com.fenlano.bumblebee.discover.music.favourite;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class BackClickListener implements View.OnClickListener {
    private final MyFavouriteActivity activity;

    BackClickListener(MyFavouriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(849);
        activity.onBackClicked(view);
        MethodBeat.o(849);
    }
}
