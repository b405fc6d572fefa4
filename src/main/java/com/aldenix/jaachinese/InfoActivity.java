/*
 * Shows an information screen: the app text from the first database row plus social, web and
 * feedback links. The action bar uses a custom layout whose info icon is hidden, because this
 * screen is the info screen itself. onCreate reads the installed version name into a static
 * builder. The feedback click handler later puts that version into a prefilled email, together
 * with the device name and Android release. Each icon or button click starts an external activity
 * through an intent.
 */
package com.aldenix.jaachinese;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class InfoActivity extends AppCompatActivity {

    TextView infoText;
    Button feedbackButton;
    ImageView facebookIcon,twitterIcon,webIcon,infoActionIcon;
    DatabaseHelper contentLoader;
    ArrayList<ContentItem> items = new ArrayList<>();
    ContentItem contentItem;
    /**
     * Installed version name, filled in onCreate and read when the feedback email is built.
     */
    private static StringBuilder versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        //FOR LOCK ORIENTATION IN PORTRAIT ONLY
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //actionBar customize
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_actionbar1, null);
        //assign the view to the actionbar
        infoActionIcon= (ImageView) v.findViewById(R.id.btnInfo);
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        // The shared action bar layout has an info button; it is hidden on this screen.
        infoActionIcon.setVisibility(View.INVISIBLE);

        infoText=(TextView)findViewById(R.id.tvInfo);
        feedbackButton = (Button) findViewById(R.id.btnFeedback);
        facebookIcon=(ImageView)findViewById(R.id.ivFb);
        twitterIcon=(ImageView)findViewById(R.id.ivTwiter);
        webIcon=(ImageView)findViewById(R.id.ivWeb);

        contentLoader = new DatabaseHelper(this);
        // Only the first row is used, so loadApps must return at least one row.
        items = contentLoader.loadApps();


        contentItem = items.get(0);

        infoText.setText(contentItem.getAppInfo());

        try {
            // Asks the package manager for this app's own version name.
            versionText = new StringBuilder(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Each social or web icon opens its page with an ACTION_VIEW intent, so the user's browser
        // or a matching app handles it.
        facebookIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SampleStudio/"));
                startActivity(fbIntent);
            }
        });

        twitterIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/samplestudio"));
                startActivity(twitterIntent);
            }
        });

        webIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/samplestudio"));
                startActivity(webIntent);
            }
        });




        // Builds an email with the device details filled in and lets the user pick a mail app.
        feedbackButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                /*Device MODEL type*/



                StringBuilder brand=new StringBuilder(Build.BRAND);
                StringBuilder manufacturer=new StringBuilder(Build.MANUFACTURER);
                StringBuilder model=new StringBuilder(Build.MODEL);
                StringBuilder modelType;
                // Adds the manufacturer only when it differs from the brand; brand "acme" with
                // manufacturer "acme" and model "X1" gives "acme X1", while manufacturer
                // "AcmeCorp" gives "acme AcmeCorp X1". The comparison is case-sensitive.
                if(!(brand.toString().equals(manufacturer.toString()))){
                    modelType=new StringBuilder(brand.toString() + " "+manufacturer.toString()+ " "+ model.toString());
                }else{
                    modelType=new StringBuilder(brand.toString() + " "+model.toString());
                }



                /*Device Android version*/

                StringBuilder androidVersion =new StringBuilder(""+Build.VERSION.RELEASE);


                // The subject joins the app name from resources with a fixed suffix.
                String subject="Feedback : "+getString(R.string.app_name)+"- Junior (Google Play)";
                // The body starts with version, device and Android lines, then a placeholder line
                // and blank space for the user's text.
                String message=  "App Version : "+ versionText.toString()
                        +"\nDevice : "+ modelType.toString()
                        +"\nAndroid : "+ androidVersion.toString()
                        +"\n<Insert feedback below>\n\n";


                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                // The recipient address comes from a string resource.
                email.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{getString(R.string.text_feedback_mail_id)});

                email.putExtra(Intent.EXTRA_SUBJECT, subject);

                email.putExtra(Intent.EXTRA_TEXT, message);
                // The chooser lets the user pick the sending app instead of a default.
                startActivity(Intent.createChooser(email, "Feedback"));

            }
        });
    }
}
