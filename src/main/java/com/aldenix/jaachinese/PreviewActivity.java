/*
 * Plays a video bundled as an app resource, picked by the integer "urikey" extra, with the
 * standard media controller. The activity blocks screenshots and closes when playback ends. An
 * interstitial ad starts loading in onCreate and is shown on back press only if it has finished
 * loading.
 */
package com.aldenix.jaachinese;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PreviewActivity extends AppCompatActivity {

    VideoView videoView;

    InterstitialAd interstitialAd;


    /**
     * Builds an android.resource URI from the package name and the resource id, so a raw video id
     * such as 2131689472 plays without a file path.
     */
    public void playVideoResource(int resource){

        MediaController mediaController = new MediaController(this);
        // Anchors the controller to the video view so its controls appear over the video.
        mediaController.setAnchorView(videoView);
        // sets the current controller(just created) to the videoView
        mediaController.setMediaPlayer(videoView);

        Uri uri = Uri.parse("android.resource://"+getPackageName()+"/"+resource);

        Log.d("@@@ "+uri, " uri");

        videoView.setMediaController(mediaController);

        videoView.setVideoURI(uri);

        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first; the ad is then shown over whatever screen is next.
        super.onBackPressed();

        // An ad that has not finished loading is skipped, not waited for.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Block screenshots and screen recording of this activity
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        videoView = (VideoView)findViewById(R.id.videoView2);
        Bundle extras = getIntent().getExtras();
        // Requires extras with an int "urikey" resource id; if the key is missing, getInt returns
        // 0.
        int res = extras.getInt("urikey");

        playVideoResource(res);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                finish();

            }
        });


        // Google AdMob
        interstitialAd = new InterstitialAd(this);
        // The ad starts loading at once in onCreate so it may be ready by the time the user
        // presses back.
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
    }


}
