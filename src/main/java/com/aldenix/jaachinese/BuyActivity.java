/*
 * Shows one lesson's purchase page and handles buying, downloading, playing and reading its
 * transcript. onCreate reads the lesson position and image from the launching intent, loads lesson
 * rows from DatabaseHelper, and picks which buttons to show from premium flags in shared
 * preferences and from whether the lesson file already exists in internal storage. Billing goes
 * through iabHelper: its setup callback queries inventory, and both the inventory and purchase
 * callbacks save "isPremium"+position and then call updatePremiumUi. Once the user is premium, the
 * download button runs a DownloadTask that streams baseUrl plus fileName into getFilesDir() and
 * shows percent progress in a dialog. position, fileName and productId are set in onCreate before
 * billing setup starts, and every later callback reads them.
 */
package com.aldenix.jaachinese;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldenix.jaachinese.billing.util.IabHelper;
import com.aldenix.jaachinese.billing.util.IabResult;
import com.aldenix.jaachinese.billing.util.Inventory;
import com.aldenix.jaachinese.billing.util.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * cancel() implements DownloadCancelListener. The activity is passed to each
 * DownloadProgressDialog it creates.
 */
public class BuyActivity extends androidx.appcompat.app.AppCompatActivity implements DownloadCancelListener
{
    /**
     * Static, so a newer BuyActivity instance overwrites the value for all instances. It holds the
     * in-app product id from lessonItem.getIap(), and the purchase and inventory callbacks compare
     * against it.
     */
    static String productId;
    DatabaseHelper database;
    ArrayList<ContentItem> lessons=new ArrayList<ContentItem>();
    ArrayList<ContentItem> lessonsForPosition=new ArrayList<ContentItem>();
    ContentItem lessonItem;
    ContentItem currentLesson;
    /**
     * This is the 1-based lesson number from the "positionvalue" extra. It indexes premiumFlags as
     * position-1, so only values 1 to 6 can be used without an ArrayIndexOutOfBoundsException.
     */
    int position;
    private ImageView imageView;
    private Button previewButton,downloadButton;
    private Button buyButton;
    private Button playButton;
    private Button transcriptButton;
    int progress;
    private String baseUrl;
    private String downloadUrl;
    private TextView headingView;
    private TextView  contentView;
    private  TextView titleView;
    AdView adView;
    private ImageView infoIcon;

    DownloadProgressDialog progressDialog;

    /**
     * Static name of the lesson file. It is used both as the file under getFilesDir() and as the
     * last segment of the download URL.
     */
    static String fileName;
    IabHelper iabHelper;

    /**
     * 0 while a download may write and 1 after cancel(). The background loop in DownloadTask reads
     * it before each chunk.
     */
    int downloadCancelled=0;

    /**
     * Holds one slot per lesson 1 to 6 at index position-1. Only the current position's slot is
     * ever loaded or set.
     */
    boolean[] premiumFlags=new boolean[6];

    /**
     * Loaded once in onCreate from the separate "appInfo1" preferences. When true, every lesson
     * counts as premium.
     */
    boolean premiumAll=false;

    /**
     * Returns true only when some network whose type name is "WIFI" or "MOBILE" (any case) reports
     * connected. Networks with any other type name are ignored.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo[] = connectivityManager.getAllNetworkInfo();
        boolean wifi = false;
        boolean mobileData = false;
        for (int i = 0; i<networkInfo.length; i++){
            if (networkInfo[i].getTypeName().equalsIgnoreCase("WIFI"))
            {
                if (networkInfo[i].isConnected())
                {
                    wifi = true;
                }
            }
            if (networkInfo[i].getTypeName().equalsIgnoreCase("MOBILE"))
            {
                if (networkInfo[i].isConnected())
                {
                    mobileData = true;
                }
            }
        }

        if (wifi == true||mobileData==true){
            return true;
        } else{
            return false;
        }
    }

    /** Shows a message in an alert with an OK button. */
    void showAlert(final String message) {
        androidx.appcompat.app.AlertDialog.Builder bld = new androidx.appcompat.app.AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);

