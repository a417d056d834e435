/*
 * Shows the activity_video layout and prepares its VideoView to play a server video named by the
 * launching intent's "videourl" extra, with standard playback controls attached.
 */
package app.com.asn.zapreligiao;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class VideoActivityBKP extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

            VideoView vv =  (VideoView) findViewById(R.id.vv);
        // The extra is appended without encoding to a fixed base URL, and getExtras() is
        // dereferenced directly, so the intent must carry extras.
        Uri uri = Uri.parse("http://www.videoshost.example/videos/video/" + getIntent().getExtras().getString("videourl"));
        vv.setVideoURI(uri);
        MediaController mediaController = new MediaController(this);
        vv.setMediaController(mediaController);
    }

}
