/*
 * Shows one video item received as a parcelable "car", plays it, and lets the user share, download
 * or favorite it. onCreate resolves the item from saved state or the intent, fills the labels with
 * compacted counters and wires every button, while onResume calls carregarvideo to play the copy
 * in the public Movies folder or stream it when no copy exists. Each share button checks for that
 * saved file: if it is missing, an AsyncTask calls downloadVideo, which enqueues a DownloadManager
 * request, and a polling thread waits on the shared dm and enqueue fields before running the
 * matching share method on the UI thread. Share, download and like actions also send a GetXMLTask
 * request to a server counter keyed by the item id. Likes are mirrored in the "fav"
 * SharedPreferences file and in the local DbController table.
 */
package app.com.asn.zapreligiao;

import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import app.com.asn.zapreligiao.datacontroller.DbController;
import app.com.asn.zapreligiao.domain.Car;
import app.com.asn.zapreligiao.extras.UtilTCM;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The car field is the one item this screen acts on; listeners, share methods, download tasks and
 * polling threads all read it, so it has to be set before any of them run.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Name of the SharedPreferences file holding favorite markers; onCreate reads it to set the
     * heart, and the like listener writes and removes keys in it.
     */
    public static final String GAME_PREFERENCES_FAV = "fav";
    /**
     * Built at field initialisation with the activity as its context; the like listener inserts a
     * full copy of the item and the unlike listener deletes it by id.
     */
    final DbController db = new DbController(this);
    public TextView categoria, descricao, tvCliques, tvInstagram, tvFacebook, tvWhatsapp, tvDownloads;
    public VideoView video;
    public String fileew;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    String type = "image/*";
    String filename = "/myPhoto.jpg";
    String mediaPath = Environment.getExternalStorageDirectory() + filename;
    ProgressDialog pDialog;
    String file1 = "a";
    String file2 = "b";
    private LikeButton fabcoracao;
    private Toolbar mToolbar;
    private Car car;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Id of the latest DownloadManager request, written by downloadVideo and by the download icon
     * and read by every polling thread, so a newer enqueue replaces the id that an older thread is
     * still polling.
     */
    private long enqueue;
    private FloatingActionButton fab, fabvideo, fabvoltar;
    private View view;
    /**
     * Loading bar animated in onCreate and hidden in onPrepared once the video can play.
     */
    private ProgressBar progressBar2;
    /**
     * Spinner shown by each download task in onPreExecute and hidden on the UI thread right before
     * the share method runs.
     */
    private ProgressBar progressBar3;
    private ProgressDialog mProgressDialog;
    private TextView tv_p, tv_p2;
    /**
     * Download service handle, reassigned at each enqueue; the polling threads pass it to
     * UtilTCM.isDownloading together with enqueue.
     */
    private DownloadManager dm;

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Order matters here: the layout must be set before any findViewById, car must be resolved
     * before labels are filled, and setSupportActionBar must run before getSupportActionBar is
     * used.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // Any exception from the fullscreen request is swallowed, so the screen still opens
            // with a normal window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ignored) {

        }

        // Taller screens get the second layout: 800 dp picks activity_video2, 640 dp picks
        // activity_video. Both layouts must declare every id looked up below, or findViewById
        // returns null and the later calls on it throw.
        if (getResources().getConfiguration().screenHeightDp > 716) {
            setContentView(R.layout.activity_video2);
        } else {
            setContentView(R.layout.activity_video);
        }


        // Saved state is checked before the intent, so a recreated activity uses the parcel stored
        // by onSaveInstanceState.
        if (savedInstanceState != null) {//if activity is recreated
            car = savedInstanceState.getParcelable("car");
        } else if (getIntent() != null && getIntent().getExtras() != null&&getIntent().getExtras().getParcelable("car")!=null) {//if activity is created for the first time
            car = getIntent().getExtras().getParcelable("car");
        } else {

            // finish() does not end onCreate: the rest of the method still runs with car null,
            // which is why the label setters and the counter, title and favorite blocks test car
            // first.
            Toast.makeText(this, "Fail!", Toast.LENGTH_SHORT).show();
            finish();//return to the previous Activity
        }


        final TextView tvCarBrand = (TextView) findViewById(R.id.tv_brand);
        final TextView tvDescription = (TextView) findViewById(R.id.tv_description);
        final Button bt_compartilhar = (Button) findViewById(R.id.bt_share);
        final ImageView fabfacebook = (ImageView) findViewById(R.id.facebook);
        final ImageView fabinstagram = (ImageView) findViewById(R.id.instagram);
        final ImageView fabwhatsapp = (ImageView) findViewById(R.id.ic_whatsapp);
        final ImageView ivDownload = (ImageView) findViewById(R.id.iv_download);
        final ImageView fabtwitter = (ImageView) findViewById(R.id.twitter);



        fabvideo = (FloatingActionButton) findViewById(R.id.fabvideo);
        fabvoltar = (FloatingActionButton) findViewById(R.id.fabvoltar);
        fabcoracao = (LikeButton) findViewById(R.id.fabcoracao);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        final TextView tv_data = (TextView) findViewById(R.id.tv_data);

        final TextView tvWhats = (TextView) findViewById(R.id.tv_whatsapp);
        final TextView tvFace = (TextView) findViewById(R.id.tv_facebook);
        final TextView tvInsta = (TextView) findViewById(R.id.tv_instagram);
        final TextView tvDown = (TextView) findViewById(R.id.tv_download);
        final TextView tvTwi = (TextView) findViewById(R.id.tv_twitter);
        final TextView tvCliq = (TextView) findViewById(R.id.tv_cliques);
        final TextView tvCurt = (TextView) findViewById(R.id.tv_likes);


        // With no item these labels get null text and show nothing.
        tvDescription.setText(car != null ? car.getDescription() : null);
        tvCarBrand.setText(car != null ? car.getModel() : null);
        tv_data.setText(car != null ? car.getData() : null);

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mToolbar = (Toolbar) findViewById(R.id.tb_main);

        // A counter of zero keeps the layout's own text; any other value goes through format, so
        // 1500 shows "1.5K" and 999 shows "999".
        if (car != null) {

            if (car.getWhatsapp() != 0) {
                tvWhats.setText(format(car.getWhatsapp()));
            }

            if (car.getFacebook() != 0) {
                tvFace.setText(format(car.getFacebook()));
            }

            if (car.getInstagram() != 0) {
                tvInsta.setText(format(car.getInstagram()));
            }

            if (car.getDownloads() != 0) {
                tvDown.setText(format(car.getDownloads()));
            }

            if (car.getTwitter() != 0) {
                tvTwi.setText(format(car.getTwitter()));
            }

            if (car.getCliques() != 0) {
                tvCliq.setText(format(car.getCliques()));
            }

            if (car.getLiked() != 0) {
                tvCurt.setText(format(car.getLiked()));
            }

            // gif 1 gives the banner the verde color and any other value gives it google2; the fab
            // tint is the same in both branches.
            if (car.getGif() == 1) {

                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondText)));
                findViewById(R.id.bannertitulo).setBackgroundColor(getResources().getColor(R.color.verde));

            } else {
                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondText)));
                findViewById(R.id.bannertitulo).setBackgroundColor(getResources().getColor(R.color.google2));

            }
            // String.valueOf turns a null model into the text "null" instead of throwing.
            mCollapsingToolbarLayout.setTitle(String.valueOf(car.getModel()));
            mToolbar.setTitle(String.valueOf(car.getModel()));
        }

        progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);

        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        // Runs the bar's progress from 0 up to 500 and back to 0 over one second with a
        // decelerating curve; the bar stays on screen until onPrepared hides it.
        ObjectAnimator animation2 = ObjectAnimator.ofInt(progressBar2, "progress", 0, 500, 0);
        animation2.setDuration(1000);
        animation2.setInterpolator(new DecelerateInterpolator());
        animation2.start();

        // Loading labels shown with progressBar2; onPrepared hides them together.
        tv_p = (TextView) findViewById(R.id.tv_p);
        tv_p2 = (TextView) findViewById(R.id.tv_p2);

        // Setting ActionBar
        setSupportActionBar(mToolbar);


        // getSupportActionBar returns the toolbar set just above; the catch keeps any failure here
        // from stopping the screen.
        try {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        } catch (Exception ignored) {
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        try
        {
            int width = size.x;
        }
        catch (Exception ignore)
        {
            int width = display.getWidth();
        }



        // The favorite marker key is "id" plus the item id, so id 42 uses "id42"; any stored value
        // counts as liked and a missing key as not liked.
        if (car != null) {
            SharedPreferences prefs = getSharedPreferences(GAME_PREFERENCES_FAV, MODE_PRIVATE);
            String restoredText = prefs.getString("id" + car.getId(), null);
            if (restoredText != null) {
                fabcoracao.setLiked(true);
            } else {
                fabcoracao.setLiked(false);

            }
        }



        // Playback is not started here; onResume calls carregarvideo, which sets the source and
        // starts it.
        video = (VideoView) findViewById(R.id.vv);




        // Every share action follows the same rule. If the video already exists at external
        // storage/Movies/<video>, share it directly. Otherwise download it first; the task shares
        // it once the download has ended. That path must match the destination used in
        // downloadVideo, or the file is never found and is downloaded again on each tap.
        bt_compartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String filename = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
                String f = Environment.getExternalStorageDirectory() + filename;
                File file = new File(f);
                if (file.exists()) {

                    share();

                } else {
                    new DownloadFileFromURLshare().execute("http://www.videoapp.example/videos/video/" + car.getVideo());
                }

            }


        });


        // Same existing-file test as the share button; the file goes straight to sharetwitter,
        // otherwise DownloadFileFromURLtwitter downloads it and then calls sharetwitter.
        fabtwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String filename = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
                String f = Environment.getExternalStorageDirectory() + filename;
                File file = new File(f);
                if (file.exists()) {

                    sharetwitter();

                } else {
                    new DownloadFileFromURLtwitter().execute("http://www.videoapp.example/videos/video/" + car.getVideo());
                }

            }
        });

        // Same test again; sharewpp runs at once or after DownloadFileFromURLwpp, whose wait
        // between polls depends on the item's size.
        fabwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String filename = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
                String f = Environment.getExternalStorageDirectory() + filename;
                File file = new File(f);
                if (file.exists()) {

                    sharewpp();

                } else {
                    new DownloadFileFromURLwpp().execute("http://www.videoapp.example/videos/video/" + car.getVideo());
                }

            }
        });


        // Same test; shareface runs at once or after DownloadFileFromURLface has polled the
        // download to its end.
        fabfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String filename = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
                String f = Environment.getExternalStorageDirectory() + filename;
                File file = new File(f);
                if (file.exists()) {

                    shareface();

                } else {
                    new DownloadFileFromURLface().execute("http://www.videoapp.example/videos/video/" + car.getVideo());
                }

            }
        });

        // Same test; shareinstagram runs at once or after DownloadFileFromURLinstagram has polled
        // the download to its end.
        fabinstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String filename = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
                String f = Environment.getExternalStorageDirectory() + filename;
                File file = new File(f);
                if (file.exists()) {

                    shareinstagram();

                } else {
                    new DownloadFileFromURLinstagram().execute("http://www.videoapp.example/videos/video/" + car.getVideo());
                }

            }
        });


        // The floating share button repeats bt_compartilhar: generic chooser when the file is
        // saved, DownloadFileFromURLshare otherwise.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filename = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
                String f = Environment.getExternalStorageDirectory() + filename;
                File file = new File(f);
                if (file.exists()) {

                    share();

                } else {
                    new DownloadFileFromURLshare().execute("https://www.videoapp.example/videos/video/" + car.getVideo());
                }

            }


        });


        // Opens the video in an external viewer; when nothing is saved yet the task downloads it
        // first so shareampliar can hand over the local file instead of the stream.
        fabvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filename = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
                String f = Environment.getExternalStorageDirectory() + filename;
                File file = new File(f);
                if (file.exists()) {

                    shareampliar();

                } else {
                    new DownloadFileFromURLampliar().execute("https://www.videoapp.example/videos/video/" + car.getVideo());
                }

            }


        });


        fabvoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();//go back to the previous Activity

            }
        });

        // The download icon never polls: its request uses VISIBLE_NOTIFY_COMPLETED, so
        // DownloadManager itself shows the finished download, unlike the hidden request built by
        // downloadVideo.
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String filename = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
                String f = Environment.getExternalStorageDirectory() + filename;
                File file = new File(f);
                // A saved file triggers no new request, but the server download counter is still
                // increased.
                if (file.exists()) {
                    Toast.makeText(VideoActivity.this, "Está disponível em seus vídeos na galeria!", Toast.LENGTH_SHORT).show();
                    String uri = "https://www.videoapp.example/appreligiao/package/apl/updatedownloads.php?id=" + car.getId();
                    new GetXMLTask().execute(uri);

                } else {
                    try {
                        // Same destination as downloadVideo, the Movies folder under the item's
                        // video name, so the existence tests find the file afterwards; the request
                        // id goes into the shared enqueue field.
                        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        Uri download_uri = Uri.parse("http://www.videoapp.example/videos/video/" + car.getVideo());
                        DownloadManager.Request request = new DownloadManager.Request(download_uri);
                        request.setDescription("Iniciando download...");
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setAllowedOverRoaming(false).setTitle("ZapReligião - " + car.getModel())
                                .setDescription("Vídeo de videoapp.example")
                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, car.getVideo());
                        enqueue = dm.enqueue(request);
                        Toast.makeText(VideoActivity.this, "Salvando em sua galeria...", Toast.LENGTH_SHORT).show();


                        // The counter call runs only after a successful enqueue, since any throw
                        // above jumps straight to the catch.
                        String uri = "http://www.videoapp.example/appreligiao/package/apl/updatedownloads.php?id=" + car.getId();
                        new GetXMLTask().execute(uri);

                    } catch (Exception e) {
                        // Any failure while building or enqueueing, such as a Movies folder that
                        // cannot be used, shows this long toast and skips the counter call.
                        Toast.makeText(VideoActivity.this, "Não foi possível efetuar o download! Verifique seu armazenamento e aceite as permissões do aplicativo!", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        // Liking records the item in three places: the preferences marker, a local database row
        // and the server like counter.
        fabcoracao.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                // The stored value is the key itself, so "id42" holds "id42"; onCreate only tests
                // whether the key is present.
                String rod = "id" + car.getId();
                SharedPreferences.Editor editor = getSharedPreferences(GAME_PREFERENCES_FAV, MODE_PRIVATE).edit();
                editor.putString("id" + car.getId(), rod);
                editor.apply();

                // String.valueOf turns null fields into the text "null" before the insert, and
                // text1, text2 and status are always stored as "nulo".
                String model = String.valueOf(car.getModel());
                String cat = String.valueOf(car.getCat());
                String brand = String.valueOf(car.getBrand());
                long id = car.getId();
                String urlPhoto = String.valueOf(car.getUrlPhoto());
                int idt = car.getIdt();
                int gif = car.getGif();
                int cliques = car.getCliques();
                String data = String.valueOf(car.getData());
                String video = String.valueOf(car.getVideo());
                String description = String.valueOf(car.getDescription());
                int whatsapp = car.getWhatsapp();
                int instagram = car.getInstagram();
                int liked = car.getLiked();
                String size = car.getSize();
                int facebook = car.getFacebook();
                int downloads = car.getDownloads();
                String text1 = "nulo";
                String text2 = "nulo";
                String status = "nulo";
                int twitter = car.getTwitter();
                db.insertRegistro(model, cat, brand, id, urlPhoto, idt, gif, cliques, data, video, description, whatsapp, instagram, liked, size, facebook, downloads, text1, text2, status, twitter);


                // car.getLiked() is never changed by either listener, so the label shows the
                // loaded count plus one: 12 becomes 13, and unLiked puts back 12. From 1000 upward
                // the label keeps its compacted text, since a plain number would drop the K form
                // made by format.
                TextView tvCurt = (TextView) findViewById(R.id.tv_likes);
                int valor = car.getLiked() + 1;
                if (valor < 1000) {
                    tvCurt.setText(String.valueOf(valor));
                }
                // Server-side increment of the like counter for this item id.
                String uri = "http://www.videoapp.example/appreligiao/package/apl/updatelike.php?id=" + car.getId();
                new GetXMLTask().execute(uri);

            }

            // Undoes liked in the same places: removes the marker, deletes the local row by id,
            // and calls the server's decrement endpoint.
            @Override
            public void unLiked(LikeButton likeButton) {


                SharedPreferences.Editor editor = getSharedPreferences(GAME_PREFERENCES_FAV, MODE_PRIVATE).edit();
                editor.remove("id" + car.getId());
                editor.apply();
                db.deleteRegistroIdBanco(car.getId());

                String uri = "http://www.videoapp.example/appreligiao/package/apl/updatelikemenos.php?id=" + car.getId();
                new GetXMLTask().execute(uri);

                TextView tvCurt = (TextView) findViewById(R.id.tv_likes);
                // Shows the loaded count again, reversing the one added by liked; counts of 1000
                // or more keep their compacted text.
                int valor = car.getLiked();
                if (valor < 1000) {
                    tvCurt.setText(String.valueOf(valor));
                }


            }

        });

        // Loads a banner ad into the layout's AdView with a default request.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Picks the playback source and starts it; onResume calls it on every resume, so playback
     * always restarts from the start.
     */
    public void carregarvideo(){



        try {

            String filename = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
            String f = Environment.getExternalStorageDirectory() + filename;
            File file = new File(f);
            // A saved copy wins over streaming. FileProvider needs a provider declared in the
            // manifest under the authority "app.com.asn.zapreligiao" whose paths cover the Movies
            // folder; otherwise getUriForFile throws and the catch only logs it.
            if (file.exists()) {

                String filename5 = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
                String f5 = Environment.getExternalStorageDirectory() + filename5;
                File file5 = new File(f5);
                Uri f6 = FileProvider.getUriForFile(this, "app.com.asn.zapreligiao", file5);
                MediaController mediaController = new MediaController(this);
                mediaController.setMediaPlayer(video);
                // Local playback lifts the controller with 700 px of bottom padding, while the
                // stream case below uses none.
                mediaController.setPadding(0,0,0,700);
                video.setMediaController(mediaController);
                video.setVideoURI(f6);
                video.start();

            }
            else {

                // Fallback streams the same file name from the server.
                String filename2 = "https://www.videoapp.example/videos/video/" + car.getVideo();
                Uri f3 = Uri.parse(filename2);
                MediaController mediaController = new MediaController(this);
                mediaController.setMediaPlayer(video);
                mediaController.setPadding(0,0,0,0);
                video.setMediaController(mediaController);
                video.setVideoURI(f3);
                video.start();
            }

        } catch (Exception e) {
            // Failures are only logged; requestFocus and the prepared listener below are still
            // applied.
            Log.e("Ops! Tente novamente!", e.getMessage());
            e.printStackTrace();
        }
        video.requestFocus();
        // Once the source is ready, playback loops and the three buttons hidden in onResume come
        // back, so they only appear when there is something to play or share.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(final MediaPlayer mp) {

                progressBar2.setVisibility(View.GONE);
                tv_p.setVisibility(View.GONE);
                tv_p2.setVisibility(View.GONE);

                fabvideo.show();
                fab.show();
                fabvoltar.show();
                mp.setLooping(true);
                // Clears FLAG_NOT_TOUCHABLE so the window accepts touches again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            }
        });

    }

    /**
     * Saves the current item for recreation; a null car is stored as null and onCreate then shows
     * the failure toast.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored first in onCreate under the same "car" key.
        outState.putParcelable("car", car);
    }

    /**
     * Each resume, including the return from a share app or viewer, reloads and restarts the
     * video. The hide calls run before the buttons reappear, because onPrepared is delivered later
     * on the main thread, after this method returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

            carregarvideo();

        fabvideo.hide();
        fab.hide();
        fabvoltar.hide();

    }

    /**
     * Sends the counter update before checking the item. A null brand, or a file whose download
     * failed, still bumps the server share count but shows only a toast. The read grant lets the
     * chosen app open the content URI.
     */
    private void share() {

        // getUriForFile maps the path and does not need the file to exist, so the URI can be built
        // before the existence test below.
        String filename5 = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
        String f5 = Environment.getExternalStorageDirectory() + filename5;
        File file5 = new File(f5);
        Uri uri = FileProvider.getUriForFile(VideoActivity.this, "app.com.asn.zapreligiao", file5);
        // Bumps the generic share counter on the server.
        String uri1 = "http://www.videoapp.example/appreligiao/package/apl/update.php?id=" + car.getId();
        new GetXMLTask().execute(uri1);


        if (car.getBrand() != null && file5.exists()) {
            Intent waIntent = new Intent();
            waIntent.setAction(Intent.ACTION_SEND);
            waIntent.putExtra(Intent.EXTRA_STREAM, uri);
            waIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://link.videoapp.example/app");
            waIntent.setType("video/*");
            // Lets the chosen app read the content URI without storage permission of its own.
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(waIntent, "Compartilhar com..."));
        } else {
            Toast.makeText(VideoActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Follows the order of share: counter first, then the brand and file test. getPackageInfo
     * throws when the target package is not installed, and the catch turns that, or a failed
     * startActivity, into the not-installed toast.
     */
    private void sharewpp() {

        String filename5 = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
        String f5 = Environment.getExternalStorageDirectory() + filename5;
        File file5 = new File(f5);
        Uri uri = FileProvider.getUriForFile(VideoActivity.this, "app.com.asn.zapreligiao", file5);
        String uri1 = "http://www.videoapp.example/appreligiao/package/apl/updatewhatsapp.php?id=" + car.getId();
        new GetXMLTask().execute(uri1);




        if (car.getBrand() != null && file5.exists()) {

            try {
                PackageManager pm = getPackageManager();
                pm.getPackageInfo("com.whatsapp", 0);

                Intent waIntent = new Intent();
                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.putExtra(Intent.EXTRA_STREAM, uri);
                waIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://link.videoapp.example/app");
                // setPackage sends the intent straight to that one app, with no chooser.
                waIntent.setPackage("com.whatsapp");
                waIntent.setType("video/*");
                waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(waIntent);

            } catch (Exception e) {
                Toast.makeText(VideoActivity.this, "Você não possui WhatsApp instalado!", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(VideoActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Same pattern as sharewpp, targeting the package checked by getPackageInfo and bumping its
     * own server counter.
     */
    private void shareface() {

        String filename5 = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
        String f5 = Environment.getExternalStorageDirectory() + filename5;
        File file5 = new File(f5);
        Uri uri = FileProvider.getUriForFile(VideoActivity.this, "app.com.asn.zapreligiao", file5);
        String uri1 = "http://www.videoapp.example/appreligiao/package/apl/updatefacebook.php?id=" + car.getId();
        new GetXMLTask().execute(uri1);




        if (car.getBrand() != null && file5.exists()) {

            try {
                PackageManager pm = getPackageManager();
                pm.getPackageInfo("com.facebook.katana", 0);

                // Sent straight to the package set below; this intent adds no flags.
                Intent waIntent = new Intent();
                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.putExtra(Intent.EXTRA_STREAM, uri);
                waIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://link.videoapp.example/app");
                waIntent.setPackage("com.facebook.katana");
                waIntent.setType("video/*");
                startActivity(waIntent);

            } catch (Exception e) {
                Toast.makeText(VideoActivity.this, "Você não possui Facebook instalado!", Toast.LENGTH_LONG).show();
            }


        } else {
            Toast.makeText(VideoActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Same pattern as sharewpp with its own counter and package, but the intent is wrapped in a
     * chooser.
     */
    private void sharetwitter() {

        String filename5 = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
        String f5 = Environment.getExternalStorageDirectory() + filename5;
        File file5 = new File(f5);
        Uri uri = FileProvider.getUriForFile(VideoActivity.this, "app.com.asn.zapreligiao", file5);
        String uri1 = "http://www.videoapp.example/appreligiao/package/apl/updatetwitter.php?id=" + car.getId();
        new GetXMLTask().execute(uri1);




        if (car.getBrand() != null && file5.exists()) {


            try {

                PackageManager pm = getPackageManager();
                pm.getPackageInfo("com.twitter.android", 0);

                Intent waIntent = new Intent();
                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.putExtra(Intent.EXTRA_STREAM, uri);
                waIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://link.videoapp.example/app");
                waIntent.setPackage("com.twitter.android");
                waIntent.setType("video/*");
                waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Because setPackage limits the intent, the chooser lists only that package's
                // matching activities.
                startActivity(Intent.createChooser(waIntent, "Compartilhar no Twitter..."));

            } catch (Exception e) {
                Toast.makeText(VideoActivity.this, "Você não possui Twitter instalado!", Toast.LENGTH_LONG).show();
            }


        } else {
            Toast.makeText(VideoActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Same pattern as sharewpp with its own counter and package check.
     */
    private void shareinstagram() {

        String filename5 = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
        String f5 = Environment.getExternalStorageDirectory() + filename5;
        File file5 = new File(f5);
        Uri uri = FileProvider.getUriForFile(VideoActivity.this, "app.com.asn.zapreligiao", file5);
        String uri1 = "http://www.videoapp.example/appreligiao/package/apl/updateinstagram.php?id=" + car.getId();
        new GetXMLTask().execute(uri1);


        if (car.getBrand() != null && file5.exists()) {
            try {
                PackageManager pm = getPackageManager();
                pm.getPackageInfo("com.instagram.android", 0);

                Intent waIntent = new Intent();
                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.putExtra(Intent.EXTRA_STREAM, uri);
                waIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://link.videoapp.example/app");
                waIntent.setPackage("com.instagram.android");
                waIntent.setType("video/*");
                // FLAG_ACTIVITY_NEW_TASK starts the target app in its own task.
                waIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(waIntent);
            } catch (Exception e) {
                Toast.makeText(VideoActivity.this, "Você não possui Instagram instalado!", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(VideoActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * setDataAndType replaces the data URI passed to the Intent constructor. The viewer receives
     * the saved file as a content URI it may read, or the stream when no file is saved.
     */
    private void shareampliar() {





        // Same Movies path used by every existence test and by downloadVideo.
        String filename5 = "/" + Environment.DIRECTORY_MOVIES + "/" + car.getVideo();
        String f5 = Environment.getExternalStorageDirectory() + filename5;
        File file = new File(f5);
        if (file.exists()) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.videoapp.example/videos/video/" + car.getVideo()));
            intent.setDataAndType(FileProvider.getUriForFile(this, "app.com.asn.zapreligiao", file), "video/mp4");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Hands the saved file to whichever app handles video/mp4 views.
            startActivity(intent);

        } else {

            // With no saved file the viewer gets the server URL and streams it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.videoapp.example/videos/video/" + car.getVideo()));
            intent.setDataAndType(Uri.parse("http://www.videoapp.example/videos/video/" + car.getVideo()), "video/mp4");
            startActivity(intent);

        }


    }


    /**
     * Results from started activities are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Downloads the video, then opens it in an external viewer once the download has ended,
     * looking again after each wait: 4 s when gif is 1,
     * 10 s otherwise.
     */
    private class DownloadFileFromURLampliar extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            System.out.println("Starting download");
            // The spinner stays until the polling thread hides it on the UI thread.
            progressBar3.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(String... f_url) {

            try {
                // downloadVideo only enqueues the request with DownloadManager and returns.
                // doInBackground ends before the file is written, which is why onPostExecute's
                // thread waits until the download has ended.
                downloadVideo();

            } catch (Exception e) {
                // A failure here is logged only. onPostExecute still runs, finds no file and opens
                // the stream instead.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            System.out.println("Downloaded");


            // Polling runs on its own thread, since waits of several seconds would freeze the UI
            // if made in onPostExecute.
            Thread th = new Thread() {
                public void run() {
                    if (car.getGif() == 1) {
                        try {
                            // wait requires holding the monitor of this, here the Thread object,
                            // or it throws IllegalMonitorStateException; it acts as a timed pause
                            // between polls. The test runs before the first wait, so a download
                            // already over shares at once; one ending at 9 s is seen at the 12 s
                            // check.
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(4000);
                                // Views and startActivity must be used from the main thread, so
                                // the hand-off goes through runOnUiThread.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar3.setVisibility(View.INVISIBLE);
                                        shareampliar();

                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            // An interrupt only prints the trace: no share happens and the spinner
                            // stays visible.
                            e.printStackTrace();
                        }
                    } else {


                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(10000);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar3.setVisibility(View.INVISIBLE);
                                        shareampliar();
                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                    }
                }
            };
            th.start();
        }
    }

    /**
     * Downloads the video, then opens the generic share chooser once the download has ended,
     * looking again after each wait. When gif is 1 the
     * wait is 4 s. Otherwise it depends on the item's size: above 50 waits 7 s, above 3 waits 30
     * s, and 3 or less waits 15 s.
     */
    private class DownloadFileFromURLshare extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            System.out.println("Starting download");
            progressBar3.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(String... f_url) {

            try {
                // Only enqueues the request; the file is written later by DownloadManager while
                // the thread in onPostExecute polls.
                downloadVideo();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            System.out.println("Downloaded");


            // Polls every 4 s for gif items; for other items the pause depends on the size read
            // below.
            Thread th = new Thread() {
                public void run() {
                    if (car.getGif() == 1) {
                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(4000);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar3.setVisibility(View.INVISIBLE);
                                        share();

                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {

                        // The size must be a number followed by exactly three characters: "12.5
                        // MB" becomes "12.5", then 12. A size shorter than three characters, or
                        // one whose rest is not a number, throws inside this thread before any
                        // share, leaving progressBar3 visible.
                        String json = car.getSize();
                        String resultado1 = json.substring(0, json.length() - 3);
                        double megas = Double.parseDouble(resultado1);
                        int megas1 = (int) megas;

                        // Tiers on the whole number: 60 waits 7 s, 12 waits 30 s, and 2 or 3 wait
                        // 15 s between checks.
                        if (megas1 > 50) {


                            try {
                                synchronized (this) {
                                    while (UtilTCM.isDownloading(dm, enqueue)) wait(7000);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            progressBar3.setVisibility(View.INVISIBLE);
                                            share();

                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else if (megas1 > 3) {


                            try {
                                synchronized (this) {
                                    while (UtilTCM.isDownloading(dm, enqueue)) wait(30000);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            progressBar3.setVisibility(View.INVISIBLE);
                                            share();
                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }


                        } else {

                            try {
                                synchronized (this) {
                                    while (UtilTCM.isDownloading(dm, enqueue)) wait(15000);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            progressBar3.setVisibility(View.INVISIBLE);
                                            share();
                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            };
            th.start();
        }
    }

    /**
     * Downloads the video, then runs sharetwitter once polling sees the download end, pausing 4 s
     * between checks for gif items and 10 s otherwise.
     */
    private class DownloadFileFromURLtwitter extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            System.out.println("Starting download");
            progressBar3.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(String... f_url) {

            try {
                downloadVideo();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            System.out.println("Downloaded");


            // For a non-gif item a download ending at 15 s is seen at the 20 s check, about 5 s
            // late.
            Thread th = new Thread() {
                public void run() {
                    if (car.getGif() == 1) {
                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(4000);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar3.setVisibility(View.INVISIBLE);
                                        sharetwitter();

                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {


                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(10000);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar3.setVisibility(View.INVISIBLE);
                                        sharetwitter();
                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                    }
                }
            };
            th.start();
        }
    }

    /**
     * Downloads the video, then runs shareinstagram once polling sees the download end, pausing 4
     * s between checks for gif items and 10 s otherwise.
     */
    private class DownloadFileFromURLinstagram extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            System.out.println("Starting download");
            progressBar3.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(String... f_url) {

            try {
                downloadVideo();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            System.out.println("Downloaded");


            Thread th = new Thread() {
                public void run() {
                    if (car.getGif() == 1) {
                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(4000);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar3.setVisibility(View.INVISIBLE);
                                        shareinstagram();

                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {


                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(10000);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar3.setVisibility(View.INVISIBLE);
                                        shareinstagram();
                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                    }
                }
            };
            th.start();
        }
    }

    /**
     * Downloads the video, then runs shareface once polling sees the download end, pausing 4 s
     * between checks for gif items and 10 s otherwise.
     */
    private class DownloadFileFromURLface extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            System.out.println("Starting download");
            progressBar3.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(String... f_url) {

            try {
                downloadVideo();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            System.out.println("Downloaded");


            Thread th = new Thread() {
                public void run() {
                    if (car.getGif() == 1) {
                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(4000);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar3.setVisibility(View.INVISIBLE);
                                        shareface();

                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {


                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(10000);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar3.setVisibility(View.INVISIBLE);
                                        shareface();
                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                    }
                }
            };
            th.start();
        }
    }

    /**
     * Downloads the video, then runs sharewpp once polling sees the download end. Gif items pause
     * 4 s between checks; others use the same size tiers as DownloadFileFromURLshare.
     */
    private class DownloadFileFromURLwpp extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            System.out.println("Starting download");
            progressBar3.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(String... f_url) {

            try {
                downloadVideo();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(String... progress) {

        }


        @Override
        protected void onPostExecute(String file_url) {
            System.out.println("Downloaded");


            Thread th = new Thread() {
                public void run() {
                    if (car.getGif() == 1) {
                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(4000);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar3.setVisibility(View.INVISIBLE);
                                        sharewpp();

                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {

                        // Same parsing as the generic share task: "60.2 MB" gives 60 and the 7 s
                        // tier; a short or non-numeric size throws before any share.
                        String json = car.getSize();
                        String resultado1 = json.substring(0, json.length() - 3);
                        double megas = Double.parseDouble(resultado1);
                        int megas1 = (int) megas;

                        if (megas1 > 50) {


                            try {
                                synchronized (this) {
                                    while (UtilTCM.isDownloading(dm, enqueue)) wait(7000);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            progressBar3.setVisibility(View.INVISIBLE);
                                            sharewpp();

                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else if (megas1 > 3) {


                            try {
                                synchronized (this) {
                                    while (UtilTCM.isDownloading(dm, enqueue)) wait(30000);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            progressBar3.setVisibility(View.INVISIBLE);
                                            sharewpp();
                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }


                        } else {

                            try {
                                synchronized (this) {
                                    while (UtilTCM.isDownloading(dm, enqueue)) wait(15000);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            progressBar3.setVisibility(View.INVISIBLE);
                                            sharewpp();
                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            };
            th.start();
        }
    }

    /**
     * Enqueues the item's video and returns right away, storing the service and request id in dm
     * and enqueue for the polling threads. Each call makes a new request, so tapping twice
     * enqueues two downloads and only the newer id is polled.
     */
    private void downloadVideo() {
        System.out.println("Downloading");
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri download_uri = Uri.parse("http://www.videoapp.example/videos/video/" + car.getVideo());
        DownloadManager.Request request = new DownloadManager.Request(download_uri);
        request.setDescription("Iniciando download...");
        // Wi-Fi or mobile data, but never while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // The notification is hidden, since the share that follows is the visible result; the
        // destination matches the path tested by every existence check.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN).setAllowedOverRoaming(false).setTitle("ZapReligião - " + car.getModel())
                .setDescription("Vídeo de videoapp.example")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, car.getVideo());
        // Written from the task's background thread and read later by the polling thread.
        enqueue = dm.enqueue(request);
    }



    /**
     * Builds the action bar search box from the searchable configuration of this activity's
     * component and returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_car_activity, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.action_searchable_activity);
        final SearchView searchView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?//check if sdk is honeycomb or more,then we only use native searchview
                (SearchView) searchItem.getActionView() ://use native searchview
                (SearchView) MenuItemCompat.getActionView(searchItem);//use searchview from AppCompat library

        // Searches typed here go to whatever the searchable configuration of this component names.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setQueryHint(getResources().getString(R.string.search_hint));//suggestion for search text


        return true;
    }

    /**
     * Up-navigation closes the screen; every item is reported as handled because the method always
     * returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {   //user pressed up button on actionbar
            finish();//VideoActivity will be destroyed and earlier Activity will be visible
        }

        return true;
    }




    /**
     * Compacts a count to at most four characters: below 1000 the digits stay as they are, above
     * that the leading one to three digits get a suffix, with one decimal only when a single digit
     * leads.
     */
    public static String format(long value) {
        // Negative values also land here and come back as plain digits.
        if (value < 1000) return String.valueOf(value); // deal with easy case

        String string = String.valueOf(value);
        int truncateAt = ((string.length() - 1) / 3 ); // the number of thousands groups, selects the suffix
        int preceding = (string.length() - 1) % 3 + 1; // the number of digits before the decimal place

        // Four characters fit both shapes, "d.dX" and "dddX".
        char[] value2 = new char[4];
        for (int i=0;i<preceding;i++) {
            value2[i] = string.charAt(i);
        }
        // Traces: 1500 has 4 digits, so truncateAt 1 and preceding 1; its second digit is 5,
        // giving "1.5K". 25300 gives preceding 2 and "25K". 2000000 gives truncateAt 2, and the
        // zero second digit skips the decimal, giving "2M".
        if (preceding == 1 && string.charAt(1) != '0') {
            value2[preceding] = '.';
            preceding++;
            value2[preceding++] = string.charAt(1);
        }
        // truncateAt 1 picks 'K', 2 'M' and so on; the largest long has 19 digits, so truncateAt 6
        // picks 'E' and the array covers every long.
        value2[preceding] = SUFFIXES[truncateAt-1];
        // Digits are cut, not rounded: 1999 gives "1.9K" and 999999 gives "999K".
        return new String(value2, 0, preceding+1);
    }
    private static final char[] SUFFIXES = {'K', 'M', 'G', 'T', 'P', 'E'};

    /**
     * Fire-and-forget GET used for the server counters; callers never read its result, and the
     * body is only logged.
     */
    private class GetXMLTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... urls) {

            URL url;
            HttpURLConnection urlConnection = null;
            try {
                // Only the first URL passed to execute is requested.
                url = new URL(urls[0]);

                urlConnection = (HttpURLConnection) url.openConnection();

                // getResponseCode sends the request; the body is read only on 200, so any other
                // code leaves server_response null.
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    server_response = readStream(urlConnection.getInputStream());
                    Log.v("CatalogClient", server_response);
                }

            } catch (IOException e) {
                // Network failures only print a trace; the task still finishes and logs a null
                // response.
                e.printStackTrace();
            } finally {
                // Runs after both success and failure, releasing the connection.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // Always returns null; onPostExecute reads the field instead, and AsyncTask makes
            // writes in doInBackground visible to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Logs the text "null" when no 200 body was read.
            Log.e("Response", "" + server_response);

        }
    }

    // Reading string data from Stream
    private String readStream(InputStream inputStream) {
        BufferedReader reader = null;
        // Lines are appended without their line breaks, so a body of "a", newline, "b" comes back
        // as "ab".
        StringBuffer response = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

        } catch (IOException e) {
            // A read error returns whatever lines were collected before it.
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped input stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }
}
