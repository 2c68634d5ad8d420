/*
 * Plays a video message full screen. onCreate reads a phone number and a video URL from the
 * launching intent's extras, and setVideoUrl starts playback. A progress dialog stays up until the
 * player is prepared or fails. A failure also opens an alert whose OK button closes the screen.
 * The application's foreground flag is raised in onResume and lowered in onStop, so it tracks
 * whether this screen is showing.
 */
package com.example.convo.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.example.convo.app.domain.Call;

public class VideoMailActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = VideoMailActivity.class.getSimpleName();
    @BindView(R.id.closeBtn)
    ImageView closeBtn;
    @BindView(R.id.videoView)
    VideoView videoView;
    private Call call;
    private String video_url;
    private ProgressDialog progDailog;
    private AlertDialog.Builder builder;

    /**
     * Keys for the intent extras read in onCreate. The VIDEO_URL key's value differs from the
     * constant's name, so callers must put the URL under the constant and not under a literal
     * copied from the name.
     */
    public interface ExtraParams {
        String PHONE_NUMBER = "PHONE_NUMBER";
        String VIDEO_URL = "VIDEO_MAIL_URL";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_mail);
        Log.d(TAG, "onCreate: ");
        ButterKnife.bind(this);

        // Lets the layout draw under the status bar while keeping insets stable as the system bars
        // show or hide.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        closeBtn.setOnClickListener(this);

        // Each map step yields empty on a null intent, null extras or a missing key, so setCall
        // and setVideoUrl run only when their extra is present. Playback therefore starts before
        // the progress dialog and the listeners below are set up.
        Optional.ofNullable(getIntent()).map(Intent::getExtras).map(extras -> extras.getString(ExtraParams.PHONE_NUMBER))
                .ifPresent(this::setCall);
        Optional.ofNullable(getIntent()).map(Intent::getExtras).map(extras -> extras.getString(ExtraParams.VIDEO_URL))
                .ifPresent(this::setVideoUrl);

        // This indeterminate dialog has no close button; only the prepared and error listeners
        // below dismiss it.
        progDailog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.retrieving_video), true);
     builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.video_mail));
        builder.setMessage(getString(R.string.video_mail_error_msg));
        // Pressing OK on the error alert ends the activity.
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VideoMailActivity.this.finish();
            }
        });

        builder.create();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                progDailog.dismiss();
            }
        });
            // This is registered after setVideoUrl has run, so it replaces the error listener that
            // method set. Returning true marks the error as handled, so VideoView shows no error
            // dialog of its own.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "onError: ");
                    progDailog.dismiss();
                    builder.show();
                    return true;
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();

        ((ConvoApplication) getApplication()).setForeground(true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        ((ConvoApplication) getApplication()).setForeground(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button closes the screen, running any shared-element return transition.
                supportFinishAfterTransition();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Compares view ids, so only the close button finishes the activity.
        if (v.getId() == closeBtn.getId()) {
            finish();
        }
    }

    private void setCall(String number) {

        call = new Call();
        call.setPhoneNumber(number);
    }


    private void setVideoUrl(String videoUrl) {
        Log.d(TAG, "setVideoUrl: ");
        this.video_url = videoUrl;

        videoView.setVisibility(View.VISIBLE);
        // Attaches playback controls anchored to the video view.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        Log.d(TAG, "setVideoUrl: " + Uri.parse(videoUrl));
        // The raw URL string is played; the parsed Uri above is only logged.
        videoView.setVideoPath(video_url);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "onError: ");
                return false;
            }
        });
        videoView.start();
    }
}
