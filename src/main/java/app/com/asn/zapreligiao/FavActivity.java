/*
 * Shows one saved favourite item and keeps it in step with the server. onCreate takes the
 * ItemLogin from the saved state or the launching intent, fills the views from it (counters
 * abbreviated by format) and wires buttons that share or download the image. Each of these buttons
 * also fires a one-shot GetXMLTask GET that bumps a server counter. The like button adds or
 * removes the item in two local stores together: a key in the "fav" preferences and a DbController
 * row. Each onResume calls getData, whose reply goes to showJSON, which either rewrites that row
 * or, when the server no longer has the item, deletes both entries and sends the user to
 * PrincipalActivity.
 */
package app.com.asn.zapreligiao;

import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import app.com.asn.zapreligiao.datacontroller.DbController;
import app.com.asn.zapreligiao.datamodel.ItemLogin;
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
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavActivity extends AppCompatActivity {

    /**
     * Name of the preferences file. Each favourite is one key, "id" followed by the item's server
     * id; liked writes it, unLiked and showJSON remove it, and onCreate reads it to set the
     * heart's state.
     */
    public static final String GAME_PREFERENCES_FAV = "fav";

    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView ivCar;
    /**
     * Like the fields after it up to dblock, filled by showJSON from the server reply (here
     * already turned into a full thumbnail URL). They are only read when showJSON passes them to
     * updateRegistro.
     */
    private String url_foto;
    private AdView mAdView;
    private MaterialDialog mMaterialDialog;
    private LikeButton fabcoracao;
    /**
     * The item on screen. onCreate sets it from saved state or intent extras and finishes early
     * when neither has it; getData and every click handler read it without a null check.
     */
    private ItemLogin car;
    private TextView tvDescription;
    private TextView tvTestDrive;
    private Button btTestDrive;
    private String description;
    private String nome_grupo;
    private String cat_grupo;
    private String categoria_grupo;
    private int idbanco_grupo;
    private int tipoapp;
    private int temlink;
    private int cliquesapp;
    private String linkchat;
    private String data;
    private int pause;
    private int privacidade;
    private int likex;
    private int cliquesapp2;
    private int temadmin;
    private String adminNome;
    private String adminNumero;
    private String adminEmail;
    /**
     * dm and enqueue are set only by the download button; enqueue holds the id DownloadManager
     * returned for the most recent request.
     */
    private DownloadManager dm;
    private String linkchat2;
    private long enqueue;
    private int dblock;


    /**
     * Becomes true only in the shared-element enter transition's onTransitionStart; onCreate reads
     * it when choosing the description's first visibility.
     */
    private boolean isUsingTransition = false;
    /**
     * Scene root for the Slide transitions that reveal the description and that run on back press.
     */
    private ViewGroup mRoot;
    /**
     * Indexed by highestPlace - 1 in format: one group of three digits past the leading group
     * gives 'K', two give 'M', and so on up to 'E', which covers the 19 digits of the largest
     * long.
     */
    private static final char[] SUFFIXES = { 'K', 'M', 'G', 'T', 'P', 'E' };
    /**
     * Built at construction with this activity as context, so it exists before onCreate runs;
     * liked, unLiked and showJSON all write through it.
     */
    final DbController db = new DbController(this);
    private Toolbar mToolbarBottom;

    /**
     * Fetches the server copy of this item by car's id and passes the body to showJSON. Request
     * errors are ignored, so the local copy stays as it was. The request goes through the app's one
     * Volley queue.
     */
    private void getData()
    {
        // The item's server id goes in the query string, so car must already be set, which
        // onCreate does before onResume calls this.
        String url = "http://www.photoshare.example/appreligiao/getData.php?id="+car.getIdbanco_grupo();
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Volley delivers the listener on the main thread, so showJSON may change
                        // fields and show a dialog directly.
                        showJSON(s);
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        RequestQueue requestQueue = NetworkConnection.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }


    /**
     * Reads only the first element of the "result" array into the fields, then syncs the local
     * favourite with it. An empty array or a malformed body throws JSONException, which is only
     * logged; after a malformed body the favourite is left as it is.
     */
    private void showJSON(String json) {
        JSONObject result = null;
        JSONArray jsonArray = null;
        try {
            // Expects an object whose "result" array holds the item as its first element; any
            // further elements are never read.
            JSONObject jsonObject = new JSONObject(json);
            jsonArray = jsonObject.getJSONArray("result");
            result = jsonArray.getJSONObject(0);

            // Fields are assigned one by one, so if a later key is missing, those before it
            // already hold the new values when the catch returns.
            nome_grupo = result.getString("nome_grupo");
            cat_grupo = result.getString("cat_grupo");
            categoria_grupo = result.getString("categoria_grupo");
            // The server sends only a file name, which is prefixed here into a full thumbnail URL
            // before it is stored.
            url_foto = "http://www.photoshare.example/imagens/thumb/" + result.getString("url_foto");
            idbanco_grupo = result.getInt("idbanco_grupo");
            tipoapp = result.getInt("tipoapp");
            temlink = result.getInt("temlink");
            cliquesapp = result.getInt("cliquesapp");
            data = result.getString("data");
            linkchat = result.getString("linkchat");
            description = result.getString("descricao");
            pause = result.getInt("pause");
            privacidade = result.getInt("privacidade");
            likex = result.getInt("likex");
            linkchat2 = result.getString("linkchat2");
            temadmin = result.getInt("temadmin");
            adminNome = result.getString("adminnome");
            adminEmail = result.getString("adminemail");
            adminNumero = result.getString("adminnumero");
            cliquesapp2 = result.getInt("cliquesapp2");
            dblock = result.getInt("block");
        } catch (JSONException e) {
            e.printStackTrace();
            // Falls through only when the array parsed but is empty, since getJSONObject(0) then
            // throws with jsonArray set and a length of 0. An unparseable body or a missing
            // "result" leaves jsonArray null, and a missing key in a present element leaves a
            // length above 0; both cases return here.
            if (jsonArray == null || jsonArray.length() > 0) {
                return;
            }
        }
        // A positive id means the server still has the item, so the local favourite row is
        // overwritten with the fresh values. An empty result leaves idbanco_grupo at its earlier
        // value. That value is 0 on the first load, so the item is then treated as removed.
        if(idbanco_grupo>0) {
            // Updates the row identified by car's user id with every parsed value; the three admin
            // strings come from the server here, while liked stores the literal "nulo" for them.
            db.updateRegistro(car.getId_usuario(), nome_grupo, cat_grupo, categoria_grupo, idbanco_grupo, url_foto, tipoapp,
                    temlink, cliquesapp, data, linkchat, description, pause, privacidade, likex, linkchat2, cliquesapp2,
                    temadmin, adminNome, adminEmail, adminNumero, dblock);
        }
        else {
            SharedPreferences settings;
            settings = getSharedPreferences(GAME_PREFERENCES_FAV, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Same key that liked writes and onCreate reads, so the heart shows unliked on the
            // next open.
            editor.remove("id"+car.getIdbanco_grupo());
            editor.apply();

            // Deletes by server id, the same way unLiked does.
            db.deleteRegistroIdBanco(car.getIdbanco_grupo());

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setMessage("Este conteúdo foi removido do aplicativo! Precisamos removê-lo dos seus favoritos!");
            builder.setIcon(R.mipmap.ic_launcher);
            // Not cancelable, so back or an outside tap cannot dismiss it; the button is the only
            // way out.
            builder.setCancelable(false);
            builder.setPositiveButton("Tudo bem", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Opens the main screen; this activity is not finished here, so it stays on
                    // the back stack beneath it.
                    Intent i = new Intent(FavActivity.this, PrincipalActivity.class);
                    startActivity(i);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested before any content is set, so it applies from the first layout;
        // any failure is swallowed and the activity carries on windowed.
        try{
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch(Exception e)
        {

        }


        // Window transitions must be set before content is added, which is why this block runs
        // ahead of super.onCreate and setContentView. Explode on enter and Fade on return, each
        // 200 ms, apply only from Lollipop on, where these classes exist.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            explode.setDuration(200);
            Fade fade = new Fade();
            fade.setDuration(200);
            getWindow().setEnterTransition(explode);
            getWindow().setReturnTransition(fade);


            // The shared-element transition comes from a resource; the listener lets the
            // description be revealed only once the shared image has finished moving.
            Transition transition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.transitions);
            getWindow().setSharedElementEnterTransition(transition);

            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    isUsingTransition = true;
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // tvDescription and mRoot are looked up later in onCreate, but this callback
                    // runs after the transition ends, by which point onCreate has assigned both.
                    TransitionManager.beginDelayedTransition(mRoot, new Slide());
                    tvDescription.setVisibility(View.VISIBLE);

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
        // super.onCreate comes after the window setup above and before any view lookup.
        super.onCreate(savedInstanceState);

        // Fresco is initialized on every create, before setContentView inflates the layout.
        Fresco.initialize(this);

        // screenHeightDp is the current available height in dp. Above 716 the taller layout is
        // used, e.g. 800 dp gives activity_fav2 and 640 dp gives activity_fav; both layouts must
        // declare every id looked up below.
        final int height = getResources().getConfiguration().screenHeightDp;
        if(height>716){
            setContentView(R.layout.activity_fav2);
        }else {
            setContentView(R.layout.activity_fav);
        }

        // Saved state wins over the intent, so after a rotation or process restore the item stored
        // by onSaveInstanceState is used. With neither, the activity toasts, finishes and returns
        // before any code can read a null car.
        if (savedInstanceState != null) {
            car = savedInstanceState.getParcelable("car");
        } else {
            if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getParcelable("car") != null) {
                car = getIntent().getExtras().getParcelable("car");
            }
            else
            {
                Toast.makeText(this, "Fail!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }


        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbarLayout.setTitle(car.getNome_grupo());

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle(car.getNome_grupo());
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRoot = (ViewGroup) findViewById(R.id.ll_tv_description);

        tvDescription = (TextView)findViewById(R.id.tv_description);

        ivCar = (ImageView) findViewById(R.id.iv_car);

        TextView tvBrand = (TextView) findViewById(R.id.tv_brand);

        Button btShare = (Button) findViewById(R.id.bt_share);

        ImageView facebook = (ImageView) findViewById(R.id.facebook);
        ImageView instagram = (ImageView) findViewById(R.id.instagram);
        ImageView whatsapp = (ImageView) findViewById(R.id.ic_whatsapp);
        ImageView download = (ImageView) findViewById(R.id.iv_download);
        ImageView twitter = (ImageView) findViewById(R.id.twitter);
        fabcoracao = (LikeButton) findViewById(R.id.fabcoracao);

        TextView tvdata = (TextView) findViewById(R.id.tv_data);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = 0;

        try {
            width = size.x;
        } catch (Exception ignore) {
            width = display.getWidth();
        }

        SharedPreferences settings;
        settings = getSharedPreferences(GAME_PREFERENCES_FAV, MODE_PRIVATE);
        // Favourite state comes only from the preferences key, not from the database row; any
        // non-null value means liked.
        String id = settings.getString("id"+car.getIdbanco_grupo(), null);

        if(id != null)
        {
            fabcoracao.setLiked(true);
        }
        else
        {
            fabcoracao.setLiked(false);
        }

        TextView tvwhatsapp = (TextView) findViewById(R.id.tv_whatsapp);
        // Each counter goes through format and is shown only when non-zero, so a zero count keeps
        // the layout's own text. E.g. a getPause value of 1500 shows as "1.5K" in tv_whatsapp;
        // each view reads the getter paired with it here, not one of matching name.
        String pausewhatsapp = format(car.getPause());
        if(car.getPause()!=0) {
            tvwhatsapp.setText(pausewhatsapp);
        }

        TextView tvfacebook = (TextView) findViewById(R.id.tv_facebook);
        String pausefacebook = format(car.getCliquesapp2());
        if(car.getCliquesapp2()!=0) {
            tvfacebook.setText(pausefacebook);
        }

        TextView tvinstagram = (TextView) findViewById(R.id.tv_instagram);
        String pauseinstagram = format(car.getPrivacidade());
        if(car.getPrivacidade()!=0) {
            tvinstagram.setText(pauseinstagram);
        }

        TextView tvdownload = (TextView) findViewById(R.id.tv_download);
        String pausedownload = format(car.getTemadmin());
        if(car.getTemadmin()!=0) {
            tvdownload.setText(pausedownload);
        }

        TextView tvtwitter = (TextView) findViewById(R.id.tv_twitter);
        String pausetwitter = format(car.getDblock());
        if(car.getDblock()!=0) {
            tvtwitter.setText(pausetwitter);
        }

        TextView thubexio = (TextView) findViewById(R.id.tv_cliques);
        String pausethubexio = format(car.getCliquesapp());
        if(car.getCliquesapp()!=0){
        thubexio.setText(pausethubexio);
        }
        TextView thubexlikes = (TextView) findViewById(R.id.tv_likes);
        String pausethubexlikes = format(car.getLikex());
        if(car.getLikex()!=0){
            thubexlikes.setText(pausethubexlikes);
        }
        // String.valueOf turns a null date into the text "null" instead of throwing.
        tvdata.setText(String.valueOf(car.getData()));
        ImageView fotoMenu = (ImageView)findViewById(R.id.imageView);

        // Loads the image into ivCar, with a placeholder while loading and an error drawable on
        // failure; every share handler later copies whatever drawable ivCar holds at click time.
        Picasso.with(this)
                .load(car.getUrl_foto())
                .placeholder(R.drawable.load)
                .error(R.drawable.indisponivel)
                .into(ivCar);

        // Shares through the system chooser. The counter request goes out first, whether or not
        // the share then succeeds.
        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fire-and-forget: the reply is only logged, and a new task is made per click
                // because an AsyncTask can run only once.
                String objectId = "http://www.photoshare.example/appreligiao/package/apl/update.php?id="+car.getIdbanco_grupo();
                GetXMLTask task2 = new GetXMLTask();
                task2.execute(objectId);

                // Null when ivCar holds no BitmapDrawable or the file could not be written; then
                // only the retry toast shows.
                Uri uri = getLocalBitmapUri(ivCar);
                if(uri!=null){
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://www.photoshare.example/app");
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Compartilhar com..."));
                }
                else
                {
                    Toast.makeText(FavActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }

                ProgressBar mProgress = (ProgressBar) findViewById(R.id.progressBar);
                // Animates progress 0 to 500 and back to 0 over two seconds with deceleration;
                // ProgressBar clamps values above its max, so with a max of 100 the bar fills and
                // then empties.
                ObjectAnimator animation = ObjectAnimator.ofInt (mProgress, "progress", 0, 500, 0);
                animation.setDuration (2000); //in milliseconds
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
            }

            // Copies the displayed bitmap into a new PNG in the app's external pictures folder,
            // named with the current millis so each share gets its own file, and wraps it in a
            // content URI. The quality argument has no effect for PNG. FileProvider needs a
            // provider declared with this authority whose paths cover that folder.
            public Uri getLocalBitmapUri(ImageView imageView) {
                // Extract Bitmap from ImageView drawable
                Drawable drawable = imageView.getDrawable();
                Bitmap bmp = null;
                if (drawable instanceof BitmapDrawable){
                    bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                } else {
                    return null;
                }
                // Store image in the app's external pictures directory
                Uri bmpUri = null;
                try {
                    File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    bmpUri = FileProvider.getUriForFile(FavActivity.this, "app.com.asn.zapreligiao", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bmpUri;
            }

        });


        // Same steps as the share button, but the intent is sent straight to one app through
        // setPackage. getPackageInfo throws when that package is not installed; that and a failed
        // startActivity both land in the catch and show the not-installed toast.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each share target has its own counter endpoint, so the server counts shares per
                // target app.
                String objectId = "http://www.photoshare.example/appreligiao/package/apl/updatewhatsapp.php?id="+car.getIdbanco_grupo();
                GetXMLTask task = new GetXMLTask();
                task.execute(objectId);

                Uri uri = getLocalBitmapUri(ivCar);
                if(uri!=null) {
                    try {
                        getPackageManager().getPackageInfo("com.whatsapp", 0);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://www.photoshare.example/app");
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.setType("image/*");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(FavActivity.this, "Você não possui WhatsApp instalado!", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(FavActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }

                ProgressBar mProgress = (ProgressBar) findViewById(R.id.progressBar);
                ObjectAnimator animation = ObjectAnimator.ofInt (mProgress, "progress", 0, 500, 0);
                animation.setDuration (2000); //in milliseconds
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
            }

            public Uri getLocalBitmapUri(ImageView imageView) {
                // Extract Bitmap from ImageView drawable
                Drawable drawable = imageView.getDrawable();
                Bitmap bmp = null;
                if (drawable instanceof BitmapDrawable){
                    bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                } else {
                    return null;
                }
                // Store image in the app's external pictures directory
                Uri bmpUri = null;
                try {
                    File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    bmpUri = FileProvider.getUriForFile(FavActivity.this, "app.com.asn.zapreligiao", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bmpUri;
            }

        });

        // Like the handler above, but startActivity gets a chooser with its own title; with
        // setPackage set, the chooser can only list that package's matching activities.
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String objectId = "http://www.photoshare.example/appreligiao/package/apl/updatetwitter.php?id="+car.getIdbanco_grupo();
                GetXMLTask task = new GetXMLTask();
                task.execute(objectId);

                Uri uri = getLocalBitmapUri(ivCar);
                if(uri!=null) {
                    try {
                        getPackageManager().getPackageInfo("com.twitter.android", 0);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://www.photoshare.example/app");
                        shareIntent.setPackage("com.twitter.android");
                        shareIntent.setType("image/*");
                        startActivity(Intent.createChooser(shareIntent, "Compartilhar no Twitter..."));
                    } catch (Exception e) {
                        Toast.makeText(FavActivity.this, "Você não possui Twitter instalado!", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(FavActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }

                ProgressBar mProgress = (ProgressBar) findViewById(R.id.progressBar);
                ObjectAnimator animation = ObjectAnimator.ofInt (mProgress, "progress", 0, 500, 0);
                animation.setDuration (2000); //in milliseconds
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
            }

            public Uri getLocalBitmapUri(ImageView imageView) {
                // Extract Bitmap from ImageView drawable
                Drawable drawable = imageView.getDrawable();
                Bitmap bmp = null;
                if (drawable instanceof BitmapDrawable){
                    bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                } else {
                    return null;
                }
                // Store image in the app's external pictures directory
                Uri bmpUri = null;
                try {
                    File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    bmpUri = FileProvider.getUriForFile(FavActivity.this, "app.com.asn.zapreligiao", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bmpUri;
            }

        });

        // Same single-app share flow, with this package and its own counter endpoint.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String objectId = "http://www.photoshare.example/appreligiao/package/apl/updatefacebook.php?id="+car.getIdbanco_grupo();
                GetXMLTask task2 = new GetXMLTask();
                task2.execute(objectId);

                Uri uri = getLocalBitmapUri(ivCar);
                if(uri!=null) {
                    try{
                        getPackageManager().getPackageInfo("com.facebook.katana",  0);
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        i.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://www.photoshare.example/app");
                        i.setPackage("com.facebook.katana");
                        i.setType("image/*");
                        startActivity(i);
                    }
                    catch(Exception e){
                        Toast.makeText(FavActivity.this, "Você não possui Facebook instalado!", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(FavActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }

                ProgressBar mProgress = (ProgressBar) findViewById(R.id.progressBar);
                ObjectAnimator animation = ObjectAnimator.ofInt (mProgress, "progress", 0, 500, 0);
                animation.setDuration (2000); //in milliseconds
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
            }

            public Uri getLocalBitmapUri(ImageView imageView) {
                // Extract Bitmap from ImageView drawable
                Drawable drawable = imageView.getDrawable();
                Bitmap bmp = null;
                if (drawable instanceof BitmapDrawable){
                    bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                } else {
                    return null;
                }
                // Store image in the app's external pictures directory
                Uri bmpUri = null;
                try {
                    File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    bmpUri = FileProvider.getUriForFile(FavActivity.this, "app.com.asn.zapreligiao", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bmpUri;
            }
        });

        // Tapping the image only shows a short toast with the site's name.
        ivCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(FavActivity.this, "www.photoshare.example", Toast.LENGTH_SHORT).show();
            }
        });

        // Same single-app share flow again, with this package and its own counter endpoint.
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String objectId = "http://www.photoshare.example/appreligiao/package/apl/updateinstagram.php?id="+car.getIdbanco_grupo();
                GetXMLTask task = new GetXMLTask();
                task.execute(objectId);

                Uri uri = getLocalBitmapUri(ivCar);
                if(uri!=null) {
                    try{
                        getPackageManager().getPackageInfo("com.instagram.android",  0);
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        i.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://www.photoshare.example/app");
                        i.setPackage("com.instagram.android");
                        i.setType("image/*");
                        startActivity(i);
                    }
                    catch(Exception e){
                        Toast.makeText(FavActivity.this, "Você não possui Instagram instalado!", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(FavActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }

                ProgressBar mProgress = (ProgressBar) findViewById(R.id.progressBar);
                ObjectAnimator animation = ObjectAnimator.ofInt (mProgress, "progress", 0, 500, 0);
                animation.setDuration (2000); //in milliseconds
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
            }

            public Uri getLocalBitmapUri(ImageView imageView) {
                // Extract Bitmap from ImageView drawable
                Drawable drawable = imageView.getDrawable();
                Bitmap bmp = null;
                if (drawable instanceof BitmapDrawable){
                    bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                } else {
                    return null;
                }
                // Store image in the app's external pictures directory
                Uri bmpUri = null;
                try {
                    File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    bmpUri = FileProvider.getUriForFile(FavActivity.this, "app.com.asn.zapreligiao", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bmpUri;
            }
        });

        tvBrand.setText(car.getNome_grupo());

        tvDescription.setText(car.getDescription());
        // Visible before Lollipop, after a restore, or while isUsingTransition is still false;
        // otherwise it starts invisible and onTransitionEnd slides it in. The flag changes only in
        // onTransitionStart.
        tvDescription.setVisibility(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP || savedInstanceState != null ||
                !isUsingTransition ? View.VISIBLE : View.INVISIBLE);

        // Saves the full image through the system DownloadManager into the public Pictures folder
        // under one fixed file name, with a notification on completion, over Wi-Fi or mobile data
        // but not while roaming.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    // Concatenating with "" turns a null URL into the text "null" rather than a
                    // null argument.
                    Uri uri = Uri.parse(""+car.getUrl_foto());
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // The second setDescription in the chain below overwrites this one, so that
                    // later text is what the notification shows.
                    request.setDescription("Iniciando download...");
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setAllowedOverRoaming(false).setTitle("ZapReligião " + car.getCategoria_grupo() + " - " + car.getNome_grupo()).setDescription("Imagem de photoshare.example").setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "photoshare.jpg");
                    // The counter request sits after enqueue inside the try, so it is sent only
                    // when enqueue returned. Any exception from building or enqueuing the request,
                    // for example when the destination folder cannot be made, lands in the catch
                    // and shows the storage and permission toast.
                    enqueue = dm.enqueue(request);
                    Toast.makeText(FavActivity.this, "Salvando na sua galeria...", Toast.LENGTH_SHORT).show();

                    String objectId = "http://www.photoshare.example/appreligiao/package/apl/updatedownloads.php?id=" + car.getIdbanco_grupo();
                    GetXMLTask task = new GetXMLTask();
                    task.execute(objectId);

                }catch (Exception e)
                {
                    Toast.makeText(FavActivity.this, "Não foi possível efetuar o download! Verifique seu armazenamento e aceite as permissões do aplicativo!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The floating button repeats the share button: same counter endpoint, same bitmap copy
        // and same chooser.
        FloatingActionButton fabCall = findViewById(R.id.fab);
        fabCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String objectId = "http://www.photoshare.example/appreligiao/package/apl/update.php?id="+car.getIdbanco_grupo();
                GetXMLTask task2 = new GetXMLTask();
                task2.execute(objectId);

                Uri uri = getLocalBitmapUri(ivCar);
                if(uri!=null){
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://www.photoshare.example/app");
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Compartilhar com..."));
                }
                else
                {
                    Toast.makeText(FavActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }

                ProgressBar mProgress = (ProgressBar) findViewById(R.id.progressBar);
                ObjectAnimator animation = ObjectAnimator.ofInt (mProgress, "progress", 0, 500, 0);
                animation.setDuration (2000); //in milliseconds
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
            }

            public Uri getLocalBitmapUri(ImageView imageView) {
                // Extract Bitmap from ImageView drawable
                Drawable drawable = imageView.getDrawable();
                Bitmap bmp = null;
                if (drawable instanceof BitmapDrawable){
                    bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                } else {
                    return null;
                }
                // Store image in the app's external pictures directory
                Uri bmpUri = null;
                try {
                    File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    bmpUri = FileProvider.getUriForFile(FavActivity.this, "app.com.asn.zapreligiao", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bmpUri;
            }
        });


        fabcoracao.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                // Marks the item as a favourite in both stores: the preferences key, whose value
                // is simply the key itself because only its presence is checked, and a full
                // database row.
                SharedPreferences settings;
                settings = getSharedPreferences(GAME_PREFERENCES_FAV, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                String key = "id"+car.getIdbanco_grupo();
                editor.putString("id"+car.getIdbanco_grupo(), key);
                editor.apply();

                String settingnome_grupo = String.valueOf(car.getNome_grupo());
                String settingcat_grupo = String.valueOf(car.getCat_grupo());
                String settingcategoria_grupo = String.valueOf(car.getCategoria_grupo());
                long settingidbanco_grupo = car.getIdbanco_grupo();
                String settingurl_foto = String.valueOf(car.getUrl_foto());
                int settingtipoapp = car.getTipoapp();
                int settingtemlink = car.getTemlink();
                int settingcliquesapp = car.getCliquesapp();
                String settingdata = String.valueOf(car.getData());
                String settinglinkchat = String.valueOf(car.getLinkchat());
                String settingdescription = String.valueOf(car.getDescription());
                int settingpause = car.getPause();
                int settingprivacidade = car.getPrivacidade();
                int settinglikex = car.getLikex();
                String settinglinkchat2 = car.getLinkchat2();
                int settingcliquesapp2 = car.getCliquesapp2();
                int settingtemadmin = car.getTemadmin();
                int settingdblock = car.getDblock();

                // Copies every field of car into a new row; the three admin values are stored as
                // the literal "nulo", and showJSON's update passes the server's values for them
                // instead.
                db.insertRegistro(settingnome_grupo,settingcat_grupo,settingcategoria_grupo,
                        settingidbanco_grupo,settingurl_foto,settingtipoapp,settingtemlink,
                        settingcliquesapp,settingdata,settinglinkchat,settingdescription, settingpause,settingprivacidade,
                        settinglikex,settinglinkchat2,settingcliquesapp2,settingtemadmin,"nulo", "nulo", "nulo", settingdblock);

                TextView tvMeuLoveMais = (TextView) findViewById(R.id.tv_likes);
                // Shows car's count plus one; car itself is not changed, so repeated like and
                // unlike toggle between the same two numbers. At 1000 or more the text is left as
                // format wrote it, e.g. "1.2K", so a raw number never replaces the abbreviation.
                int likesmais = car.getLikex()+1;
                if(likesmais<1000) {
                    tvMeuLoveMais.setText(String.valueOf(likesmais));
                }

                String objectId = "http://www.photoshare.example/appreligiao/package/apl/updatelike.php?id="+car.getIdbanco_grupo();
                GetXMLTask task = new GetXMLTask();
                task.execute(objectId);
            }
            @Override
            public void unLiked(LikeButton likeButton) {

                SharedPreferences settings;
                settings = getSharedPreferences(GAME_PREFERENCES_FAV, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                editor.remove("id"+car.getIdbanco_grupo());
                editor.apply();
                // Removes the database row by server id, matching the key removal above.
                db.deleteRegistroIdBanco(car.getIdbanco_grupo());

                TextView tvMeuLoveMenos = (TextView) findViewById(R.id.tv_likes);
                // Restores the count as loaded, without subtracting, because the plus one shown by
                // liked was never stored in car; the same 1000 limit applies.
                int likesmenos = car.getLikex();
                if(likesmenos<1000) {
                    tvMeuLoveMenos.setText(String.valueOf(likesmenos));
                }
                String objectId = "http://www.photoshare.example/appreligiao/package/apl/updatelikemenos.php?id=" + car.getIdbanco_grupo();
                GetXMLTask task = new GetXMLTask();
                task.execute(objectId);
            }
        });

        AdView mAdView;
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the banner ad with a default request.
        mAdView.loadAd(adRequest);
    }

    /**
     * Sends one GET to the URL given to execute and only logs the reply; every counter button uses
     * it.
     */
    private class GetXMLTask extends AsyncTask<String, Void, String> {

        /**
         * Written in doInBackground on the worker thread and read in onPostExecute on the main
         * thread, which AsyncTask runs after it. Stays null for a non-200 reply or an IOException.
         */
        String server_response;

        @Override
        protected String doInBackground(String... urls) {
            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(urls[0]);
                urlConnection = (HttpURLConnection) url
                        .openConnection();

                // getResponseCode performs the request; only a 200 reply has its body read and
                // logged, other codes are dropped silently.
                int responseCode = urlConnection.getResponseCode();

                if(responseCode == HttpURLConnection.HTTP_OK){
                    server_response = readStream(urlConnection.getInputStream());
                    Log.v("CatalogClient", server_response);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    // Disconnect in finally releases the connection on every path, including after
                    // an IOException.
                    urlConnection.disconnect();
                }
            }
            // Always null; the body travels through server_response, so onPostExecute's result
            // argument never carries it.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Logs the raw reply, or the text "null" when none was read.
            Log.e("Response", "" + server_response);

        }
    }

    /**
     * Abbreviates counts of 1000 and above to at most four characters, truncating rather than
     * rounding. 1500 has 4 digits, so highestPlace is 1 and digits is 1, and its second digit 5
     * gives "1.5K"; 25300 gives "25K", with no decimal since the leading group has two digits;
     * 1990 gives "1.9K"; 1000000 gives "1M" because a zero decimal is dropped. Values below 1000,
     * negatives included, come back as plain numbers.
     */
    public static String format(long value) {
        if(value < 1000) return String.valueOf(value); // deal with easy case

        String string = String.valueOf(value);
        // get the number of the highest place
        int highestPlace = (string.length() - 1) / 3;
        // number of digits belonging to the highest place
        int digits = (string.length() - 1) % 3 + 1;
        char[] chars = new char[4];
        int i = 0;
        for( ; i < digits; i++) {
            chars[i] = string.charAt(i);
        }
        // A decimal is added only for a one-digit leading group, which keeps the longest result at
        // four characters, the size of chars. charAt(1) always exists because any value of 1000 or
        // more has at least four digits.
        if( digits == 1 && string.charAt(1) != '0') {
            chars[i++] = '.';
            chars[i++] = string.charAt(1);
        }
        char suffix = SUFFIXES[highestPlace - 1];
        chars[i++] = suffix;

        return new String(chars, 0, i);
    }

    /**
     * Joins lines with no separator, so line breaks in the body are lost; after an IOException it
     * returns whatever was read up to that point.
     */
    private String readStream(InputStream is) {
        StringBuffer b = new StringBuffer();
        String line = "";
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(is));
            while ((line = r.readLine()) != null) {
                b.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(r!=null){
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b.toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


        /**
         * Puts a SearchView in the toolbar, bound to this component's searchable configuration and
         * given a hint from resources. The HONEYCOMB check picks one of two ways to get the action
         * view; both cast to the AndroidX SearchView.
         */
        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_car_activity, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.action_searchable_activity);

        SearchView searchView = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            searchView = (SearchView) menuItem.getActionView();
        } else {
            searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        }

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity; returning true for every id marks all items as
        // handled here.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

        }
        return true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back first in onCreate, ahead of the intent extras.
        outState.putParcelable("car", car);
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Slides the description's container out before the normal back handling starts the
            // return transition.
            TransitionManager.beginDelayedTransition(mRoot, new Slide());
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes from the server on every resume, including the first one after onCreate, so an
        // item removed on the server is noticed whenever the user comes back to this screen.
        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

}
