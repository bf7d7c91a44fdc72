/*
 * Receives taps on slider games, given by game id.
 */
package com.renbevia.fragments.listeners;

public interface OnSliderGameClickListener {

    void onSliderGameClicked(String gameId);
}
