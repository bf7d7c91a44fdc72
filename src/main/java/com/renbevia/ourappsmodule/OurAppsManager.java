/*
 * Opens the apps list screen, passing two settings to it as Intent extras: a requested orientation
 * and a casino flag. Those extras are read back in OurAppsActivity.onCreate. Each constructor sets
 * only one of the two settings.
 */
package com.renbevia.ourappsmodule;

import android.content.Context;
import android.content.Intent;

import com.renbevia.ourappsmodule.activities.OurAppsActivity;
import com.renbevia.ourappsmodule.utils.Constants;

public class OurAppsManager {

    private Orientation orientation = Orientation.AUTO;
    private boolean mIsCasino;

    /**
     * Orientation keeps its AUTO default here.
     */
    public OurAppsManager(boolean isCasino) {
        mIsCasino = isCasino;
    }

    /**
     * mIsCasino stays false with this constructor.
     */
    public OurAppsManager(Orientation orientation) {
        this.orientation = orientation;
    }

    public void openOurApps(Context context) {
        Intent intent = new Intent(context, OurAppsActivity.class);
        intent.putExtra(Constants.EXTRA_ORIENTATION, orientation);
        intent.putExtra(Constants.EXTRA_IS_CASINO, mIsCasino);
        context.startActivity(intent);
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public enum Orientation {
        AUTO, PORTRAIT, LANDSCAPE
    }
}
