package com.b.betcobasemodule.application;

import android.app.Application;

/**
 * The Application base of the apps built on the base module.
 */
public class BetCoApplication extends Application {
}
