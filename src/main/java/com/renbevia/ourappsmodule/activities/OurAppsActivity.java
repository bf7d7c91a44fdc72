/*
 * Shows a list of other apps described by the "ourApps" entry of the remote app config and marks
 * which ones are installed. An installed app opens through its deep link; any other app has its
 * APK downloaded to external storage and handed to the system installer. Control runs from
 * onCreate through the storage-permission request to the config fetch, whose result callback
 * parses the JSON into ourAppsModel and starts a background installed-check that fills the
 * adapter. Clicks, permission results and onResume share installPosition to resume a download held
 * up by a permission prompt, and isConnected, set by the network callbacks and by CheckerUpdate,
 * gates clicks.
 */
package com.renbevia.ourappsmodule.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.betcobasemodule.BetCoSnackBarActivity;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.appconfigmanager.obtainAppConfig.AppConfigUpdateController;
import com.renbevia.appconfigmanager.obtainAppConfig.IAppConfigUpdateView;
import com.renbevia.ourappsmodule.OurAppsManager;
import com.renbevia.ourappsmodule.R;
import com.renbevia.ourappsmodule.adapters.OurAppsAdapter;
import com.renbevia.ourappsmodule.model.AvailableApps;
import com.renbevia.ourappsmodule.model.OurAppsModel;
import com.renbevia.ourappsmodule.utils.Constants;
import com.renbevia.ourappsmodule.utils.DeviceUtils;
import com.renbevia.ourappsmodule.utils.ProgressDialog;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class OurAppsActivity extends BetCoSnackBarActivity implements IAppConfigUpdateView,
        OurAppsAdapter.OnItemClickListener {
    /**
     * Relative to the external storage root; downloads are written here and onResume empties the
     * folder.
     */
    private final String DOWNLOAD_FILE_PATH = ".renbevia/ourapps";
    private OurAppsManager.Orientation mOrientation;
    private OurAppsAdapter ourAppsAdapter;
    private OurAppsModel ourAppsModel;

    private View loaderView;
    /**
     * Index of the app whose download waits on the second permission request; -1 means none is
     * pending.
     */
    private int installPosition = -1;

    /**
     * Stays false until networkConnected fires, so clicks are ignored before the first
     * connectivity callback; CheckerUpdate also updates it from its own active-network check.
     */
    private boolean isConnected = false;

    /**
     * Request code 1 comes from onCreate and always leads to fetching the config; code 2 comes
     * from a click and only decides whether the pending download is kept.
     */
    private static final int WRITE_READ_EXTERNAL_STORAGE_PERMISSION = 1;
    private static final int WRITE_READ_EXTERNAL_STORAGE_PERMISSION_SECOND = 2;


    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_apps);
        loaderView = findViewById(R.id.loader_lay);
        Intent intent = getIntent();
        // Reads back the serialized enum put there by OurAppsManager.openOurApps.
        mOrientation = (OurAppsManager.Orientation) intent.getSerializableExtra(Constants.EXTRA_ORIENTATION);
        boolean isCasino = intent.getBooleanExtra(Constants.EXTRA_IS_CASINO, false);

        findViewById(R.id.casinoBackgroundView).setVisibility(isCasino ? View.VISIBLE : View.GONE);

        // AUTO takes the default branch and leaves the requested orientation unchanged.
        switch (mOrientation) {
            case PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            default:
                break;
        }

        // The config fetch starts either here, when permission is already granted, or from
        // onRequestPermissionsResult after the prompt, so the list loads only after this call.
        getStoragePermissions(WRITE_READ_EXTERNAL_STORAGE_PERMISSION);

        RecyclerView recyclerView = findViewById(R.id.our_apps_recycler_view);
        // A grid with a span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        ourAppsAdapter = new OurAppsAdapter();
        ourAppsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(ourAppsAdapter);
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Asks the controller to fetch the config from the host and path held in string resources; the
     * controller reports back through handleAppConfigResult on this view.
     */
    private void getAppConfig() {
        new AppConfigUpdateController(this).
                updateAppConfig(getResources().getString(R.string.config_host),
                        getResources().getString(R.string.config_path));
    }

    /**
     * Prompts for both storage permissions with the given request code when write access is
     * missing; otherwise fetches the config right away, whatever the code.
     */
    public void getStoragePermissions(int code) {
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    code
            );
        } else {
            getAppConfig();
        }
    }

    @Override
    public void handleAppConfigResult(int code) {
        // 0 means the app config was obtained successfully
        if (code == 0) {
            getOurAppsJson();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including after the installer or the permission
        // dialog closes.
        super.onResume();
        // Clears the download folder each time, so a previously downloaded APK is removed once the
        // user comes back.
        checkAndDeleteInstalledDir();
        // With no pending install the installed flags are rechecked, so an app installed meanwhile
        // shows as installed; a pending position instead starts its download and is reset to -1 so
        // it runs only once.
        if (installPosition == -1) {
            if (ourAppsModel != null)
                getFullAppInformation();
        } else {
            if (ourAppsModel != null) {
                new CheckerUpdate().execute(ourAppsModel.getAvailableApps().get(installPosition));
                installPosition = -1;
            }
        }
    }

    public void getOurAppsJson() {
        // Called after the config result reports 0; throws IllegalStateException when the parsed
        // config holds no "ourApps" object.
        JSONObject jsonObject = ConfigParser.getInstance().getJsonByKey("ourApps");
        if (jsonObject == null) throw new IllegalStateException("profile views json can't be null");
        Gson gson = new Gson();
        ourAppsModel = gson.fromJson(jsonObject.toString(), OurAppsModel.class);
        getFullAppInformation();
        Log.d("OurAppsJson", jsonObject.toString());
    }

    /**
     * Checks each listed package on a background thread, writing the result into the model items
     * themselves, then hands that same list to the adapter and hides the loader on the UI thread.
     */
    public void getFullAppInformation() {
        AsyncTask<Void, String, Void> task = new AsyncTask<Void, String, Void>() {
            int index = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The loader is shown only while the activity is not finishing.
                if (!isFinishing())
                    loaderView.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                while (index < ourAppsModel.getAvailableApps().size()) {
                    ourAppsModel.getAvailableApps().get(index).setAppInstalled(isAppInstalled(ourAppsModel.getAvailableApps().get(index).getPackageName()));
                    // Publishes the percent done: after the first of 3 apps index becomes 1 and
                    // (1/3)*100 truncates to 33. The empty onProgressUpdate ignores these values.
                    publishProgress("" + (int) ((float) (++index) / ourAppsModel.getAvailableApps().size() * 100));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                ourAppsAdapter.setAvailableApps(ourAppsModel.getAvailableApps());
                ourAppsAdapter.notifyDataSetChanged();
                super.onPostExecute(aVoid);
                loaderView.setVisibility(View.GONE);
            }

            @Override
            protected void onProgressUpdate(String... values) {
            }
        };
        task.execute();
    }

    /**
     * A package counts as installed when PackageManager finds it; NameNotFoundException means it
     * is absent and yields false.
     */
    private boolean isAppInstalled(String appName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Does nothing until the model is loaded and a connection has been reported. Installed apps
     * open through their deep link in a new task, with a toast if nothing handles the link; other
     * apps are downloaded once write permission is available.
     */
    @Override
    public void onItemClick(int position) {
        if (ourAppsModel == null) return;
        if (!isConnected) {
            return;
        }
        AvailableApps availableApps = ourAppsModel.getAvailableApps().get(position);
        if (availableApps.isAppInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(availableApps.getApplicationDeepLink()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.getMessage();
                Toast.makeText(this, getString(R.string.error_app_cant_start), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Below Android M storage permissions are granted at install time, so the download starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                new CheckerUpdate().execute(availableApps);
            } else {
                // Remembers the item so onResume can start its download after the prompt is
                // answered.
                installPosition = position;
                getStoragePermissions(WRITE_READ_EXTERNAL_STORAGE_PERMISSION_SECOND);
            }

        } else {
            new CheckerUpdate().execute(availableApps);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled second request drops the pending item, so the next onResume
        // refreshes installed flags instead of downloading.
        if (requestCode == WRITE_READ_EXTERNAL_STORAGE_PERMISSION_SECOND
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            installPosition = -1;
        }
        // The config is fetched after the first request whether or not permission was granted.
        if (requestCode == WRITE_READ_EXTERNAL_STORAGE_PERMISSION) {
            getAppConfig();
        }
    }

    /**
     * Deletes each direct child of the download folder on a background thread; a non-empty
     * subfolder fails to delete and is only logged.
     */
    private void checkAndDeleteInstalledDir() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + DOWNLOAD_FILE_PATH);
                if (file.isDirectory()) {
                    String list[] = file.list();
                    if (list != null && list.length > 0)
                        for (String s : list) {
                            File f = new File(file, s);
                            boolean isDeleted = f.delete();
                            Log.d("OurAppsActivity.class: ", "APK unused files changed isDeleted " + isDeleted);
                        }
                }
                return null;
            }
        };
        task.execute();

    }

    @Override
    public void networkConnected() {
        // Each connection event refetches the config, which reparses the apps and rechecks
        // installed states when the fetch succeeds.
        super.networkConnected();
        isConnected = true;
        getAppConfig();
    }

    @Override
    public void networkDisconnected() {
        super.networkDisconnected();
        isConnected = false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void prepareForAppConfigRequest() {
    }

    /**
     * Downloads one app's APK in the background while a non-cancellable progress dialog is shown
     * and rotation is locked, then either launches the installer or shows an error dialog.
     * doInBackground returns null on success and an error message otherwise, and onPostExecute
     * branches on that and on isConnected.
     */
    private class CheckerUpdate extends AsyncTask<AvailableApps, String, String> {
        ProgressDialog mProgressDialog;
        private AvailableApps[] apps;
        /**
         * Starts as the folder path and is replaced by the APK file path once the file is created;
         * onPostExecute installs whatever path it holds.
         */
        private String apkPath = Environment.getExternalStorageDirectory().getPath()
                + File.separator + DOWNLOAD_FILE_PATH;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(getContext());
            // Rotation stays locked until onPostExecute unlocks it.
            DeviceUtils.disableOrientationChange(OurAppsActivity.this);
        }

        void showDialog(Context mContext) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setContentView(R.layout.progress);
            mProgressDialog.setColor(ContextCompat.getColor(mContext, R.color.myAccentColor));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }


        @Override
        protected String doInBackground(AvailableApps... params) {
            // Keeps the arguments so the no-internet retry can rerun the same download.
            apps = params;
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
            // No active network returns the no-connection string and clears isConnected, so
            // onPostExecute shows the retry dialog.
            if (activeNetwork == null) {
                isConnected = false;
                return getResources().getString(R.string.no_connection);
            }
            isConnected = true;
            AvailableApps availableApps = params[0];
            try {
                URL url = new URL(availableApps.getApkDownloadPath());


                // This connection supplies only the content length; the bytes are read through
                // url.openStream(), which opens its own connection.
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();


                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream to write file
                File installedDir = new File(apkPath);
                installedDir.mkdirs();
                // The APK is named after the application name, so a later download of the same app
                // writes over the earlier file.
                File downloadFile = new File(installedDir, availableApps.getApplicationName() + ".apk");

                OutputStream output = new FileOutputStream(downloadFile);
                apkPath = downloadFile.getPath();
                byte data[] = new byte[1024];

                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lengthOfFile > 0) {
                        // The length is -1 when unknown, and then no progress is published; total
                        // is a long, so total*100 cannot overflow. For example, 512000 of 1024000
                        // bytes gives 50.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }
                    // writing data to file
                    output.write(data, 0, count);
                }


                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any network or file failure returns its message; String.valueOf turns a null
                // message into the text "null", so the result is never null on failure.
                Log.d("Error", String.valueOf(e.getMessage()));
                return String.valueOf(e.getMessage());
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Installing needs both a null result and a reported connection.
            if (isConnected && result == null) {
                Intent intent;
                // Nougat and above install the APK through a FileProvider content URI
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    // The authority is the app's package name plus ".provider", which has to match
                    // a FileProvider declared for the app.
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),
                            getApplicationContext().getPackageName() + ".provider",
                            new File(apkPath)), "application/vnd.android.package-archive");
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the installer read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } else {
                // Connected but the download failed: the dialog's OK button finishes the activity.
                if (isConnected && !isFinishing()) {
                    new AlertDialog.Builder(OurAppsActivity.this)
                            .setTitle(R.string.splash_no_server_dialog_title)
                            .setMessage(R.string.splash_no_server_dialog_msg)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else if (!isFinishing()) {
                    // No connection: OK reruns the download for the same app in a new task.
                    new AlertDialog.Builder(OurAppsActivity.this)
                            .setTitle(R.string.msg_no_internet)
                            .setMessage(R.string.splash_no_conn_dialog_msg)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new CheckerUpdate().execute(apps);
                                }
                            })
                            .setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
            // Dismissing can throw IllegalArgumentException when the dialog's window is already
            // gone; it is swallowed so rotation is still unlocked below.
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.getMessage();
            }
            DeviceUtils.enableOrientationChange(OurAppsActivity.this);
        }


        @Override
        protected void onProgressUpdate(String... values) {
            if (mProgressDialog != null) {
                // Shows the percent string published by doInBackground.
                mProgressDialog.setProgress(values[0]);
            }
        }


    }
}
