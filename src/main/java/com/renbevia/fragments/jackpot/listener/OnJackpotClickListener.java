/*
 * Receives taps on jackpot cards shown by JackpotAdapter.
 */
package com.renbevia.fragments.jackpot.listener;

import com.renbevia.models.Jackpot;

public interface OnJackpotClickListener {

    void onJackpotClicked(Jackpot jackpot);
}
