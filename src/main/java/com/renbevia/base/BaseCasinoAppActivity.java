package com.renbevia.base;

import android.app.Activity;

import java.util.Locale;

public class BaseCasinoAppActivity extends Activity {

    /**
     * The Swarm language code of the current locale, its three-letter ISO 639-2 code ("eng").
     */
    public String getSwarmLocale() {
        return Locale.getDefault().getISO3Language();
    }
}
