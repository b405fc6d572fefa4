/*
 * Shows a transcript page from the app's assets in a WebView, with a custom action bar whose info
 * icon opens InfoActivity. The asset path comes from the uri intent extra. Following any link
 * inside the page clears onHomePage, and Back then reloads the starting asset instead of closing.
 * On the starting page, Back finishes the activity. FLAG_SECURE blocks screenshots of the window
 * and its display on screens not marked secure.
 */
package com.aldenix.jaachinese;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class TranscriptActivity extends AppCompatActivity {

    WebView webView;
    String uri;
    ImageView infoButton;
    /**
     * True while the starting asset is shown. It is set back to true whenever Back reloads that
     * asset.
     */
    boolean onHomePage = true;

    @Override
    public void onBackPressed() {
        if (!onHomePage) {
            onHomePage = true;
            // Back returns straight to the starting page however many links were followed, rather
            // than stepping back through the WebView history.
            webView.loadUrl("file:///android_asset/" + uri);
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_transcript);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        // The custom view is inflated without a parent. setDisplayShowCustomEnabled below is what
        // makes the action bar show it.
        View customView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar1, null);
        infoButton = (ImageView) customView.findViewById(R.id.btnInfo);
        ab.setCustomView(customView);
        ab.setDisplayShowCustomEnabled(true);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showInfo = new Intent(TranscriptActivity.this, InfoActivity.class);
                startActivity(showInfo);
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        Intent intent = getIntent();
        uri = intent.getStringExtra("uri");
        webView.loadUrl("file:///android_asset/" + uri);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                onHomePage = false;
                view.loadUrl(url);
                return true;
            }
        });
    }
}
