/*
 * Shows one favourited video item that arrives as a parcelable, plays it from local storage or the
 * server, and lets the user download it, share it to other apps and toggle it as a favourite.
 * onCreate restores the item, fills the views and wires the click handlers, while onResume
 * refreshes the item from the server through getData and showJSON and starts playback through
 * carregarvideo. Each share action looks for the file in the external Movies folder. When the file
 * is absent, a DownloadFileFromURL task enqueues it with dww and polls the DownloadManager until
 * it ends, then calls the matching share method. The favourite state lives in a key in the "fav"
 * preferences and a row in the DbController database, and the like listener and showJSON change
 * both together.
 */
package app.com.asn.zapreligiao;

import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import app.com.asn.zapreligiao.datacontroller.DbController;
import app.com.asn.zapreligiao.datamodel.ItemLogin;
import app.com.asn.zapreligiao.extras.UtilTCM;
import app.com.asn.zapreligiao.network.NetworkConnection;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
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

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every later method reads car without a null check. onCreate finishes and returns early when no
 * item can be found, so no view or handler is ever wired with car unset.
 */
public class FavVideoActivity extends AppCompatActivity {

    private ImageView ivCar;
    private TextView tvDescription, tv_p, tv_p2;
    private Button btTestDrive;
    private TextView tvTestDrive;
    private Toolbar mToolbar;
    private Toolbar mToolbarBottom;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * The item shown by this screen. It is read from saved state or the launching intent and is
     * never modified afterwards, so its counters keep the values it arrived with.
     */
    private ItemLogin car;
    private ProgressBar progressBar2;
    private ProgressBar progressBar3;
    private LikeButton fabcoracao;
    private FloatingActionButton fab;
    private FloatingActionButton fabvideo;
    private FloatingActionButton fabvoltar;
    private ViewGroup mRoot;
    /**
     * Set to true by the shared element enter listener and read once in onCreate to decide whether
     * the description starts hidden.
     */
    private boolean isUsingTransition = false;
    /**
     * Name of the preferences file that holds one "id" plus item id key for each favourite.
     * onCreate reads it, and the like listener and showJSON write it.
     */
    public static final String GAME_PREFERENCES_FAV = "fav";
    private View view;
    public VideoView video;
    /**
     * Unit letters used by format, indexed by magnitude minus one, so thousands map to the first
     * entry and the largest long values to the last.
     */
    private static final char[] SUFFIXES = {'K', 'M', 'G', 'T', 'P', 'E'};
    /**
     * Server copies of the item's text fields. Only showJSON fills them, and it then passes them
     * to db.updateRegistro.
     */
    private String url_fotob, nome_grupob, categoria_grupob, cat_grupob, datab, linkchatb, descriptionb,   adminnomeb, adminemailb, adminnumerob, linkchat2b;
    /**
     * Server copies of the item's numeric fields, filled by showJSON. idbanco_grupob starts at 0,
     * and showJSON treats a value of 0 or less as an item that no longer exists.
     */
    private int idbanco_grupob, tipoappb, temlinkb, cliquesappb, pauseb, privacidadeb, likexb, temadminb, cliquesapp2b, dblockb;
    /**
     * Created at field initialisation with the activity as its context, and used for the favourite
     * insert, update and delete calls.
     */
    final DbController db = new DbController(this);
    private AdView mAdView;
    private MaterialDialog mMaterialDialog;
    /**
     * Set by dww and by the download button. The polling threads in the download tasks read it
     * together with enqueue.
     */
    private DownloadManager dm;
    /**
     * Id of the most recent download request. A new request from dww or the download button
     * overwrites it, so every polling thread then watches the newest download.
     */
    private long enqueue;
    private static final int PERMISSION_REQUEST_CODE = 1;
    String filename = "/myPhoto.jpg";
    String mediaPath = Environment.getExternalStorageDirectory() + filename;
    String file1 = "a";
    String file2 = "b";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Asks for a full-screen window. Any exception here is swallowed, and the screen then
        // opens with its normal window.
        try {getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);} catch (Exception e){}
        // The window transitions are set before super.onCreate and setContentView. They are set
        // only from Lollipop on, where these transition classes exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Explode explode = new Explode();
            explode.setDuration(200);
            Fade fade = new Fade();
            fade.setDuration(200);

            // setting the transitions to the window
            getWindow().setEnterTransition(explode);
            getWindow().setReturnTransition(fade);

            // The shared element enter transition comes from a resource instead of code. Its
            // listener is attached to the instance read back from the window.
            Transition sharedTransition = TransitionInflater.from(this).inflateTransition(R.transition.transitions);
            getWindow().setSharedElementEnterTransition(sharedTransition);

            // adding the animation listeners
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // Records that a shared element entry is running. onCreate reads this flag
                    // when it chooses the description's starting visibility.
                    isUsingTransition = true;
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Once the shared element entry ends, the next layout changes under mRoot
                    // animate with a Slide.
                    TransitionManager.beginDelayedTransition(mRoot, new Slide());
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
        }

        super.onCreate(savedInstanceState);
        // Fresco is initialised here, before either layout is set.
        Fresco.initialize(this);
        int screenHeightDp = getResources().getConfiguration().screenHeightDp;

        // The layout depends on the screen height in dp. A 717 dp screen gets activity_favvideo2,
        // and a 716 dp screen falls to activity_favvideo.
        if(screenHeightDp > 716){
            setContentView(R.layout.activity_favvideo2);
        }else{
            setContentView(R.layout.activity_favvideo);
        }



        // Saved state has priority over the intent, so after a rotation the item saved in
        // onSaveInstanceState is used, not the one first passed in.
        if (savedInstanceState != null) {
            car = savedInstanceState.getParcelable("car");
        } else if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().getParcelable("car") != null) {

            car = getIntent().getExtras().getParcelable("car");
        }
        else {
            // With no item in either place the user sees a short toast. The activity then
            // finishes, and the return keeps the rest of onCreate from running with car null.
            Toast.makeText(this, "Fail!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        video = findViewById(R.id.vv);
        progressBar2 = findViewById(R.id.progressBar2);



        // Animates progressBar2's progress from 0 up to 500 and back to 0 over one second with a
        // decelerating curve. This runs while carregarvideo prepares playback, and onPrepared then
        // hides the bar.
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar2, "progress", 0, 500, 0);
        anim.setDuration(1000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();

        tv_p = findViewById(R.id.tv_p);
        tv_p2 = findViewById(R.id.tv_p2);
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        // The title is set on the collapsing layout and the toolbar before the toolbar becomes the
        // support action bar.
        mCollapsingToolbarLayout.setTitle(car.getNome_grupo());
        mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle(car.getNome_grupo());


        setSupportActionBar(mToolbar);
        if (car != null) {

            mCollapsingToolbarLayout.setTitle(String.valueOf(car.getNome_grupo()));
            mToolbar.setTitle(String.valueOf(car.getNome_grupo()));
        }
        try{
            // Turns on the Up arrow. onOptionsItemSelected handles its home item by finishing, and
            // any exception here is swallowed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);}catch (Exception e){}
        // mRoot is the scene root that the transition listener animates with a Slide.
        mRoot = (ViewGroup) findViewById(R.id.ll_tv_description);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        ivCar = (ImageView) findViewById(R.id.iv_car);
        TextView tvBrand = (TextView) findViewById(R.id.tv_brand);
        Button bt_compartilhar = (Button) findViewById(R.id.bt_share);
        ImageView fabfacebook = (ImageView) findViewById(R.id.facebook);
        ImageView fabinstagram = (ImageView) findViewById(R.id.instagram);
        ImageView fabwhatsapp = (ImageView) findViewById(R.id.ic_whatsapp);
        ImageView ivDownload = (ImageView) findViewById(R.id.iv_download);
        ImageView fabtwitter = (ImageView) findViewById(R.id.twitter);
        fabvideo = findViewById (R.id.fabvideo);
        fabcoracao = findViewById (R.id.fabcoracao);
        fab = findViewById (R.id.fab);
        TextView tv_data = (TextView) findViewById(R.id.tv_data);
        fabvoltar = findViewById (R.id.fabvoltar);

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = 0;
        try {
            width = point.x;
        } catch (Exception ignore) {
            width = display.getWidth();
        }


        // An item counts as liked when its key exists in the favourites file, whatever value it
        // holds. For item id 42 the key is "id42".
        SharedPreferences preferences2 = getSharedPreferences(GAME_PREFERENCES_FAV, MODE_PRIVATE);
        if (preferences2.getString("id"+ car.getIdbanco_grupo(),null) != null)
        {
            fabcoracao.setLiked(true);
        }else {
            fabcoracao.setLiked(false);
        }
        // fab gets the same tint on both branches. Only the banner colour changes with temlink,
        // green for 1 and another colour for any other value.
        if(car.getTemlink() == 1){
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondText)));
            findViewById(R.id.bannertitulo).setBackgroundColor(getResources().getColor(R.color.verde));

        }else{
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondText)));
            findViewById(R.id.bannertitulo).setBackgroundColor(getResources().getColor(R.color.google2));

        }

        TextView tvwhatsapp = (TextView) findViewById(R.id.tv_whatsapp);
        // Each counter goes through format, and its TextView is updated only when the count is
        // non-zero, so a zero keeps the layout's own text. A count of 1500 shows as "1.5K".
        String pausewhatsapp = format(car.getPause());
        if(car.getPause() != 0){
            tvwhatsapp.setText(pausewhatsapp);
        }
        TextView tvfacebook = (TextView) findViewById(R.id.tv_facebook);
        String pausefacebook = format(car.getCliquesapp2());
        if(car.getCliquesapp2() !=0){tvfacebook.setText(pausefacebook);}

        TextView tvinstagram = (TextView) findViewById(R.id.tv_instagram);
        String pauseinstagram = format(car.getPrivacidade());
        if(car.getPrivacidade() != 0){tvinstagram.setText(pauseinstagram);}


        TextView tvdownload = (TextView) findViewById(R.id.tv_download);
        String pausedownload = format(car.getTemadmin());
        if(car.getTemadmin() != 0){tvdownload.setText(pausedownload);}


        TextView tvtwitter = (TextView) findViewById(R.id.tv_twitter);
        String pausetwitter = format(car.getDblock());
        if(car.getDblock() != 0){tvtwitter.setText(pausetwitter);}

        TextView tvCLIQUES = (TextView) findViewById(R.id.tv_cliques);
        String tvCLIQUES2 = format(car.getCliquesapp());
        if(car.getCliquesapp() != 0){tvCLIQUES.setText(tvCLIQUES2);}

        TextView tvlikes = (TextView) findViewById(R.id.tv_likes);
        String tvlikes2 = format(car.getLikex());
        if(car.getLikex() != 0){tvlikes.setText(tvlikes2);}


        progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);


        tv_data.setText(String.valueOf(car.getData()));

        // Every share button follows one pattern. If the video already sits in the external Movies
        // folder it is shared at once. Otherwise a download task first fetches it and shares it
        // when the download ends.
        bt_compartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path is built from external storage, the Movies directory and linkchat. It
                // matches the destination dww gives DownloadManager, so once a download completes,
                // exists() becomes true.
                String path = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
                String fullPath = Environment.getExternalStorageDirectory() +path;
                File file4 = new File(fullPath);
                if (file4.exists()) {

                    share();

                } else {
                    // Starts the download task that later calls share(). The URL passed to execute
                    // is not read, because doInBackground builds its own request in dww.
                    new DownloadFileFromURLshare().execute("http://www.zapvideos.example/videos/video/"+car.getLinkchat());

                }
            }
        });
        // Same check as the share button, but the file goes to sharetwitter(), or the download
        // task that ends by calling it.
        fabtwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
                String fullPath = Environment.getExternalStorageDirectory() +path;
                File file4 = new File(fullPath);
                if (file4.exists()) {
                    sharetwitter();

                } else {
                    new DownloadFileFromURLtwitter().execute("http://www.zapvideos.example/videos/video/"+car.getLinkchat());

                }
            }
        });

        // Same check, sending the file to sharewpp() or starting the download task that ends by
        // calling it.
        fabwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String path = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
                String fullPath = Environment.getExternalStorageDirectory() +path;
                File file4 = new File(fullPath);
                if (file4.exists()) {

                    sharewpp();


                } else {
                    new DownloadFileFromURLwpp().execute("http://www.zapvideos.example/videos/video/"+car.getLinkchat());

                }

            }




        });

        // Same check, sending the file to shareface() or starting the download task that ends by
        // calling it.
        fabfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String path = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
                String fullPath = Environment.getExternalStorageDirectory() +path;
                File file4 = new File(fullPath);
                if (file4.exists()) {

                    shareface();
                } else {
                    new DownloadFileFromURLface().execute("http://www.zapvideos.example/videos/video/"+car.getLinkchat());

                }

            }
        });
        // Same check, sending the file to shareinstagram() or starting the download task that ends
        // by calling it.
        fabinstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String path = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
                String fullPath = Environment.getExternalStorageDirectory() +path;
                File file4 = new File(fullPath);
                if (file4.exists()) {

                    shareinstagram();
                } else {
                    new DownloadFileFromURLinstagram().execute("http://www.zapvideos.example/videos/video/"+car.getLinkchat());

                }

            }
        });

        // The main FAB does exactly what the share button does, so both reach the general chooser
        // through share().
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            String path = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
            String fullPath = Environment.getExternalStorageDirectory() +path;
            File file4 = new File(fullPath);
            if (file4.exists()) {

                share();

            } else {
                new DownloadFileFromURLshare().execute("http://www.zapvideos.example/videos/video/"+car.getLinkchat());

            }

        }
    });
        // Opens the local file in an external viewer through shareampliar(). When the file is
        // missing, it downloads first and opens the viewer once the download has ended.
        fabvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String path = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
                String fullPath = Environment.getExternalStorageDirectory() +path;
                File file4 = new File(fullPath);
                if (file4.exists()) {

                    shareampliar();

                } else {
                    new DownloadFileFromURLampliar().execute("http://www.zapvideos.example/videos/video/"+car.getLinkchat());

                }
            }
        });


        // The back FAB only finishes the activity and leaves the favourite state unchanged.
        fabvoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        tvBrand.setText(car.getNome_grupo());
        tvDescription.setText(car.getDescription());
        // The description starts INVISIBLE only when three things hold: the device runs Lollipop
        // or later, this is a first creation, and isUsingTransition is already true. In every
        // other case it is VISIBLE.
        tvDescription.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                savedInstanceState == null && isUsingTransition ? View.INVISIBLE : View.VISIBLE);


        // The download button saves the video for the gallery. It sends the downloads counter
        // request whether the file already exists or a new download is queued.
        ivDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String path = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
                String fullPath = Environment.getExternalStorageDirectory() +path;

                File file = new File(fullPath);
                if (file.exists()) {


                    // When the file is already present no download is queued, so the Movies folder
                    // never gets a second copy.
                    Toast.makeText(FavVideoActivity.this, "Está disponível em seus vídeos na galeria!", Toast.LENGTH_SHORT).show();
                    String url = "http://www.zapvideos.example/appreligiao/package/apl/updatedownloads.php?id="+ car.getIdbanco_grupo();
                    new GetXMLTask().execute(url);

                }else {

                    try {
                        // This request shows a notification when it completes, while dww hides its
                        // own. The fields dm and enqueue are overwritten here too, so a polling
                        // thread that is still running switches to this download.
                        dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uri_down = Uri.parse("http://www.zapvideos.example/videos/video/" + car.getLinkchat());
                        DownloadManager.Request request_down = new DownloadManager.Request(uri_down);
                        request_down.setDescription("Iniciando download...");
                        request_down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        request_down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setAllowedOverRoaming(false).setTitle("ZapReligião - " + car.getNome_grupo()).setDescription("Vídeo de zapvideos.example").setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, car.getLinkchat());
                        enqueue = dm.enqueue(request_down);
                        Toast.makeText(FavVideoActivity.this, "Salvando em sua galeria...", Toast.LENGTH_SHORT).show();
                        String url = "http://www.zapvideos.example/appreligiao/package/apl/updatedownloads.php?id="+ car.getIdbanco_grupo();
                        new GetXMLTask().execute(url);
                    } catch (Exception e) {
                        // Any failure while queueing, such as storage being unavailable or a
                        // permission being refused, ends in this long toast. In that case no
                        // counter request is sent.
                        Toast.makeText(FavVideoActivity.this, "Não foi possível efetuar o download! Verifique seu armazenamento e aceite as permissões do aplicativo!", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });


        // Tapping the video shows a toast and does not toggle playback.
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(FavVideoActivity.this, "www.zapvideos.example", Toast.LENGTH_SHORT).show();

            }
        });

        // liked and unLiked keep the preference key and the database row in step, so showJSON and
        // the next onCreate both see the same favourite state.
        fabcoracao.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {


                // The stored value is the key itself. Readers only test whether the key exists.
                String fa = "id"+car.getIdbanco_grupo();
                SharedPreferences preferences1 = getSharedPreferences (GAME_PREFERENCES_FAV,0);
                SharedPreferences.Editor editor = preferences1.edit ( ) ;
                editor.putString ("id"+car.getIdbanco_grupo(), fa);
                editor.apply ( ) ;


                String nome_grupo = String.valueOf(car.getNome_grupo());
                String cat_grupo = String.valueOf(car.getCat_grupo());
                String categoria_grupo = String.valueOf(car.getCategoria_grupo());
                long idbanco_grupo = car.getIdbanco_grupo();
                String url_foto_grupo = String.valueOf(car.getUrl_foto());
                int tipoapp = car.getTipoapp();
                int temlink = car.getTemlink();
                int cliquesapp = car.getCliquesapp();
                String data = String.valueOf(car.getData());
                String linkchat = String.valueOf(car.getLinkchat());
                String desc = String.valueOf(car.getDescription());

                int pause = car.getPause();
                int privacidade = car.getPrivacidade();
                int like = car.getLikex();
                String linkType = car.getLinkchat2();
                int temadmin = car.getTemadmin();
                int cliquesapp2 = car.getCliquesapp2();
                // The three admin fields are stored as the literal "nulo" instead of the item's
                // values. showJSON overwrites them with server values on the next refresh.
                String adminnome = "nulo";
                String adminemail = "nulo";
                String adminnumero = "nulo";
                int dblock = car.getDblock();




                // Inserts a row with the item's fields. unLiked and the removal branch in showJSON
                // later find this row by idbanco_grupo.
                db.insertRegistro(nome_grupo, cat_grupo, categoria_grupo, idbanco_grupo, url_foto_grupo, tipoapp, temlink, cliquesapp, data, linkchat, desc, pause, privacidade, like, linkType, cliquesapp2, temadmin, adminnome, adminemail, adminnumero, dblock);

                TextView tvlikes = findViewById(R.id.tv_likes);
                int like2 = car.getLikex();
                // The screen shows the count plus one, but the text changes only while that sum is
                // under 1000. With likex 999 the sum 1000 is formatted but not shown, so "999"
                // stays on screen.
                int like3 = like2 + 1;
                String tvlikes2 = format(like3);
                if(like3 < 1000){tvlikes.setText(tvlikes2);}
                String url = "http://www.zapvideos.example/appreligiao/package/apl/updatelike.php?id="+ car.getIdbanco_grupo();
                new GetXMLTask().execute(url);

            }

            // Reverses liked: it drops the preference key, deletes the row by server id and sends
            // the decrement request.
            @Override
            public void unLiked(LikeButton likeButton) {

                SharedPreferences preferences1 = getSharedPreferences ( GAME_PREFERENCES_FAV,0);
                SharedPreferences.Editor editor = preferences1.edit ( ) ;
                editor.remove ("id"+car.getIdbanco_grupo());
                editor.apply ( ) ;
                db.deleteRegistroIdBanco(car.getIdbanco_grupo());
                TextView tvlikes = findViewById(R.id.tv_likes);
                // car is never changed, so this shows the count the item arrived with. That undoes
                // the plus one that liked displayed, under the same under-1000 rule.
                int like2 = car.getLikex();
                String tvlikes2 = format(like2);
                if(like2 < 1000){tvlikes.setText(tvlikes2);}

                String url = "http://www.zapvideos.example/appreligiao/package/apl/updatelikemenos.php?id="+ car.getIdbanco_grupo();
                new GetXMLTask().execute(url);

            }

        });