        androidx.appcompat.app.AlertDialog alert = bld.create();
        alert.show();
    }

    /** Updates the UI to reflect premium status. */
    public void updatePremiumUi() {
        // The loop only matches when i equals position. For positions 1 to 6 this is a plain read
        // of "isPremium"+position with false as the default.
        SharedPreferences prefs = getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        for(int i=1;i<=6;i++)
        {
            if(position==i)
            {
                premiumFlags[position-1]=prefs.getBoolean("isPremium"+position, false);

            }
        }

        // premiumAll is the value read in onCreate and is not read again here.
        if(premiumFlags[position-1]||premiumAll) {

            adView.setVisibility(View.INVISIBLE);
            buyButton.setVisibility(View.INVISIBLE);
            downloadButton.setVisibility(View.VISIBLE);

        }

        // The file check runs after the premium branch, so its visibility settings win. An
        // existing file shows play and transcript, and a missing one shows buy and preview again.
        File f = new File(getFilesDir() + "/"+fileName);

        if (f.exists()) {
            downloadButton.setVisibility(View.INVISIBLE);
            buyButton.setVisibility(View.INVISIBLE);
            previewButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            transcriptButton.setVisibility(View.VISIBLE);
        }
        if (!f.exists()) {
            buyButton.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Starts the purchase flow only when the current lesson is not already flagged premium.
     * Request code 10001 comes back through onActivityResult, which hands it to iabHelper, and
     * purchaseListener receives the outcome.
     */
    public void purchase() {
        if(!premiumFlags[position-1]) {
            // launch the premium upgrade flow
            iabHelper.launchPurchaseFlow(this, productId, 10001,
                    purchaseListener, "");
            Log.i("@@@",productId+"@@@@@");
        }
    }


    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Failed results, and purchases that verifyPurchase rejects, are dropped. Only a SKU equal
        // to productId sets the flag, saves it and refreshes the buttons.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d("Kestrel", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;

            if (result.isFailure()) {
                return;
            }
            if (!verifyPurchase(purchase)) {
                return;
            }

            Log.d("Kestrel", "Purchase successful.");

            if (purchase.getSku().equals(productId)) {

                showAlert("Thank you for purchasing!");
                premiumFlags[position-1]=true;




                if(premiumFlags[position-1])  {

                    // apply() writes to disk asynchronously. The saved "isPremium"+position flag
                    // is what onCreate and updatePremiumUi read on later visits.
                    SharedPreferences prefs = getSharedPreferences("appInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefEdit = prefs.edit();

                    prefEdit.putBoolean("isPremium"+position, true);
                    prefEdit.apply();}
                updatePremiumUi();
            }
        }
    };
    /** Reads the developer payload of a purchase; every purchase is accepted. */
    boolean verifyPurchase(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();
        return true;
    }
    IabHelper.QueryInventoryFinishedListener inventoryListener =
            new IabHelper.QueryInventoryFinishedListener() {
                // Sets the current flag from whether the inventory holds a purchase for productId.
                // Only a true result is saved and refreshes the UI, so a stored true is never
                // cleared here, even when the in-memory flag ends up false.
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                    Log.d("Kestrel", "Query inventory finished.");
                    Log.d("@@@", "Query inventory finished. buy");

                    // Have we been disposed of in the meantime? If so, quit.
                    if (iabHelper == null) return;

                    // Is it a failure?
                    if (result.isFailure()) {
                        return;
                    }

                    Log.d("Kestrel", "Query inventory was successful.");

                    // Do we have the premium upgrade?
                    Purchase premiumPurchase = inventory.getPurchase(productId);
                    premiumFlags[position-1] = (premiumPurchase != null && verifyPurchase(premiumPurchase));

                    Log.d("Kestrel", "User is " + (premiumFlags[position-1] ? "PREMIUM" : "NOT PREMIUM"));
                    // update UI accordingly
                    Log.d("Kestrel", "Initial inventory query finished; enabling main UI.");
                    if(premiumFlags[position-1]) {

                        SharedPreferences prefs = BuyActivity.this.getSharedPreferences("appInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefEdit = prefs.edit();

                        prefEdit.putBoolean("isPremium"+position, true);
                        prefEdit.apply();
                        updatePremiumUi();
                    }

                }
            };

    @Override
    public void cancel() {
        // Setting this to 1 is what stops a running DownloadTask: its read loop exits at the next
        // chunk.
        downloadCancelled=1;
        DownloadTask dt = new DownloadTask();
        dt.cancel(true);
        progressDialog = new DownloadProgressDialog(BuyActivity.this,BuyActivity.this);
        progressDialog.dismiss();
        // After finish(), any file at fileName, whether partial or complete, is deleted, so the
        // lesson counts as not downloaded next time.
        finish();

        File f= new File(getFilesDir() + "/"+fileName);
        if (f.exists())
        {
            f.delete();
        }

        Toast.makeText(getBaseContext(), "Download Cancelled", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the lesson file off the UI thread. Percent strings go to onProgressUpdate, and
     * onPostExecute sets the buttons from whether the file now exists.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... f_url) {
            try
            {
                // For positions above 6 nothing is fetched, and onPostExecute only re-checks the
                // file.
                if(position<=6) {
                    int count;
                    URL url = new URL(f_url[0]);
                    URLConnection conection = url.openConnection();
                    // Asking for the identity encoding keeps the server from compressing the body.
                    // The reported content length then matches the bytes read, and the percent is
                    // accurate.
                    conection.setRequestProperty("Accept-Encoding", "Identity");
                    conection.connect();
                    // getting file length
                    int lenghtOfFile = conection.getContentLength();
                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(url.openStream());

                    // If cancel() has already run, no output file is opened or written.
                    if (downloadCancelled != 1) {
                        // Output stream to write file
                        OutputStream output = new FileOutputStream(getFilesDir() + "/" + fileName);

                        byte data[] = new byte[1024];
                        long total = 0;

                        // Reads 1024-byte chunks until the stream ends or downloadCancelled leaves
                        // 0. Example: with a length of 2048000, after 1024000 bytes it publishes
                        // "50". A length of 0 makes the division throw ArithmeticException, which
                        // the catch below handles.
                        while ((count = input.read(data)) != -1 && ((downloadCancelled == 0) && downloadCancelled != 1)) {


                            if ((downloadCancelled == 0)) {
                                total += count;
                                // publishing the progress....
                                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                                // writing data to file
                                output.write(data, 0, count);

                            }
                        }
                        // flushing output
                        output.flush();
                        // closing streams
                        output.close();
                        input.close();
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception (bad URL, I/O error, division by zero) deletes the partly written
                // file. Later file checks then show buy and preview instead of play.
                e.printStackTrace();
                new File(getFilesDir() + "/" + fileName).delete();
            }

            // The return value is not used; onPostExecute decides from the file on disk instead.
            return null;
        }
        @Override
        protected void onProgressUpdate(String... progresss) {
            // setting progress percentage
            progress = Integer.parseInt(progresss[0]);

            // The string from doInBackground is parsed back to an int. For "50" the dialog shows
            // "50% Downloading..." with progress 50.
            progressDialog.setProgress(progress+"% Downloading...", progress);

            // At exactly 100 the dialog closes and a completion toast appears. onPostExecute then
            // dismisses the same dialog again.
            if (progress==100) {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), "Download completed", Toast.LENGTH_SHORT).show();
            }



        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made on every run, and onProgressUpdate and onPostExecute use this
            // instance.
            progressDialog = new DownloadProgressDialog(BuyActivity.this,BuyActivity.this);
            progressDialog.show();

        }
        @Override
        protected void onPostExecute(String file_url) {
            // Uses the same file-based button rule as updatePremiumUi.
            progressDialog.dismiss();
            File f= new File(getFilesDir() + "/"+fileName);

            if (f.exists()) {
                downloadButton.setVisibility(View.INVISIBLE);
                buyButton.setVisibility(View.INVISIBLE);
                previewButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
                transcriptButton.setVisibility(View.VISIBLE);
            }
            if (!f.exists()) {
                buyButton.setVisibility(View.VISIBLE);
                previewButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("Kestrel", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Once iabHelper is null, results are neither passed to the helper nor to the superclass.
        if (iabHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("Kestrel", "onActivityResult handled by IABUtil.");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);

        // Locks to portrait when the portrait_only resource is true for this configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        previewButton = (Button) findViewById(R.id.btnPreview);
        imageView = (ImageView)findViewById(R.id.imageview);
        headingView=(TextView)findViewById(R.id.tvHeading);
        buyButton=(Button)findViewById(R.id. btnBuy);
        downloadButton=(Button)findViewById(R.id. btnDownload);
        downloadButton.setVisibility(View.INVISIBLE);
        playButton=(Button)findViewById(R.id.btnPlay);
        playButton.setVisibility(View.INVISIBLE);
        transcriptButton=(Button)findViewById(R.id.btnTranscript);
        transcriptButton.setVisibility(View.INVISIBLE);
        contentView=(TextView)findViewById(R.id.tvContent);
        titleView=(TextView)findViewById(R.id.tvTitle);

        // Ads are set up before the banner loads its request. The banner is hidden below for
        // premium users.
        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");


        adView = (AdView) findViewById(R.id.adView);

// Create an ad request.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()


                .build();

// Start loading the ad in the background.
        adView.loadAd(adRequest);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar1, null);
        infoIcon = (ImageView)mCustomView.findViewById(R.id.btnInfo);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        database = new DatabaseHelper(this);
        // The first lesson row supplies the base download URL, the app name shown in the title and
        // the key passed to IabHelper. An empty result makes get(0) throw.
        lessons = database.loadApps();

        currentLesson = lessons.get(0);
        baseUrl = currentLesson.getDownloadLink();

        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyActivity.this, InfoActivity.class);


                startActivity(intent);
            }
        });

        // getExtras() must be non-null. A missing "positionvalue" reads as 0, which makes
        // premiumFlags[position-1] index -1 and throw.
        position = getIntent().getExtras().getInt("positionvalue");
        final    int imageValue = getIntent().getExtras().getInt("imageValue");
        imageView.setImageResource(imageValue);
        // The first row for this position gives the file name, title, description and product id.
        lessonsForPosition = database.loadVideosById(position);
        lessonItem=lessonsForPosition.get(0);

        fileName= lessonItem.getVideoName();


        titleView.setText(currentLesson.getAppName());
        headingView.setText(lessonItem.getTitle());
        contentView.setText(lessonItem.getDescription());

        SharedPreferences prefs = getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        // Same single-slot read as in updatePremiumUi, done here before the buttons are set up.
        for(int i1=1;i1<=6;i1++)
        {
            if(position==i1)
            {
                premiumFlags[position-1]=prefs.getBoolean("isPremium"+position, false);

            }
        }
        SharedPreferences prefs1 = getSharedPreferences("appInfo1", Context.MODE_PRIVATE);
        premiumAll=prefs1.getBoolean("isPremium", false);

        // Premium lessons hide the ad and the buy button and show download. Otherwise only the buy
        // button is made visible.
        if (premiumFlags[position-1]||premiumAll) {
            Log.d("mira","buy");
            adView.setVisibility(View.INVISIBLE);
            buyButton.setVisibility(View.INVISIBLE);
            downloadButton.setVisibility(View.VISIBLE);

        }
        else {
            buyButton.setVisibility(View.VISIBLE);

        }


        productId = lessonItem.getIap();
        String key = currentLesson.getSku();


        Log.d("Kestrel", "Creating IAB helper.");

        // The helper is built with the value from currentLesson.getSku(), not with productId.
        iabHelper = new IabHelper(this, key);

        // enable debug logging (for a production application, you should set this to false).
        iabHelper.enableDebugLogging(true);

        Log.d("Kestrel", "Starting setup.");

        // Setup runs asynchronously. On success, while the helper still exists, it queries
        // inventory, and inventoryListener may later mark this lesson premium and refresh the
        // buttons.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {

                Log.d("Kestrel", "Setup finished.");
                if (!result.isSuccess()) {

                    return;
                }

                // have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d("Kestrel", "Setup successful. Querying inventory.");
                iabHelper.queryInventoryAsync(inventoryListener);
            }
        });

        // Applies the file-based rule once at start, so a file downloaded earlier shows play and
        // transcript right away.
        File f= new File(getFilesDir() + "/"+fileName);
        if (f.exists()) {
            downloadButton.setVisibility(View.INVISIBLE);
            buyButton.setVisibility(View.INVISIBLE);
            previewButton.setVisibility(View.INVISIBLE);
            transcriptButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
        if (!f.exists()) {
            buyButton.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.VISIBLE);
        }



        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent videoIntent = new Intent(BuyActivity.this, MediaPlayerActivity.class);
                // MediaPlayerActivity receives only the file name under "videokey", not a full
                // path.
                videoIntent.putExtra("videokey",fileName);

                startActivity(videoIntent);}
        });


        transcriptButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0) {
                Intent transcriptIntent = new Intent(BuyActivity.this, TranscriptActivity.class);


                // Maps the lesson image to its transcript page. An unknown image adds no "uri"
                // extra, yet TranscriptActivity is still started.
                if(imageValue == R.drawable.ch_icon1)
                {
                    transcriptIntent.putExtra("uri","circulatorysystem.html");
                }
                else if (imageValue == R.drawable.ch_icon2)
                {
                    transcriptIntent.putExtra("uri","nervoussystem.html");
                }
                else if (imageValue == R.drawable.ch_icon3)
                {
                    transcriptIntent.putExtra("uri","skeletelandmuscularsystem.html");
                }
                else if (imageValue == R.drawable.ch_icon4)
                {
                    transcriptIntent.putExtra("uri","digestiveandexcretorysystem.html");
                }
                else if (imageValue == R.drawable.ch_icon5)
                {
                    transcriptIntent.putExtra("uri","reproductivesystem.html");
                }
                else if (imageValue == R.drawable.ch_icon6)
                {
                    transcriptIntent.putExtra("uri","respiratorysystem.html");
                }
                else {System.out.println("no assest");}
                startActivity(transcriptIntent);
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0) {
                Intent videoIntent = new Intent(BuyActivity.this, PreviewActivity.class);
                // Maps the lesson image to a raw preview resource id under "urikey". An unknown
                // image starts PreviewActivity without that extra.
                if(imageValue == R.drawable.ch_icon1)
                {videoIntent.putExtra("urikey",R.raw.circulatorysystem_prv);}
                else if (imageValue == R.drawable.ch_icon2)
                {videoIntent.putExtra("urikey",R.raw.nervoussystem_prv);}
                else if (imageValue == R.drawable.ch_icon3)
                {videoIntent.putExtra("urikey",R.raw.skeletal_muscularsystem_prv);}
                else if (imageValue == R.drawable.ch_icon4)
                {videoIntent.putExtra("urikey",R.raw.digestivesystem_prv);}
                else if (imageValue == R.drawable.ch_icon5)
                {videoIntent.putExtra("urikey",R.raw.reproductivesystem_prv);}
                else if (imageValue == R.drawable.ch_icon6)
                {videoIntent.putExtra("urikey",R.raw.respiratorysystem_prv);}
                else {System.out.println("no video");}
                startActivity(videoIntent);
            }
        });




        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // purchase() does nothing when this lesson is already flagged premium.
                purchase();

            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                boolean network=isNetworkAvailable();
                // Without a connected WIFI or MOBILE network only a toast is shown and no task
                // starts.
                if(network==false) {
                    Toast.makeText(BuyActivity.this, "No internet connection available", Toast.LENGTH_LONG).show();
                }
                else {
                    // Resets the flag so an earlier cancel() does not stop this new run.
                    downloadCancelled = 0;

                    // Example: baseUrl "X" and fileName "a.mp4" give "X/a.mp4". The same fileName
                    // is the name of the local file written.
                    downloadUrl = baseUrl + "/" + fileName;

                    Log.d("@@@", "=" + downloadUrl);
                    new DownloadTask().execute(downloadUrl);
                }

            }
        });

    }
}
