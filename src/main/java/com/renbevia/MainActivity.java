/*
 * Drives the casino home screen. onCreate wires the list adapter, the status line and the buttons,
 * then starts the login through CasinoLoginManager. The login's callbacks come back through
 * ICasinoLoginWatcher and rewrite the status line. onConfigUpdated reads the "casino" object from
 * ConfigParser and pushes the slider, the categories and the jackpots into the adapter. The
 * activity lifecycle and touches pause, resume and finally cancel the slider's automatic paging.
 * Taps on slider games, categories, games and jackpots come back through the listener interfaces
 * and show the tapped item's id or name in a toast.
 */
package com.renbevia;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.base.BaseCasinoAppActivity;
import com.renbevia.fragments.casino.adapters.MainRecyclerViewAdapter;
import com.renbevia.fragments.jackpot.listener.OnJackpotClickListener;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.listeners.OnItemClickListener;
import com.renbevia.fragments.listeners.OnSliderGameClickListener;
import com.renbevia.login.CasinoLoginManager;
import com.renbevia.login.ICasinoLoginWatcher;
import com.renbevia.models.CasinoItem;
import com.renbevia.models.Jackpot;
import com.renbevia.models.slider.SliderItem;
import com.renbevia.ourappsmodule.OurAppsManager;

import org.json.JSONObject;

import java.util.List;

/**
 * The casino home screen: login and "Our apps" buttons, a status line for the login, and the home
 * list fed from the app config.
 */
public class MainActivity extends BaseCasinoAppActivity implements ICasinoLoginWatcher, View.OnTouchListener,
        OnSliderGameClickListener, OnItemClickListener, OnGameClickListener, OnJackpotClickListener {

    /**
     * Typed by this activity and built with it as both arguments, so the manager can reach the
     * activity and report back to it as the watcher.
     */
    private CasinoLoginManager<MainActivity> casinoLoginManager;
    private MainRecyclerViewAdapter mainRecyclerViewAdapter;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statusView = findViewById(R.id.tv_status);

        RecyclerView recyclerView = findViewById(R.id.rv_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as every listener the adapter takes, so all taps in the list end
        // in the toast methods below.
        mainRecyclerViewAdapter = new MainRecyclerViewAdapter(this, this, this, this, this);
        recyclerView.setAdapter(mainRecyclerViewAdapter);

        // The adapter and the status view already exist at this point, because the login's
        // callbacks write to both.
        casinoLoginManager = new CasinoLoginManager<>(this, this);
        casinoLoginManager.doLogin(1);

        findViewById(R.id.btn_login).setOnClickListener(v -> casinoLoginManager.openLoginPage());
        findViewById(R.id.btn_register).setOnClickListener(v -> casinoLoginManager.openRegistrationPage());
        // A new OurAppsManager is built for each tap; none is kept.
        findViewById(R.id.btn_our_apps).setOnClickListener(v -> new OurAppsManager(true).openOurApps(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This restarts the slider's full tick delay each time the screen comes back.
        mainRecyclerViewAdapter.resumeSliderTick();
    }

    @Override
    protected void onPause() {
        // The tick stops before the activity pauses, so the slider does not page while the screen
        // is not in front.
        mainRecyclerViewAdapter.pauseSliderTick();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling, unlike pausing, keeps later resume calls from posting the tick again after
        // the screen is gone.
        mainRecyclerViewAdapter.cancelSliderTick();
        super.onDestroy();
    }

    /**
     * The slider stops moving by itself while it is touched.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mainRecyclerViewAdapter.pauseSliderTick();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mainRecyclerViewAdapter.resumeSliderTick();
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls and taps still
        // reach the items.
        return false;
    }

    @Override
    public void onConfigUpdated() {
        statusView.setText(R.string.status_config_updated);
        // Read only after the config has arrived, so ConfigParser holds the fetched config here.
        JSONObject casino = ConfigParser.getInstance().getJsonByKey("casino");
        Gson gson = new Gson();
        // Gson maps the "slider" and "categories" texts of the casino object onto the model
        // classes by their SerializedName keys.
        mainRecyclerViewAdapter.updateSlider(gson.fromJson(casino.optString("slider"), SliderItem.class));
        mainRecyclerViewAdapter.updateCategoryGames(gson.fromJson(casino.optString("categories"),
                new TypeToken<List<CasinoItem>>() {
                }.getType()));
        // The jackpot row exists once the list has been laid out; a post made before the list is
        // attached runs after its first layout.
        findViewById(R.id.rv_main).post(mainRecyclerViewAdapter::updateJackpotItems);
    }

    @Override
    public void oldAppWasDetected() {
        // The status line is the only feedback for an installed version older than the config
        // requires.
        statusView.setText(R.string.status_old_app);
    }

    @Override
    public void onCasinoLoginFailed() {
        statusView.setText(R.string.status_login_failed);
    }

    @Override
    public void onLoginSuccess() {
        statusView.setText(R.string.status_login_success);
    }

    @Override
    public void showNoInternetMessage() {
        statusView.setText(R.string.msg_no_internet);
    }

    @Override
    public void onSliderGameClicked(String gameId) {
        Toast.makeText(this, gameId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClicked(CasinoItem casinoItem) {
        Toast.makeText(this, casinoItem.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGameClicked(CasinoItem.Game game) {
        Toast.makeText(this, game.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onJackpotClicked(Jackpot jackpot) {
        Toast.makeText(this, jackpot.getName(), Toast.LENGTH_SHORT).show();
    }
}
