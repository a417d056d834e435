package app.com.asn.zapreligiao;

import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Plays a video from the public Movies folder. When it is missing, the video streams from the
 * server while the download saves it there for the next time.
 */
public class playvideo extends AppCompatActivity {

    public VideoView video;

    ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;
    private ProgressBar progressBar2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playvideo);

        video = findViewById(R.id.playvideolayout);

        //URL do video
        Intent i = getIntent();

        // The intent must carry extras; these reads sit outside the try block, so missing extras
        // crash the activity.
        String linkvideo = i.getExtras().getString("videourl");

        String linkvideo2 = i.getExtras().getString("videonome");

        ///////////PROGRESS BAR///////////////////
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        // Animates progress 0 → 500 → 0 over one second as a busy indicator; onPrepared hides the
        // bar.
        ObjectAnimator animation = ObjectAnimator.ofInt (progressBar2, "progress", 0, 500, 0);
        animation.setDuration (1000); //in milliseconds
        animation.setInterpolator (new DecelerateInterpolator());
        animation.start ();
        ///////////FIM PROGRESS BAR///////////////////

        try {

            // The local path is external storage + "/Movies/" + the "videourl" name, the same name
            // the download below is saved under.
            String FilePath = "/" + Environment.DIRECTORY_MOVIES + "/" + linkvideo;
            String path = Environment.getExternalStorageDirectory() + FilePath;

            MediaController mediaController = new MediaController(this);
            mediaController.setMediaPlayer(video);

            Uri uri = Uri.parse(path);

            video.setMediaController(mediaController);
            video.setVideoURI(uri);
            video.start();

            String FilePath02 = "/" + Environment.DIRECTORY_MOVIES + "/" + linkvideo;
            String path02 = Environment.getExternalStorageDirectory() + FilePath02;

            File file = new File(path02);

            // A file saved by an earlier download is played locally and is not fetched again.
            if (file.exists()){
                VideoView video2 = findViewById(R.id.playvideolayout);
                video2.setVideoURI(Uri.parse(path02));
            } else {

                try {

                    dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                    String BaseURL = "http://www.videoshost.example/videos/video/";
                    String videonome = linkvideo;
                    String urldownload = BaseURL + videonome;

                    Uri Download_Uri = Uri.parse(urldownload);
                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                    //Restrict the types of networks over which this download may proceed.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

                    // Saving to the public Movies folder under the same name means later opens
                    // take the file.exists() branch.
                    request.setDescription("Iniciando download...")
                            .setAllowedOverRoaming(false)
                            .setTitle("ZapReligião - " + linkvideo2)
                            .setDescription("Vídeo de videoshost.example")
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, videonome);

                    //Set whether this download should be displayed in the system's Downloads UI.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

                    //Enqueue a new download. The download will start automatically once the download manager is ready to execute it and connectivity is available.
                    enqueue = dm.enqueue(request);

                    // The file is not there until the download ends, so the stream plays now.
                    VideoView video2 = findViewById(R.id.playvideolayout);
                    video2.setVideoURI(Uri.parse(urldownload));

                } catch (Exception ef){

                   // Any failure while requesting the download is shown to the user as a storage
                   // problem.
                   Toast.makeText(this, "Não foi possível efetuar o download! Verifique seu armazenamento!", Toast.LENGTH_LONG).show();
                }
            }
        }
            catch (Exception e) {
                // Errors from setting up playback are only logged, so the activity stays open.
                Log.e("Ops! Tente novamente!", e.getMessage());
                e.printStackTrace();
            }

            // set focus video
            video.requestFocus();

            // set prepared video
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                // operation the prepared
                @Override
                public void onPrepared(MediaPlayer arg0) {

                        // Runs once the player has the video ready and removes the loading bar.
                        progressBar2.setVisibility(View.GONE);

                }
            });

    }
}
