/*
 * Receives taps on a category's title row.
 */
package com.renbevia.fragments.listeners;

import com.renbevia.models.CasinoItem;

public interface OnItemClickListener {

    void onItemClicked(CasinoItem casinoItem);
}
