/*
 * Receives taps on single game buttons inside a category row.
 */
package com.renbevia.fragments.listeners;

import com.renbevia.models.CasinoItem;

public interface OnGameClickListener {

    void onGameClicked(CasinoItem.Game game);
}
