/*
 * Plays a video file from the app's internal files directory, chosen by the "videokey" extra. It
 * blocks screenshots, and the activity closes when the video ends. A Handler runnable moves the
 * seek bar and the time label every 100 ms. Seek bar touches stop that loop, seek the video and
 * restart the loop. A tap on the video area shows or hides the controls. The pencil button adds or
 * removes a DrawingView overlay for yellow freehand strokes, using the Paint that initPaint
 * creates. Playback position is saved and restored across recreation through the instance-state
 * bundle.
 */
package com.aldenix.jaachinese;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MediaPlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {


    VideoView videoView;
    SeekBar seekBar;
    /**
     * duration is the video length in milliseconds, read from file metadata in onCreate and used
     * for every progress conversion.
     */
    int savedPosition,duration;
    boolean finishedPlaying;
    Uri videoUri;
    ImageView playPauseButton, pencilButton;
    RelativeLayout canvasContainer;
    LinearLayout controlsLayout;
    View drawingView;
    boolean drawingEnabled = false;
    TextView currentTimeText;

    /**
     * Shared by all strokes; it is created each time drawing is switched on.
     */
    private Paint strokePaint;

    /**
     * Runs progressUpdater on the main thread; onDestroy removes its callbacks.
     */
    private Handler handler = new Handler();
    private MediaTimeUtils progressCalculator;



    /**
     * Round joins and caps keep the 6-pixel yellow stroke smooth at corners and line ends.
     */
    private void initPaint() {

        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setColor(Color.YELLOW);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(6);

    }


    /**
     * Stops any video already playing before loading the new URI, then starts the progress loop.
     */
    private void playVideo(Uri uri) {

        if(videoView.isPlaying()){

            videoView.stopPlayback();
        }

        videoView.setVideoURI(uri);
        videoView.start();

        startProgressUpdates();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finishedPlaying = false;
                // The activity closes itself when the video ends.
                finish();
            }
        });

    }

    /**
     * The first update runs 100 ms after the call; after that the runnable keeps reposting itself.
     */
    public void startProgressUpdates() {

        handler.postDelayed(progressUpdater, 100);

    }

    /**
     * Each run shows the current time and sets the seek bar from the position as a share of
     * duration, then runs again 100 ms later.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long currentPosition = videoView.getCurrentPosition();
            currentTimeText.setText("" + progressCalculator.formatDuration(currentPosition));


            // The seek bar value comes from position and duration; onStopTrackingTouch maps it
            // back with applyPercent.
            int progress = progressCalculator.percentage(currentPosition, duration);

            seekBar.setProgress(progress);


            // Repeat for every 100ms
            handler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Block screenshots and screen recording of this activity
        Window window = getWindow();
        // FLAG_SECURE is set on the window before the content view is created.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);


        videoView = (VideoView) findViewById(R.id.videoView);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        playPauseButton = (ImageView) findViewById(R.id.btnPauseResume);
        canvasContainer = (RelativeLayout)findViewById(R.id.relate);
        controlsLayout = (LinearLayout)findViewById(R.id.linear);
        pencilButton = (ImageView) findViewById(R.id.btnPencil);
        currentTimeText = (TextView) findViewById(R.id.current);

        controlsLayout.setVisibility(View.INVISIBLE);

        progressCalculator = new MediaTimeUtils();

        Intent myIntent = getIntent(); // gets the previously created intent
        String videoName = myIntent.getStringExtra("videokey");

        // The video path is the internal files directory joined with the name from the "videokey"
        // extra.
        videoUri = Uri.parse(getFilesDir() + "/" + videoName);


        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        // The length is read from the same file; parseInt throws if the duration key is missing.
        mediaMetadataRetriever.setDataSource(this,Uri.parse(getFilesDir() + "/" + videoName));
        String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        duration = Integer.parseInt(time);


        // The video starts only after duration is set, because the progress loop divides position
        // by it.
        playVideo(videoUri);

        canvasContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hidden controls appear after a 100 ms delay; visible controls hide at once.
                if(controlsLayout.getVisibility()==View.INVISIBLE){

                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controlsLayout.setVisibility(View.VISIBLE);
                        }
                    },100);

                }else{
                    controlsLayout.setVisibility(View.INVISIBLE);
                }

            }
        });


        pencilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Turning drawing on adds a new full-size overlay, so earlier strokes are gone;
                // turning it off removes that overlay.
                if(!drawingEnabled){

                    drawingView = new DrawingView(MediaPlayerActivity.this);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );

                    canvasContainer.addView(drawingView, params);
                    // The paint must exist before the first touch, because DrawingView reads
                    // strokePaint when it records strokes.
                    initPaint();
                    pencilButton.setImageResource(R.drawable.pencil1);
                    drawingEnabled = true;
                }else{
                    if(drawingEnabled){
                        pencilButton.setImageResource(R.drawable.pencil);
                        canvasContainer.removeView(drawingView);
                        drawingEnabled = false;
                    }
                }
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pause icon is loaded only so its constant state can be compared with the
                // button's current image.
                Drawable drawable;
                int i = Build.VERSION.SDK_INT;
                if (i >= Build.VERSION_CODES.LOLLIPOP) {
                    Resources.Theme theme = getTheme();
                    drawable = getResources().getDrawable(R.drawable.pause, theme);
                } else {
                    drawable = getDrawable(R.drawable.pause);
                }

                if (i >= Build.VERSION_CODES.LOLLIPOP) {
                    // The button shows the pause icon while the video plays, so a match means
                    // pause now and show the play icon; otherwise playback resumes.
                    if (drawable.getConstantState() == playPauseButton.getDrawable().getConstantState()) {
                        videoView.pause();
                        playPauseButton.setImageResource(R.drawable.play1);
                    } else {
                        videoView.start();
                        playPauseButton.setImageResource(R.drawable.pause);
                    }
                } else {
                    if (drawable.getConstantState() == playPauseButton.getDrawable().getConstantState()) {
                        videoView.pause();
                        playPauseButton.setImageResource(R.drawable.play1);
                    } else {
                        videoView.start();
                        playPauseButton.setImageResource(R.drawable.pause);
                    }
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Stops the updater while the user drags, so the loop does not move the thumb back.
        handler.removeCallbacks(progressUpdater);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Removes any pending run first, so the restart below never leaves two update loops
        // running.
        handler.removeCallbacks(progressUpdater);


        int progress = seekBar.getProgress();
        // Turns the seek bar value back into a millisecond position using the video length.
        int seekPosition = progressCalculator.applyPercent(progress, duration);
        videoView.seekTo(seekPosition);
        startProgressUpdates();

    }

    @Override
    protected void onDestroy() {
        // Removes the pending runnable, so it does not touch views after the activity is
        // destroyed.
        handler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The position saved in onSaveInstanceState is applied with seekTo once the video view
            // is restored.
            savedPosition = savedInstanceState.getInt("videoProgressBar1");
            videoView.seekTo(savedPosition);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the playback position in milliseconds under the key that onRestoreInstanceState
        // reads.
        savedInstanceState.putInt("videoProgressBar1", videoView.getCurrentPosition());
        super.onSaveInstanceState(savedInstanceState);

    }


    /**
     * Transparent overlay that records touch strokes in one shared Path and draws them.
     */
    private class DrawingView extends View {

        /**
         * Every holder added here refers to the same currentPath, so the last entry holds the
         * whole drawing so far.
         */
        private ArrayList<PathPaintHolder> strokes = new ArrayList<>();
        private Path currentPath = new Path();

        private Bitmap bitmap;

        public DrawingView(Context context) {
            super(context);

            // Sized from the container's current size, so the container must already be laid out
            // when drawing is switched on.
            bitmap = Bitmap.createBitmap(canvasContainer.getWidth(), canvasContainer.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas bitmapCanvas = new Canvas(bitmap);
        }

        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draws only the newest holder; because all holders share one Path, this still draws
            // every stroke.
            if(strokes.size() > 0) {
                canvas.drawPath(strokes.get(strokes.size() - 1).getPath(), strokes.get(strokes.size() - 1).getPaint());
            }
        }



        public boolean onTouchEvent(MotionEvent event) {

            PathPaintHolder pathPaintHolder = new PathPaintHolder();

            // A down event starts a new segment inside the same Path, and its lineTo to the same
            // point adds the first point of the stroke.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                currentPath.moveTo(event.getX(), event.getY());
                currentPath.lineTo(event.getX(), event.getY());
            }else if(event.getAction() == MotionEvent.ACTION_MOVE){

                // Each move extends the path and appends another holder that points to the same
                // Path and Paint.
                currentPath.lineTo(event.getX(), event.getY());
                pathPaintHolder.setPath(currentPath);
                pathPaintHolder.setPaint(strokePaint);
                strokes.add(pathPaintHolder);
            }
            // Returning true after invalidate makes the view receive the rest of the gesture and
            // redraws it.
            invalidate();
            return true;
        }
    }

}
