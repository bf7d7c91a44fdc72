/*
 * Subclass of BetCoApplication with no members, inheriting all its behavior.
 */
package com.renbevia.ourappsmodule.base;

import com.b.betcobasemodule.application.BetCoApplication;

public class OurAppsApplication extends BetCoApplication {
}