// Load an ad into the AdMob banner view.
        AdView adView = (AdView) findViewById(R.id.adView);
        // Requests a banner ad for the adView in the layout. Loading runs asynchronously and does
        // not block onCreate.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);





    }
    /**
     * Called from onResume. It picks the video source and starts playback, and every error is
     * caught and logged so the screen stays open.
     */
    public void carregarvideo(){

        try {

            String path = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
            String fullPath = Environment.getExternalStorageDirectory() +path;
            File file4 = new File(fullPath);
            // A downloaded file plays from storage through a FileProvider content URI. The
            // authority string must match the provider declared for this package.
            if (file4.exists()){


                String link_local = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
            String fullPath_uri = Environment.getExternalStorageDirectory()+link_local;
                Uri uri = FileProvider.getUriForFile(this, "app.com.asn.zapreligiao", new File(fullPath_uri));
                MediaController vidControl = new MediaController (this);
                vidControl.setMediaPlayer(video);
                vidControl.setPadding(0,0,0,700);

                video.setVideoURI (uri);
                video.start();
                video.requestFocus ( ) ;
                // Preparation finishes asynchronously after start(). Until then the progress views
                // stay up and the FABs hidden by onResume stay hidden.
                video.setOnPreparedListener (new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mMediaPlayer) {
                        progressBar2.setVisibility (View.GONE);
                        tv_p.setVisibility (View.GONE);
                        tv_p2.setVisibility (View.GONE);
                        fabvideo.show();
                        fab.show();
                        fabvoltar.show();
                        mMediaPlayer.setLooping (true);
                        // Removes FLAG_NOT_TOUCHABLE from the window once the video is ready, so
                        // touches are accepted again from this point.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                    }
                });


            }else {

                // Without a local copy the video streams over HTTPS from the server's video path,
                // named by linkchat.
                Uri uri = Uri.parse ("https://www.zapvideos.example/videos/video/" + car.getLinkchat ( ));
                MediaController vidControl = new MediaController (this);
                vidControl.setMediaPlayer(video);
                vidControl.setPadding(0,0,0,0);

                video.setVideoURI (uri);
                video.start();
                video.requestFocus ( ) ;
                video.setOnPreparedListener (new MediaPlayer.OnPreparedListener ( ) {
                    @Override
                    public void onPrepared(MediaPlayer mMediaPlayer) {
                        progressBar2.setVisibility (View.GONE);
                        tv_p.setVisibility (View.GONE);
                        tv_p2.setVisibility (View.GONE);
                        fabvideo.show();
                        fab.show();
                        fabvoltar.show();
                        mMediaPlayer.setLooping (true);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                    }
                });

            }


        } catch (Exception e) {
            // Log.e takes the exception message as its text, and the stack trace goes to standard
            // error.
            Log.e("Ops! Tente novamente!", e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * The request goes through the app's one Volley queue. Network errors are ignored, so the local
     * record stays as it was.
     */
    private void getData(){
        // Asks the server for the current copy of this item by its server id. The answer drives
        // showJSON's update or removal.
        String url = "http://www.zapvideos.example/appreligiao/getData.php?id="+car.getIdbanco_grupo();

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this callback on the main thread, so showJSON can build a dialog
                // directly.
                showJSON(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = NetworkConnection.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
    /**
     * Reads only the first entry of "result". An empty "result" leaves idbanco_grupob at its
     * previous value, 0 on the first call, so the removal branch below runs. Any other body that
     * fails to parse leaves the favourite as it is.
     */
    private void showJSON(String json){
        // Copies the first result into the b fields, then either refreshes the local row or
        // removes the favourite. Which one runs depends on the parsed server id.
        JSONArray result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.getJSONArray("result");
            JSONObject collegeData = result.getJSONObject(0);
            nome_grupob = collegeData.getString("nome_grupo");
            cat_grupob = collegeData.getString("cat_grupo");
            categoria_grupob = collegeData.getString("categoria_grupo");
            String imagem = collegeData.getString("url_foto");
            // The server returns only an image name, so the thumbnail folder URL is put in front
            // of it before storing.
            url_fotob = "http://www.zapvideos.example/imagens/thumb/" + imagem;
            idbanco_grupob = collegeData.getInt("idbanco_grupo");
            tipoappb = collegeData.getInt("tipoapp");
            temlinkb = collegeData.getInt("temlink");
            cliquesappb = collegeData.getInt("cliquesapp");
            datab = collegeData.getString("data");
            linkchatb = collegeData.getString("linkchat");
            descriptionb = collegeData.getString("descricao");
            pauseb = collegeData.getInt("pause");
            privacidadeb = collegeData.getInt("privacidade");
            likexb = collegeData.getInt("likex");
            linkchat2b = collegeData.getString("linkchat2");
            temadminb = collegeData.getInt("temadmin");
            adminnomeb = collegeData.getString("adminnome");
            adminemailb = collegeData.getString("adminemail");
            adminnumerob = collegeData.getString("adminnumero");
            cliquesapp2b = collegeData.getInt("cliquesapp2");
            // The server key is "block", but its value goes to dblockb and then into the dblock
            // column.
            dblockb = collegeData.getInt("block");

        } catch (JSONException e) {
            e.printStackTrace();
            // The method returns when "result" is absent, which leaves result null, or when some
            // field of a non-empty result fails. Only an empty array falls through to the id
            // check.
            if (result == null || result.length() > 0) {
                return;
            }
        }


        // A positive id means the server still has the item. A value of 0 or less, including the
        // starting 0, is handled as a removed item.
        if(idbanco_grupob > 0){

            // The first argument is car.getId_usuario(), and every other value comes from the
            // server copy, so the local favourite row shows the latest counters and text.
            db.updateRegistro(car.getId_usuario(), nome_grupob, cat_grupob, categoria_grupob, idbanco_grupob, url_fotob, tipoappb, temlinkb, cliquesappb, datab, linkchatb, descriptionb, pauseb, privacidadeb, likexb, linkchat2b, cliquesapp2b, temadminb, adminnomeb, adminemailb, adminnumerob, dblockb);


        }else{

            // the content no longer exists on the server: drop it from the favourites
            SharedPreferences preferences1 = getSharedPreferences ( GAME_PREFERENCES_FAV,0);
            SharedPreferences.Editor editor = preferences1.edit ( ) ;
            editor.remove ("id"+car.getIdbanco_grupo());
            editor.apply ( ) ;
            // The preference key is dropped first and then the database row by server id, the same
            // pair of changes that unLiked makes.
            db.deleteRegistroIdBanco(car.getIdbanco_grupo());

            AlertDialog.Builder builder = new AlertDialog.Builder (FavVideoActivity.this, R.style.MyDialogTheme);
            builder.setMessage ("Este conteúdo foi removido do aplicativo! Precisamos removê-lo dos seus favoritos!");
            builder.setIcon (R.mipmap.ic_launcher);
            // The dialog cannot be dismissed with back or an outside tap. Its only button starts
            // PrincipalActivity, and this activity is not finished.
            builder.setCancelable (false);
            builder.setPositiveButton ("Tudo bem", new DialogInterface.OnClickListener ( ) {
                @Override
                public void onClick(DialogInterface dialog, int id) {


                    Intent intent = new Intent(FavVideoActivity.this, PrincipalActivity.class);
                    startActivity(intent);

                }

            });
            AlertDialog alert = builder.create ( );
            alert.show();



        }
    }
    /**
     * Sends one GET request off the main thread and only logs the answer. The counter requests
     * across this screen use it without waiting for or checking any result.
     */
    private class GetXMLTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... urls) {
            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(urls[0]);

                urlConnection = (HttpURLConnection) url
                        .openConnection();

                // getResponseCode sends the request. The body is read only for HTTP 200, so
                // server_response stays null for any other status or an IOException.
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    server_response = readStream(urlConnection.getInputStream());
                    Log.v("CatalogClient", server_response);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // doInBackground always returns null, so onPostExecute reads the server_response field
            // instead of its parameter.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Logs the response body, or the text "null" when nothing was read.
            Log.e("Response", "" + server_response);


        }

    }




    /**
     * The server update request goes out before the null and file checks, so it is sent even when
     * nothing is shared. The read grant lets the chosen app open the content URI.
     */
    private void share(){

        // The content URI is built before the existence check, and it uses the same path that dww
        // downloads to.
        String link_local = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
        String fullPath = Environment.getExternalStorageDirectory()+link_local;
        Uri uri = FileProvider.getUriForFile(this, "app.com.asn.zapreligiao", new File(fullPath));

        String url = "http://www.zapvideos.example/appreligiao/package/apl/update.php?id="+ car.getIdbanco_grupo();
        new GetXMLTask().execute(url);

        // Sharing needs a non-null name and a file that is still on disk. Otherwise a short toast
        // appears, although the counter request has already gone out.
        if (car.getNome_grupo ( ) != null && new File(fullPath).exists()) {
            Intent intent = new Intent ( );
            intent.setAction (Intent.ACTION_SEND);

            intent.putExtra (Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://bit.ly/2U4YnVB");
            intent.setType ("video/*");
            intent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity (Intent.createChooser (intent, "Compartilhar com..."));

        } else {
            Toast.makeText (this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show ( );
        }

    }
    /**
     * Counts the share on the server first, then sends the file straight to one app by package
     * name, without a chooser.
     */
    private void sharewpp(){

        String link_local = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
        String fullPath = Environment.getExternalStorageDirectory()+link_local;
        Uri uri = FileProvider.getUriForFile(this, "app.com.asn.zapreligiao", new File(fullPath));
        String url = "http://www.zapvideos.example/appreligiao/package/apl/updatewhatsapp.php?id="+ car.getIdbanco_grupo();
        new GetXMLTask().execute(url);

        if (car.getNome_grupo ( ) != null && new File(fullPath).exists()) {
            try {
                //Check if package exists or not. If not then code
                //in catch block will be called
                this.getPackageManager().getPackageInfo("com.whatsapp", 0);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://bit.ly/2U4YnVB");
                // setPackage limits the intent to that one app. If it is missing, getPackageInfo
                // throws NameNotFoundException, which lands in the catch below together with any
                // failure of startActivity.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setType ("video/*");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(sendIntent);

            } catch (Exception e) {
                Toast.makeText(this, "Você não possui WhatsApp instalado!", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText (this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show ( );
        }

    }
    /**
     * Same flow as sharewpp, with its own counter request and target package. This intent is
     * started without the read-URI flag.
     */
    private void shareface(){

        String link_local = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
        String fullPath = Environment.getExternalStorageDirectory()+link_local;
        Uri uri = FileProvider.getUriForFile(this, "app.com.asn.zapreligiao", new File(fullPath));
        String url = "http://www.zapvideos.example/appreligiao/package/apl/updatefacebook.php?id="+ car.getIdbanco_grupo();
        new GetXMLTask().execute(url);

        if (car.getNome_grupo ( ) != null && new File(fullPath).exists()) {
            try {
                //Check if package exists or not. If not then code
                //in catch block will be called
                this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent.putExtra (Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://bit.ly/2U4YnVB");
                sendIntent.setPackage("com.facebook.katana");
                sendIntent.setType ("video/*");
                startActivity(sendIntent);

            } catch (Exception e) {
                Toast.makeText(this, "Você não possui Facebook instalado!", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText (this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show ( );
        }
    }
    /**
     * Same flow as sharewpp, but the package-limited intent is wrapped in a chooser with its own
     * title.
     */
    private void sharetwitter(){

        String link_local = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
        String fullPath = Environment.getExternalStorageDirectory()+link_local;
        Uri uri = FileProvider.getUriForFile(this, "app.com.asn.zapreligiao", new File(fullPath));
        String url = "http://www.zapvideos.example/appreligiao/package/apl/updatetwitter.php?id="+ car.getIdbanco_grupo();
        new GetXMLTask().execute(url);

        if (car.getNome_grupo ( ) != null && new File(fullPath).exists()) {
            try {
                //Check if package exists or not. If not then code
                //in catch block will be called
                this.getPackageManager().getPackageInfo("com.twitter.android", 0);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent.putExtra (Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://bit.ly/2U4YnVB");
                sendIntent.setPackage("com.twitter.android");
                sendIntent.setType ("video/*");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity (Intent.createChooser (sendIntent, "Compartilhar no Twitter..."));

            } catch (Exception e) {
                Toast.makeText(this, "Você não possui Twitter instalado!", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText (this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show ( );
        }
    }
    /**
     * Same flow as sharewpp, with its own counter request and target package.
     * FLAG_ACTIVITY_NEW_TASK is added instead of the read grant.
     */
    private void shareinstagram(){

        String link_local = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
        String fullPath = Environment.getExternalStorageDirectory()+link_local;
        Uri uri = FileProvider.getUriForFile(this, "app.com.asn.zapreligiao", new File(fullPath));
        String url = "http://www.zapvideos.example/appreligiao/package/apl/updateinstagram.php?id="+ car.getIdbanco_grupo();
        new GetXMLTask().execute(url);

        if (car.getNome_grupo ( ) != null && new File(fullPath).exists()) {
            try {
                //Check if package exists or not. If not then code
                //in catch block will be called
                this.getPackageManager().getPackageInfo("com.instagram.android", 0);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent.putExtra (Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://bit.ly/2U4YnVB");
                sendIntent.setPackage("com.instagram.android");
                sendIntent.setType ("video/*");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sendIntent);

            } catch (Exception e) {
                Toast.makeText(this, "Você não possui Instagram instalado!", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText (this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show ( );
        }
    }
    /**
     * Opens the downloaded file in an external video viewer. It does nothing but show a toast when
     * the file is missing.
     */
    private void shareampliar(){
        String path = "/"+Environment.DIRECTORY_MOVIES+"/"+car.getLinkchat();
        String fullPath = Environment.getExternalStorageDirectory() +path;

        File file = new File(fullPath);
        if (file.exists()) {

            // setDataAndType replaces the URL given to the constructor. The viewer therefore
            // receives the local file as a content URI, with the grant to read it.
            Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.zapvideos.example/videos/video/"+car.getLinkchat()));
            t.setDataAndType (FileProvider.getUriForFile(this, "app.com.asn.zapreligiao", file), "video/mp4");
            t.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity (t);
        }else{

            Toast.makeText(this, "Ops! Primeiro baixe o vídeo por favor!", Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Each download task follows one sequence. onPreExecute shows progressBar3, doInBackground
     * queues the file through dww, and onPostExecute starts a thread that waits until
     * DownloadManager reports the download finished before running the follow-up action on the UI
     * thread.
     */
    private class DownloadFileFromURLampliar extends AsyncTask<String, String, String> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("Starting download");
            progressBar3.setVisibility(View.VISIBLE);

        }
        @Override
        protected String doInBackground(String... f_url) {
            try {

                // dww only queues the request and returns. When doInBackground ends, the file is
                // still downloading, and the polling thread covers that gap.
                dww ( );


            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String message) {

            // This prints when queueing is done, not when the file has arrived.
            System.out.println("Downloaded");
            // Same scheme as the other download tasks. Until the download has ended it waits in
            // steps of 4 s when temlink is 1 and 10 s otherwise, off the UI thread, then returns to
            // the UI thread to hide progressBar3 and open the player.
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    int videolike = car.getTemlink();
                    if (videolike == 1) {
                        try {
                            // Here this is the anonymous Thread itself. Its monitor is held so
                            // wait is legal, and since nothing notifies it, each wait runs its
                            // full time before isDownloading is checked again.
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(4000);
                                // If isDownloading already reports false at the first check, this
                                // runs at once with no wait.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar3.setVisibility(View.INVISIBLE);
                                        shareampliar();
                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            // An interrupt skips the UI step, so progressBar3 stays visible and
                            // shareampliar is not called.
                            e.printStackTrace();
                        }
                    }else {
                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(10000);
                                // runOnUiThread() is a method of Activity, it invokes the UI thread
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

            mThread.start();
        }


    }

    /**
     * The share task differs from the others only in its wait times when temlink is not 1. There
     * the pause length comes from parsing linkchat2.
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

                dww ( );


            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

            protected void onPostExecute(String message) {

                System.out.println("Downloaded");
                // Pause before sharing, repeated until the download has ended. It is 4 s when
                // temlink is 1. Otherwise it depends on the size parsed from linkchat2: over 50
                // waits 7 s, over 3 waits 30 s, and 3 or less waits 15 s.
                Thread mThread = new Thread() {
                    @Override
                    public void run() {
                        int videolike = car.getTemlink();


                        if (videolike == 1) {
                            try {
                                // The wait runs on this thread's own monitor with nothing
                                // notifying it, so each pass waits the full 4 s before
                                // isDownloading is checked again.
                                synchronized (this) {
                                    while (UtilTCM.isDownloading(dm, enqueue)) wait( 4000 );
                                    runOnUiThread (new Runnable ( ) {
                                        @Override
                                        public void run() {
                                            progressBar3.setVisibility (View.INVISIBLE);
                                            // share() runs on the UI thread once the file exists,
                                            // and it sends its own counter request at that point.
                                            share();


                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }else{ String linkx = car.getLinkchat2();
                            // linkchat2 holds the video size; the last three characters are the unit
                            double p = Double.parseDouble(linkx.substring(0, linkx.length() - 3));
                            // The cast drops the fraction, so 50.9 becomes 50 and falls into the
                            // 30 s branch, not the 7 s one.
                            int linkz = (int) p;
                            if(linkz > 50){

                                try {
                                    synchronized (this) {
                                        while (UtilTCM.isDownloading(dm, enqueue)) wait( 7000 );
                                        runOnUiThread (new Runnable ( ) {
                                            @Override
                                            public void run() {
                                                progressBar3.setVisibility (View.INVISIBLE);
                                                share();


                                            }
                                        });
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            } else if(linkz > 3) {

                                try {
                                    synchronized (this) {
                                        while (UtilTCM.isDownloading(dm, enqueue)) wait( 30000 );
                                        runOnUiThread (new Runnable ( ) {
                                            @Override
                                            public void run() {
                                                progressBar3.setVisibility (View.INVISIBLE);
                                                share();


                                            }
                                        });
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }else{

                                try {
                                    synchronized (this) {
                                        while (UtilTCM.isDownloading(dm, enqueue)) wait( 15000 );
                                        runOnUiThread (new Runnable ( ) {
                                            @Override
                                            public void run() {
                                                progressBar3.setVisibility (View.INVISIBLE);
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
                mThread.start();
            }

        }

    /**
     * Download then shareface. It waits 4 s per check when temlink is 1 and 10 s otherwise.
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

                dww ( );


            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String message) {

            System.out.println("Downloaded");
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    int videolike = car.getTemlink();
                    // With temlink 1 each check is followed by a 4 s wait on the thread's own
                    // monitor until the download ends.
                    if (videolike == 1) {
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
                    }else {
                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(10000);
                                // runOnUiThread() is a method of Activity, it invokes the UI thread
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

            mThread.start();
        }
    }
    /**
     * Download then sharetwitter, with the same 4 s or 10 s polling as the face task.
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

                dww ( );


            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String message) {

            System.out.println("Downloaded");
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    int videolike = car.getTemlink();
                    if (videolike == 1) {
                        try {
                            // Same wait loop as the other tasks, polling dm with the latest
                            // enqueue id.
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
                    }else {
                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(10000);
                                // runOnUiThread() is a method of Activity, it invokes the UI thread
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

            mThread.start();
        }
    }
    /**
     * Download then sharewpp. Its wait choice copies the share task: 4 s when temlink is 1,
     * otherwise 7, 30 or 15 s taken from linkchat2.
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

                dww ( );


            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        /**
         * doInBackground never calls publishProgress, so this empty override is never invoked.
         */
        @Override
        protected void onProgressUpdate(String... values) {
        }

        protected void onPostExecute(String message) {

            System.out.println("Downloaded");
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    int videolike = car.getTemlink();
                    if (videolike == 1) {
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
                    } else{
                        String linkx = car.getLinkchat2();
                        // linkchat2 holds the video size; the last three characters are the unit
                        double p = Double.parseDouble(linkx.substring(0, linkx.length() - 3));
                        int linkz = (int) p;
                        if(linkz > 50){

                            try {
                                synchronized (this) {
                                    while (UtilTCM.isDownloading(dm, enqueue)) wait( 7000 );
                                    runOnUiThread (new Runnable ( ) {
                                        @Override
                                        public void run() {
                                            progressBar3.setVisibility (View.INVISIBLE);
                                            sharewpp();


                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        } else if(linkz > 3) {

                            try {
                                synchronized (this) {
                                    while (UtilTCM.isDownloading(dm, enqueue)) wait( 30000 );
                                    runOnUiThread (new Runnable ( ) {
                                        @Override
                                        public void run() {
                                            progressBar3.setVisibility (View.INVISIBLE);
                                            sharewpp();


                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }else{

                            try {
                                synchronized (this) {
                                    while (UtilTCM.isDownloading(dm, enqueue)) wait( 15000 );
                                    runOnUiThread (new Runnable ( ) {
                                        @Override
                                        public void run() {
                                            progressBar3.setVisibility (View.INVISIBLE);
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

            mThread.start();
        }
    }
    /**
     * Download then shareinstagram, with the same 4 s or 10 s polling as the face task.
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

                dww ( );


            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String message) {

            System.out.println("Downloaded");
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    int videolike = car.getTemlink();
                    if (videolike == 1) {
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
                    }else {
                        try {
                            synchronized (this) {
                                while (UtilTCM.isDownloading(dm, enqueue)) wait(10000);
                                // runOnUiThread() is a method of Activity, it invokes the UI thread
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

            mThread.start();
        }
    }

    /**
     * Queues the video into the public Movies folder under its linkchat name, the same path every
     * click handler checks. It runs on the download tasks' background threads and stores the
     * request id in enqueue for polling.
     */
    private void dww() {
        System.out.println("Downloading");

        dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri_down = Uri.parse("http://www.zapvideos.example/videos/video/" + car.getLinkchat());
        DownloadManager.Request request_down = new DownloadManager.Request(uri_down);
        request_down.setDescription("Iniciando download...");
        request_down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // The notification is hidden and roaming is refused. Mobile data and Wi-Fi are both
        // allowed.
        request_down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN).setAllowedOverRoaming(false).setTitle("ZapReligião - " + car.getNome_grupo()).setDescription("Vídeo de zapvideos.example").setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, car.getLinkchat());
        enqueue = dm.enqueue(request_down);
    }

    /**
     * Activity results are ignored, and super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Inflates the menu and links its SearchView to this activity's searchable configuration.
     * Returning true keeps the menu on screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_car_activity, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_searchable_activity);
        SearchView searchView;
        // Before Honeycomb the action view is reached through MenuItemCompat. Both branches cast
        // to the AppCompat SearchView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            searchView = (SearchView) searchMenuItem.getActionView();
        } else {
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        }
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.search_hint));

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up/Home item is handled, and it finishes the activity. The method returns true
        // for every item, so the superclass never sees any selection.
        switch (item.getItemId()) {

            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                break;

        }
        return true;
    }


    /**
     * The parcelable is stored after the superclass state, under the key onCreate reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored first in onCreate under the same "car" key.
        outState.putParcelable("car", car);
    }

    /**
     * The item is refreshed from the server and playback restarts every time the screen comes to
     * the front, not just on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume ( );
        getData();
        carregarvideo ( );

        // The hide calls run before onPrepared can fire, because preparation reports back later on
        // the main thread. The FABs therefore stay hidden until the video is ready.
        fabvideo.hide();
        fab.hide();
        fabvoltar.hide();


    }




    /**
     * Shortens a count to at most four characters. Values under 1000, including every negative,
     * come back unchanged.
     */
    public static String format(long value) {

        if(value < 1000) return String.valueOf(value);
        String string = String.valueOf(value);


        // magnitude counts complete groups of three digits after the first digit, and digits is
        // the length of the leading group. For 25000 the string has 5 characters, so magnitude is
        // 1, digits is 2, and the result is "25K".
        int magnitude = (string.length() - 1) / 3;
        int digits = (string.length() - 1) % 3 + 1;

        char[] buffer = new char[4];
        for(int i = 0; i < digits; i++) buffer[i] = string.charAt(i);
        // A single leading digit gets one decimal unless that decimal is 0. So 1500 becomes "1.5K"
        // and 1000000 becomes "1M".
        if(digits == 1 && string.charAt(digits) != '0') {
            buffer[digits++] = '.';
            buffer[digits++] = string.charAt(1);
        }
        // The suffix fills the last used slot, so the buffer of four holds at most three digit or
        // point characters plus the unit.
        buffer[digits++] = SUFFIXES[magnitude-1];

        return new String(buffer, 0, digits);
    }
    /**
     * Reads the whole stream as text with the default charset and returns it. On an IOException it
     * returns what was read so far.
     */
    private String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        String line;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a multi-line body comes back as one joined line.
                sb.append( line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    // Closing the reader also closes the connection's input stream that it wraps.
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }

        return sb.toString();
    }


}
