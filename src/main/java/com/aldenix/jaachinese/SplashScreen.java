/*
 * Shows a splash image chosen by orientation. On a tap, it opens ContentActivity if the content
 * database file is already in the app's database folder. If the file is missing and a Wi-Fi or
 * mobile network is connected, DownloadTask streams the file from a fixed URL into a temporary
 * Cache file in that folder and renames it to the database name. onPostExecute then opens
 * ContentActivity if the file exists. The cacheFile field is shared by the task's download and
 * error paths.
 */
package com.aldenix.jaachinese;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aldenix.jaachinese.util.ResourceHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class SplashScreen extends AppCompatActivity {
    /**
     * The temporary download target. It is set on DownloadTask's background thread and always
     * points at the Cache file in the database folder.
     */
    File cacheFile;

    /**
     * Scans every entry from getAllNetworkInfo and returns true if any WIFI or MOBILE entry is
     * connected. Other network types do not count.
     */
    private boolean hasNetworkConnection() {
        boolean isWifiEnabled = false;
        boolean isMobileEnabled = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo networkInfo : networkInfoArray) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (networkInfo.isConnected())
                    isWifiEnabled = true;
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (networkInfo.isConnected())
                    isMobileEnabled = true;
        }
        if (isWifiEnabled || isMobileEnabled)
            return true;
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        RelativeLayout splash = (RelativeLayout) findViewById(R.id.splash);
        // getDatabasePath only builds a path, so the folder is created here. The download needs it
        // to write Cache and to rename that file to the database name.
        File folder = getDatabasePath("jaa_chinese_android_net.dll").getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Only portrait and landscape set a background. Any other orientation value keeps the
        // layout's own background.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                splash.setBackground(ResourceHelper.Drawables.getDrawable(SplashScreen.this, R.drawable.splash_xp));

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                splash.setBackground(ResourceHelper.Drawables.getDrawable(SplashScreen.this, R.drawable.splash_xl));

        }

        // Open the content if the database is present, otherwise download it first
        splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs on every tap, so after a failed download another tap starts a new
                // attempt.
                File file = getDatabasePath("jaa_chinese_android_net.dll");
                if (file.exists()) {
                    Intent i = new Intent(getApplicationContext(), ContentActivity.class);
                    startActivity(i);
                } else {
                    if (!hasNetworkConnection()) {
                        Toast.makeText(SplashScreen.this, "Internet connection not available", Toast.LENGTH_LONG).show();
                    } else {
                        new DownloadTask().execute("http://content.example/JAA/jaa_chinese_android_net.dll");
                    }
                }

            }
        });

    }

    /**
     * doInBackground always returns null. onPostExecute therefore judges success by whether the
     * renamed file exists, not by its argument.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... s) {
            try {
                URL urll = new URL(s[0]);
                URLConnection connection = urll.openConnection();
                // The identity encoding asks the server for an uncompressed body, so the reported
                // content length counts raw bytes.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                // The length is -1 when the server sends none, and the published percentages then
                // come out negative. If it is 0, the long division below throws and the error path
                // runs.
                int fileLength = connection.getContentLength();
                InputStream input = new BufferedInputStream(urll.openStream());
                // Downloading into a separate Cache file means the database name only appears
                // after the whole stream is written. A tap on the splash therefore cannot open a
                // partial file.
                cacheFile = getDatabasePath("Cache");
                OutputStream output = new FileOutputStream(cacheFile);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Publishes the percentage of bytes read so far: 2048 of 8192 bytes gives
                    // "25". total is a long, so total * 100 stays in range for large files.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // A rename within one folder. onPostExecute's existence check, not this call's
                // return value, decides whether ContentActivity opens.
                cacheFile.renameTo(getDatabasePath("jaa_chinese_android_net.dll"));

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // cacheFile is resolved again because the exception may come before it was first
                // assigned. The delete removes any partial download.
                cacheFile = getDatabasePath("Cache");
                cacheFile.delete();
                // Marking the task cancelled makes AsyncTask call onCancelled instead of
                // onPostExecute, so the Database error toast is not shown after this failure.
                cancel(true);
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SplashScreen.this, "Error occured please try again...", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after a download that was not cancelled.
            File file = getDatabasePath("jaa_chinese_android_net.dll");
            if (file.exists()) {
                Intent i = new Intent(getApplicationContext(), ContentActivity.class);
                startActivity(i);
            } else {
                Toast.makeText(SplashScreen.this, "Database error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(SplashScreen.this, "Loading....", Toast.LENGTH_SHORT).show();

        }
    }
}
