/*
 * Robolectric tests of the login flow against StubBackend. They cover the launcher's register and
 * login buttons and handing the session to SignInActivity. They also cover the no-connection path,
 * outdated or broken configs, reuse of a stored session, and a new session after a language
 * change. Finally, Swarm must refuse reCAPTCHA and login for a session it did not issue. The
 * user's session id is cleared before each test, and the helpers poll the main looper until an
 * expected activity start or status text appears.
 */
package com.renbevia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.MainActivity;
import com.renbevia.R;
import com.renbevia.Wait;
import com.renbevia.base.BaseCasinoAppActivity;
import com.renbevia.controllers.data.DataController;
import com.renbevia.recaptchavalidation.IValidateRecaptchaWatcher;
import com.renbevia.recaptchavalidation.RecaptchaValidationManager;
import com.renbevia.stubs.StubBackend;
import com.renbevia.usermodule.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class CasinoLoginManagerTest {

    /**
     * Tests read the session, user id and token from this user after the flow has run.
     */
    private final DataController.User user = DataController.getInstance().getUser();

    @Before
    public void startBackend() throws Exception {
        StubBackend.start();
        // A set session id is used without any fetching (see
        // storedSessionBuildsTheSignInWithoutFetching), so a leftover id would change what later
        // tests exercise.
        user.setSessionId(null);
    }

    @Test
    public void launcherLoginStoresSessionAndSignInAnswer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click is retried until an activity start appears, since the button may act only
        // once the config and session are ready.
        Intent register = startedBy(activity, activity.findViewById(R.id.btn_register)::performClick, intent -> true);
        assertEquals("registration", register.getStringExtra("page"));
        Intent login = startedBy(activity, activity.findViewById(R.id.btn_login)::performClick, intent -> true);
        assertEquals("login", login.getStringExtra("page"));
        // The Intent must carry the same session id that the flow stored on the user.
        assertEquals(user.getSessionId(), login.getStringExtra("session_id"));
        assertEquals("eng", login.getStringExtra("language"));

        // The Intent reaches the sign-in screen through the manifest, as Android would open it.
        String screen = activity.getPackageManager().resolveActivity(login, 0).activityInfo.name;
        assertEquals(SignInActivity.class.getName(), screen);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, login).setup().get();
        ((EditText) signIn.findViewById(android.R.id.edit)).setText("player");
        // button1 submits the name. The answer is applied asynchronously, so the test waits for
        // the status text on the launcher activity.
        signIn.findViewById(android.R.id.button1).performClick();
        Wait.until(() -> status(activity).equals(activity.getString(R.string.status_login_success)));
        // The expected user id is the name's hashCode read as an unsigned 32-bit value; a hashCode
        // of -1, for example, gives 4294967295.
        assertEquals("player".hashCode() & 0xffffffffL, user.getUserId());
        assertNotNull(user.getUserAuthToken());
    }

    @Test
    public void noConnectionShowsMessageAndSendsNoRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sleep gives any background request time to happen, so a zero counter means none was
        // sent, not that one was late.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.msg_no_internet), status(activity));
        assertEquals(0, StubBackend.configRequests.get());
    }

    @Test
    public void configDecidesOldVersionOrFailure() throws Exception {
        // The original config is kept so each variant is derived from it, not from the previous
        // variant.
        String config = StubBackend.config;
        // Raising min_version_code to 2 must make the launcher report an old app.
        StubBackend.config = config.replace("\"min_version_code\": 1", "\"min_version_code\": 2");
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> status(old).equals(old.getString(R.string.status_old_app)));

        for (String missing : new String[]{null, "\"swarm_websocket_url\"", "\"source\""}) {
            // A null config, and configs with either key renamed to other, must each end in login
            // failure.
            StubBackend.config = missing == null ? null : config.replace(missing, "\"other\"");
            MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
            Wait.until(() -> status(failed).equals(failed.getString(R.string.status_login_failed)));
        }
    }

    @Test
    public void storedSessionBuildsTheSignInWithoutFetching() throws Exception {
        BaseCasinoAppActivity activity = Robolectric.buildActivity(BaseCasinoAppActivity.class).setup().get();
        // The session is set before the manager is built, so doLogin finds it already stored.
        user.setSessionId("stored-session");
        CasinoLoginManager<BaseCasinoAppActivity> manager = new CasinoLoginManager<>(activity, new RecordingWatcher());
        manager.doLogin(2);
        manager.openLoginPage();

        // The Intent is read once with no waiting: with a stored session it must already have been
        // started, and no config request made.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("stored-session", login.getStringExtra("session_id"));
        assertEquals(true, login.getBooleanExtra("is_config_login", false));
        // The value passed to doLogin comes back as login_from.
        assertEquals(2, login.getIntExtra("login_from", 0));
        assertEquals(0, StubBackend.configRequests.get());
    }

    @Test
    public void reconnectingInAnotherLanguageGetsANewSession() throws Exception {
        BaseCasinoAppActivity activity = Robolectric.buildActivity(BaseCasinoAppActivity.class).setup().get();
        RecordingWatcher watcher = new RecordingWatcher();
        CasinoLoginManager<BaseCasinoAppActivity> manager = new CasinoLoginManager<>(activity, watcher);
        manager.doLogin(1);
        Intent first = startedBy(activity, manager::openLoginPage, intent -> true);
        // So far exactly one callback has fired, and no login success or failure.
        assertEquals(List.of("onConfigUpdated"), watcher.calls);

        manager.setLanguage("rus");
        // After switching to rus, reconnecting must open a fresh session. The predicate skips any
        // start that still carries the old language.
        manager.connectToSwarm(true);
        Intent second = startedBy(activity, manager::openLoginPage, intent -> "rus".equals(intent.getStringExtra("language")));
        assertEquals(user.getSessionId(), second.getStringExtra("session_id"));
        assertNotEquals(first.getStringExtra("session_id"), second.getStringExtra("session_id"));
    }

    @Test
    public void recaptchaIsRefusedForASessionSwarmDidNotIssue() throws Exception {
        BaseCasinoAppActivity activity = Robolectric.buildActivity(BaseCasinoAppActivity.class).setup().get();
        RecordingWatcher loginWatcher = new RecordingWatcher();
        CasinoLoginManager<BaseCasinoAppActivity> manager = new CasinoLoginManager<>(activity, loginWatcher);
        manager.doLogin(1);
        // Waits for a real session, so the second reCAPTCHA call uses one that Swarm issued.
        Wait.until(() -> user.getSessionId() != null);
        List<String> answers = new ArrayList<>();
        IValidateRecaptchaWatcher watcher = new IValidateRecaptchaWatcher() {
            @Override
            public void onRecaptchaValidated() {
                answers.add("validated");
            }

            @Override
            public void onRecaptchaValidationError(String errorMessage) {
                answers.add(errorMessage);
            }
        };
        RecaptchaValidationManager.recaptchaCall("not-issued", watcher);
        RecaptchaValidationManager.recaptchaCall(user.getSessionId(), watcher);
        Wait.until(() -> answers.size() == 2);
        // The replies must arrive in the order the calls were sent: the error message for the
        // made-up id first, then the success.
        assertEquals(List.of("Invalid session", "validated"), answers);

        // Reporting a connection with a session Swarm never issued must end in
        // onCasinoLoginFailed.
        manager.onSwarmConnected("not-issued", false);
        Wait.until(() -> loginWatcher.calls.contains("onCasinoLoginFailed"));
    }

    private static String status(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * Repeats action until it starts an activity whose Intent is wanted, and returns that Intent.
     */
    private static Intent startedBy(Activity activity, Runnable action, Predicate<Intent> wanted) throws InterruptedException {
        // A one-element array lets the lambda hand the Intent out, since captured locals must be
        // effectively final.
        Intent[] started = new Intent[1];
        Wait.until(() -> {
            // action runs on every poll, so it may fire several times. Starts that fail the
            // predicate are consumed and dropped.
            action.run();
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null && wanted.test(started[0]);
        });
        return started[0];
    }

    /**
     * Records each callback's name in call order, for assertions.
     */
    private static final class RecordingWatcher implements ICasinoLoginWatcher {
        final List<String> calls = new ArrayList<>();

        @Override
        public void oldAppWasDetected() {
            calls.add("oldAppWasDetected");
        }

        @Override
        public void onConfigUpdated() {
            calls.add("onConfigUpdated");
        }

        @Override
        public void onCasinoLoginFailed() {
            calls.add("onCasinoLoginFailed");
        }

        @Override
        public void onLoginSuccess() {
            calls.add("onLoginSuccess");
        }

        @Override
        public void showNoInternetMessage() {
            calls.add("showNoInternetMessage");
        }
    }
}
