/*
 * Wraps the given values into a UserCommonModel for the sign-in screen.
 */
package com.renbevia.login;

import android.app.Activity;

import com.renbevia.common.commonModel.UserCommonModel;

final class UserCommonManagerCreator {

    static UserCommonModel createUserCommon(Activity activity, String language, String sessionId,
                                            int siteId, boolean isConfigLogin) {
        // The values are passed in the same order the model's constructor takes them.
        return new UserCommonModel(language, sessionId, siteId, isConfigLogin);
    }
}
