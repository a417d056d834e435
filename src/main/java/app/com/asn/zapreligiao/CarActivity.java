/*
 * Displays one item received as a Parcelable "car" extra, with its image, description, date and
 * several counters, and lets the user share, download or favourite it. onCreate restores or reads
 * the item first, finishing at once if none is present, then fills the views and attaches every
 * click listener. Each share, download and like action sends a fire-and-forget GET through
 * GetXMLTask to a server URL carrying the item id, then acts locally: it shares a PNG written from
 * the displayed bitmap, enqueues a DownloadManager request, or records the favourite. Favourite
 * state lives in two places that liked and unLiked keep in step: a key in the "fav"
 * SharedPreferences file, read to set the heart at startup, and a row written through
 * DbController. The static format method shortens the large counter values for display.
 */
package app.com.asn.zapreligiao;

import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import app.com.asn.zapreligiao.datacontroller.DbController;
import app.com.asn.zapreligiao.domain.Car;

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

/**
 * Shows a single image with its counters and the share, download and favourite actions.
 */
public class CarActivity extends AppCompatActivity {
    /**
     * Name of the private SharedPreferences file holding favourite flags; onCreate reads the key
     * "id" plus the item id from it, and the like listener writes or removes that same key.
     */
    public static final String GAME_PREFERENCES_FAV = "fav";
    /**
     * Container whose next layout change is animated with a Slide, both when the shared-element
     * enter transition ends and when back is pressed.
     */
    private ViewGroup mRoot;
    /**
     * Item shown by this screen, taken from saved state or the launching intent under the key
     * "car" and saved again under that key in onSaveInstanceState; every listener reads its id and
     * fields.
     */
    private Car car;
    private Toolbar mToolbar, mToolbarBottom;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TextView tvDescription, tvTestDrive;
    private ImageView ivCar;
    private LikeButton fabcoracao;
    /**
     * Download service and the id it returned for the last enqueued request, both assigned only in
     * the download click handler.
     */
    private DownloadManager dm;
    private Button btTestDrive;
    private long enqueue;
    private MaterialDialog mMaterialDialog;
    private boolean isUsingTransition = false;
    /**
     * Built with this activity as context at field initialisation; the like listener inserts and
     * deletes favourite rows through it.
     */
    final DbController db = new DbController(this);
    /**
     * Indexed by cutIndex - 1 in format, so K is for thousands, M for millions and so on up to E
     * for 10^18, which also covers the 19 digits of Long.MAX_VALUE.
     */
    private static final char[] SUFFIXES = new char[]{'K', 'M', 'G', 'T', 'P', 'E'};

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Tela Cheia Sem Bara de status
        try {
            // Hides the status bar; a failure to set the flags is swallowed so the screen still
            // opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
        }

        // The window transition APIs used here exist only from Lollipop, so older devices open the
        // screen with no enter, return or shared-element animation.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            explode.setDuration(200);

            Fade fade = new Fade();
            fade.setDuration(200);

            getWindow().setEnterTransition(explode);
            getWindow().setReturnTransition(fade);

            // The shared-element enter transition is inflated from R.transition.transitions, and
            // the listener added next is attached to the window's copy of it.
            Transition sharedTransition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.transitions);

            getWindow().setSharedElementEnterTransition(sharedTransition);

            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    isUsingTransition = true;
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Once the shared image has finished moving in, the next layout change inside
                    // mRoot slides in instead of appearing abruptly.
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

        // The window is configured before super.onCreate and setContentView, and Fresco is
        // initialised before either layout is inflated.
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);

        // Taller screens get the alternate layout: a device reporting 732dp of height uses
        // activity_car2, one reporting 640dp uses activity_car. Both layouts need every view id
        // looked up below, since the results are used without null checks.
        if (getResources().getConfiguration().screenHeightDp > 716)
            setContentView(R.layout.activity_car2);
        else
            setContentView(R.layout.activity_car);


        // Saved state takes precedence over the intent so a recreated activity keeps the item it
        // was showing.
        if (savedInstanceState != null) {
            car = savedInstanceState.getParcelable("car");
        } else {
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getParcelable("car") != null) {
                car = getIntent().getExtras().getParcelable("car");
            } else {
                // With no item the screen cannot be filled, so it closes, and the return keeps the
                // rest of onCreate from dereferencing a null car.
                Toast.makeText(this, "Fail!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

        }
        // The model is used as the collapsing toolbar title, the toolbar title and, further down,
        // the brand text view.
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbarLayout.setTitle(car.getModel());
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle(car.getModel());
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        // The up arrow this enables is handled in onOptionsItemSelected, which finishes the
        // activity.
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mRoot = (ViewGroup) findViewById(R.id.ll_tv_description);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        ivCar = (ImageView) findViewById(R.id.iv_car);
        TextView tvCarBrand = (TextView) findViewById(R.id.tv_brand);
        Button bt_compartilhar = (Button) findViewById(R.id.bt_share);
        ImageView fabfacebook = (ImageView) findViewById(R.id.facebook);
        ImageView fabinstagram = (ImageView) findViewById(R.id.instagram);
        ImageView fabwhatsapp = (ImageView) findViewById(R.id.ic_whatsapp);
        ImageView ivDownload = (ImageView) findViewById(R.id.iv_download);
        ImageView fabtwitter = (ImageView) findViewById(R.id.twitter);
        fabcoracao = (LikeButton) findViewById(R.id.fabcoracao);

        //BUSCAR TEXTVIEW CONTENDO A DATA DO GIF
        TextView tvData = (TextView) findViewById(R.id.tv_data);


        // Reads the screen size into a Point; the width taken from it below is kept only in
        // block-local variables.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);


        try {
            int larguraTela = size.x;
        } catch (Exception erro) {
            int larguraTela = display.getWidth();
        }

        // A stored value for the key "id" plus the item id marks it as a favourite; only the key's
        // presence is checked, not its value.
        SharedPreferences settings = getSharedPreferences(GAME_PREFERENCES_FAV, MODE_PRIVATE);
        String direcaoNoBD = settings.getString("id" + car.getId(), null);

        if (direcaoNoBD != null) {
            fabcoracao.setLiked(true);
        } else {
            fabcoracao.setLiked(false);
        }

        TextView whatsapp = (TextView) findViewById(R.id.tv_whatsapp);
        // Each counter is formatted first but written only when non-zero, so a zero count leaves
        // whatever text the layout defines. For example, 1500 whatsapp shares show as "1.5K".
        String whatsappFormatGrande = format(car.getWhatsapp());
        if (car.getWhatsapp() != 0)
            whatsapp.setText(whatsappFormatGrande);

        TextView facebook = (TextView) findViewById(R.id.tv_facebook);
        String facebookFormatGrande = format(car.getFacebook());
        if (car.getFacebook() != 0)
            facebook.setText(facebookFormatGrande);

        TextView instagram = (TextView) findViewById(R.id.tv_instagram);
        String instagramFormatGrande = format(car.getInstagram());
        if (car.getInstagram() != 0)
            instagram.setText(instagramFormatGrande);

        TextView download = (TextView) findViewById(R.id.tv_download);
        String downloadFormatGrande = format(car.getDownloads());
        if (car.getDownloads() != 0)
            download.setText(downloadFormatGrande);

        TextView twitter = (TextView) findViewById(R.id.tv_twitter);
        String twitterFormatGrande = format(car.getTwitter());
        if (car.getTwitter() != 0)
            twitter.setText(twitterFormatGrande);

        TextView cliques = (TextView) findViewById(R.id.tv_cliques);
        String cliquesFormatGrande = format(car.getCliques());
        if (car.getCliques() != 0)
            cliques.setText(cliquesFormatGrande);

        TextView likes = (TextView) findViewById(R.id.tv_likes);
        String likedFormatGrande = format(car.getLiked());
        if (car.getLiked() != 0)
            likes.setText(likedFormatGrande);

        // The date is written as-is through String.valueOf, with no formatting.
        tvData.setText(String.valueOf(car.getData()));


        // Picasso loads the photo URL asynchronously, showing the load drawable until it arrives
        // and the indisponivel drawable if loading fails.
        Picasso.with(this)
                .load(car.getUrlPhoto())
                .placeholder(R.drawable.load)
                .error(R.drawable.indisponivel)
                .into(ivCar);


        bt_compartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The counter update is sent before the image is prepared, so it is sent even when
                // the share fails.
                String url = "http://www.sharehub.example/appreligiao/package/apl/update.php?id=" + car.getId();
                new GetXMLTask().execute(url);

                // Null when the image is not yet a bitmap or could not be written, which is the
                // case that shows the retry toast.
                Uri imagem = getLocalBitmapUri(ivCar);
                if (imagem != null) {

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imagem);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://bit.ly/2U4YnVB");
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Compartilhar com..."));


                } else {
                    Toast.makeText(CarActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }


                ProgressBar progressBarBranco = (ProgressBar) findViewById(R.id.progressBar);
                // Runs the progress bar from 0 up to 500 and back to 0 over two seconds as visual
                // feedback; it runs whether or not sharing started.
                ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBarBranco, "progress", 0, 500, 0);
                progressAnim.setDuration(2000);
                progressAnim.setInterpolator(new DecelerateInterpolator());
                progressAnim.start();

            }

            // Copies the bitmap currently shown in the ImageView to a new PNG and returns a
            // content Uri for it, or null if the drawable is not a BitmapDrawable or writing
            // fails. Each listener holds an identical copy of this method.
            public Uri getLocalBitmapUri(ImageView imageView) {
                Uri bmpUri = null;
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bmp=((BitmapDrawable) imageView.getDrawable()).getBitmap();

                    try {
                        // The timestamp makes every share write a new file under the app-specific
                        // Pictures directory, which needs no storage permission.
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        // PNG is lossless, so the quality argument of 90 has no effect.
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        // The authority string must match the FileProvider authority registered
                        // for the app, and the returned content Uri is what the receiving app
                        // reads.
                        bmpUri = FileProvider.getUriForFile(CarActivity.this,
                                "app.com.asn.zapreligiao",
                                file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return bmpUri;
            }


        });

        // Same flow as the general share, but aimed at a single app package and started directly,
        // without a chooser.
        fabwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "http://www.sharehub.example/appreligiao/package/apl/updatewhatsapp.php?id=" + car.getId();
                new GetXMLTask().execute(url);

                Uri imagem = getLocalBitmapUri(ivCar);
                if (imagem != null) {

                    try {
                        // getPackageInfo throws when the package is absent; that exception, and
                        // any failure of startActivity, lands in the catch and shows the
                        // not-installed toast.
                        getPackageManager().getPackageInfo("com.whatsapp", 0);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imagem);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://bit.ly/2U4YnVB");
                        // Restricting the intent to one package makes only that app handle the
                        // share.
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.setType("image/*");
                        startActivity(shareIntent);
                    } catch (Exception e) {

                        Toast.makeText(CarActivity.this, "Você não possui WhatsApp instalado!", Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(CarActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }


                ProgressBar progressBarBranco = (ProgressBar) findViewById(R.id.progressBar);
                ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBarBranco, "progress", 0, 500, 0);
                progressAnim.setDuration(2000);
                progressAnim.setInterpolator(new DecelerateInterpolator());
                progressAnim.start();

            }

            public Uri getLocalBitmapUri(ImageView imageView) {
                Uri bmpUri = null;
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bmp=((BitmapDrawable) imageView.getDrawable()).getBitmap();

                    try {
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        bmpUri = FileProvider.getUriForFile(CarActivity.this,
                                "app.com.asn.zapreligiao",
                                file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return bmpUri;
            }


        });

        // Like the other single-app shares, except that the restricted intent is still wrapped in
        // a chooser.
        fabtwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.sharehub.example/appreligiao/package/apl/updatetwitter.php?id=" + car.getId();
                new GetXMLTask().execute(url);

                Uri imagem = getLocalBitmapUri(ivCar);
                if (imagem != null) {

                    try {
                        // A missing package makes this call throw, which shows the not-installed
                        // toast before any intent is built.
                        getPackageManager().getPackageInfo("com.twitter.android", 0);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imagem);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://bit.ly/2U4YnVB");
                        shareIntent.setPackage("com.twitter.android");
                        shareIntent.setType("image/*");
                        startActivity(Intent.createChooser(shareIntent, "Compartilhar no Twitter..."));
                    } catch (Exception e) {

                        Toast.makeText(CarActivity.this, "Você não possui Twitter instalado!", Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(CarActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }


                ProgressBar progressBarBranco = (ProgressBar) findViewById(R.id.progressBar);
                ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBarBranco, "progress", 0, 500, 0);
                progressAnim.setDuration(2000);
                progressAnim.setInterpolator(new DecelerateInterpolator());
                progressAnim.start();

            }

            public Uri getLocalBitmapUri(ImageView imageView) {
                Uri bmpUri = null;
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bmp=((BitmapDrawable) imageView.getDrawable()).getBitmap();

                    try {
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        bmpUri = FileProvider.getUriForFile(CarActivity.this,
                                "app.com.asn.zapreligiao",
                                file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return bmpUri;
            }

        });



        // Single-app share with the same steps as the handler above, sent to its own server
        // counter URL.
        fabfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "http://www.sharehub.example/appreligiao/package/apl/updatefacebook.php?id=" + car.getId();
                new GetXMLTask().execute(url);

                Uri imagem = getLocalBitmapUri(ivCar);
                if (imagem != null) {

                    try {
                        // Throws when the package is not installed, so the catch handles both a
                        // missing app and a failed start.
                        getPackageManager().getPackageInfo("com.facebook.katana", 0);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imagem);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://bit.ly/2U4YnVB");
                        shareIntent.setPackage("com.facebook.katana");
                        shareIntent.setType("image/*");
                        startActivity(shareIntent);
                    } catch (Exception e) {

                        Toast.makeText(CarActivity.this, "Você não possui Facebook instalado!", Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(CarActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }


                ProgressBar progressBarBranco = (ProgressBar) findViewById(R.id.progressBar);
                ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBarBranco, "progress", 0, 500, 0);
                progressAnim.setDuration(2000);
                progressAnim.setInterpolator(new DecelerateInterpolator());
                progressAnim.start();

            }

            public Uri getLocalBitmapUri(ImageView imageView) {
                Uri bmpUri = null;
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bmp=((BitmapDrawable) imageView.getDrawable()).getBitmap();

                    try {
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        bmpUri = FileProvider.getUriForFile(CarActivity.this,
                                "app.com.asn.zapreligiao",
                                file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return bmpUri;
            }

        });


        // Tapping the image only shows a short toast with the site address.
        ivCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CarActivity.this, "www.sharehub.example", Toast.LENGTH_SHORT).show();
            }
        });

        // Single-app share with the same steps as the handlers above, started directly without a
        // chooser.
        fabinstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "http://www.sharehub.example/appreligiao/package/apl/updateinstagram.php?id=" + car.getId();
                new GetXMLTask().execute(url);

                Uri imagem = getLocalBitmapUri(ivCar);
                if (imagem != null) {

                    try {
                        // Throws when the package is not installed, which shows the not-installed
                        // toast.
                        getPackageManager().getPackageInfo("com.instagram.android", 0);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imagem);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://bit.ly/2U4YnVB");
                        shareIntent.setPackage("com.instagram.android");
                        shareIntent.setType("image/*");
                        startActivity(shareIntent);
                    } catch (Exception e) {

                        Toast.makeText(CarActivity.this, "Você não possui Instagram instalado!", Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(CarActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }


                ProgressBar progressBarBranco = (ProgressBar) findViewById(R.id.progressBar);
                ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBarBranco, "progress", 0, 500, 0);
                progressAnim.setDuration(2000);
                progressAnim.setInterpolator(new DecelerateInterpolator());
                progressAnim.start();

            }

            public Uri getLocalBitmapUri(ImageView imageView) {
                Uri bmpUri = null;
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bmp=((BitmapDrawable) imageView.getDrawable()).getBitmap();

                    try {
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        bmpUri = FileProvider.getUriForFile(CarActivity.this,
                                "app.com.asn.zapreligiao",
                                file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return bmpUri;
            }


        });


        // The text view named for the brand shows the model, the same text as the toolbar titles.
        tvCarBrand.setText(car.getModel());
        tvDescription.setText(car.getDescription());


        // Hands the photo URL to the system DownloadManager so the file is fetched in the
        // background even if this screen closes.
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    Uri url = Uri.parse(car.getUrlPhoto() + "");
                    DownloadManager.Request request = new DownloadManager.Request(url);
                    request.setDescription("Iniciando download...");
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    // Downloads over Wi-Fi or mobile data but not while roaming, shows a
                    // notification while running and after completion, and saves under the fixed
                    // name sharehub.jpg in the public Pictures directory, so every download uses
                    // that same name.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setAllowedOverRoaming(false).setTitle("ShareHub " + car.getBrand() + " - " + car.getModel()).setDescription("Imagem de sharehub.example").setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "sharehub.jpg");
                    enqueue = dm.enqueue(request);
                    Toast.makeText(CarActivity.this, "Salvando na sua galeria...", Toast.LENGTH_SHORT).show();

                    // Placed after enqueue inside the same try, so the download counter is
                    // reported only when the request was queued without throwing.
                    String urlDownload = "http://www.sharehub.example/appreligiao/package/apl/updatedownloads.php?id=" + car.getId();
                    new GetXMLTask().execute(urlDownload);

                } catch (Exception e) {
                    // Any failure while building or queuing the request, such as missing storage
                    // access, ends here with the long toast.
                    Toast.makeText(CarActivity.this, "Não foi possível efetuar o download! Verifique seu armazenamento e aceite as permissões do aplicativo!", Toast.LENGTH_LONG).show();
                }

            }
        });


        // The floating button repeats the general share button: same server URL, same chooser and
        // same progress animation.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reported before sharing, so the count goes up even when the image cannot be
                // shared.
                String url = "http://www.sharehub.example/appreligiao/package/apl/update.php?id=" + car.getId();
                new GetXMLTask().execute(url);

                Uri imagem = getLocalBitmapUri(ivCar);
                if (imagem != null) {

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imagem);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Aplicativo ZapReligião: http://bit.ly/2U4YnVB");
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Compartilhar com..."));


                } else {
                    Toast.makeText(CarActivity.this, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                }


                ProgressBar progressBarBranco = (ProgressBar) findViewById(R.id.progressBar);
                ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBarBranco, "progress", 0, 500, 0);
                progressAnim.setDuration(2000);
                progressAnim.setInterpolator(new DecelerateInterpolator());
                progressAnim.start();

            }

            public Uri getLocalBitmapUri(ImageView imageView) {
                Uri bmpUri = null;
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bmp=((BitmapDrawable) imageView.getDrawable()).getBitmap();

                    try {
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        bmpUri = FileProvider.getUriForFile(CarActivity.this,
                                "app.com.asn.zapreligiao",
                                file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return bmpUri;
            }


        });


        // Keeps favourite state in step in three places: the SharedPreferences key, the local
        // database row and the server like count.
        fabcoracao.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                //GRAVAR SharedPreferences
                String direcao = "id" + car.getId();
                SharedPreferences settings = getSharedPreferences(GAME_PREFERENCES_FAV, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("id" + car.getId(), direcao);
                editor.apply();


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
                int twitter = car.getTwitter();


                // Stores a full copy of the item so favourites can be listed from the database;
                // three of the columns receive the literal text "nulo".
                db.insertRegistro(model, cat, brand, id, urlPhoto, idt, gif, cliques, data, video, description, whatsapp, instagram, liked, size, facebook, downloads, "nulo", "nulo", "nulo", twitter);

                TextView tiv_likes = (TextView) findViewById(R.id.tv_likes);
                // Shows the count plus one for the new like without changing car. Only counts
                // below 1000 are rewritten: 41 becomes "42", but 999 would become 1000, so the
                // text keeps its formatted value "999".
                int numeroLiked = car.getLiked();
                numeroLiked = numeroLiked + 1;
                if (numeroLiked < 1000)
                    tiv_likes.setText(String.valueOf(numeroLiked));


                // Raises the server-side like count for this item.
                String url = "http://www.sharehub.example/appreligiao/package/apl/updatelike.php?id=" + car.getId();
                new GetXMLTask().execute(url);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Reverses liked: removes the preference key, deletes the database row by id and
                // lowers the server count.
                SharedPreferences settings = getSharedPreferences(GAME_PREFERENCES_FAV, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.remove("id" + car.getId());
                editor.apply();
                db.deleteRegistroIdBanco(car.getId());

                String url = "http://www.sharehub.example/appreligiao/package/apl/updatelikemenos.php?id=" + car.getId();
                new GetXMLTask().execute(url);

                TextView tiv_likes = (TextView) findViewById(R.id.tv_likes);
                // Puts back the item's original count, again only for values below 1000, so larger
                // values keep their formatted text.
                int numeroLiked = car.getLiked();
                if (numeroLiked < 1000)
                    tiv_likes.setText(String.valueOf(numeroLiked));


            }
        });


        // Requests a banner ad for the view declared in both layouts.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

    }




    /**
     * Sends one GET request off the main thread and only logs the reply; no caller reads the
     * result, so every use is fire-and-forget.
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

                // Asking for the response code sends the request; the body is read only for HTTP
                // 200, so any other status leaves server_response null.
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    server_response = readStream(urlConnection.getInputStream());
                    Log.v("CatalogClient", server_response);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is released on both the success and the IOException path.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // The reply is passed through the server_response field, not through this return
            // value, which is always null.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground and logs the stored reply, printing
            // "null" when nothing was read.
            Log.e("Response", "" + server_response);
        }

    }

    /**
     * Reads the whole stream line by line and joins the lines with no separator, so a body of "a",
     * newline, "b" comes back as "ab".
     */
    private String readStream(InputStream is) {
        StringBuffer path = null;
        BufferedReader reader = null;
        try {
            path = new StringBuffer();
            String incomingAppend;

            reader = new BufferedReader(new InputStreamReader(is));

            while ((incomingAppend = reader.readLine()) != null) {
                path.append(incomingAppend);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader wraps the input stream, so closing it here also closes the stream it
            // reads from.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return path.toString();
    }

    private void inviteCall() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inflates the menu and connects its search item to the searchable configuration of this
     * activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_car_activity, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_searchable_activity);
        SearchView searchView;
        // The action view is read directly from the item on Honeycomb and later, and through
        // MenuItemCompat below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            searchView =
                    (SearchView) searchMenuItem.getActionView();
        } else {
            searchView =
                    (SearchView) MenuItemCompat.getActionView(
                            searchMenuItem);
        }
        // Ties the SearchView to this activity's searchable metadata so submitted queries go where
        // that metadata points.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.search_hint));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes the activity, but true is returned for every item, so all
        // selections count as handled here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the item across recreation; onCreate reads it back from this key before it looks
        // at the intent.
        outState.putParcelable("car", car);
    }

    @Override
    public void onBackPressed() {

        // On Lollipop and later the description area slides out while the return transition runs.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionManager.beginDelayedTransition(mRoot, new Slide());
        }
        super.onBackPressed();
    }

    //CONVERTE PARA UNIDADE DE MEDIDA

    /**
     * Abbreviates values of 1000 or more with one decimal digit at most and a K, M, G, T, P or E suffix.
     */
    public static String format(long value) {
        // Values under 1000, negatives included, are returned as plain digits.
        if (value < 1000) return String.valueOf(value);
        String newValue = String.valueOf(value);
        // cutIndex counts complete groups of three digits after the leading group and picks the
        // suffix; modulusIndex + 1 is how many digits the leading group has. For 12345 the length
        // is 5, so cutIndex is 1 and the leading group has two digits.
        int cutIndex = (newValue.length() - 1) / 3;
        int modulusIndex = (newValue.length() - 1) % 3;
        int index = 0;
        char[] temp = new char[4];
        // Copies the leading group into temp: "12" for 12345, "1" for 1500, "123" for 123456.
        for (int i = 0; i <= modulusIndex; i++) {
            temp[i] = newValue.charAt(i);
            index = index + 1;
        }
        // A decimal digit is added only when the leading group is a single digit and the next
        // digit is not zero: 1500 gives "1.5", while 1000000 stays "1". The digit is cut, not
        // rounded, so 1999 gives "1.9".
        if (index == 1) {
            if (newValue.charAt(1) != '0') {
                index = index + 1;
                temp[index - 1] = '.';
                index = index + 1;
                temp[index - 1] = newValue.charAt(1);
            }
        }
        index = index + 1;
        // Appends the suffix for the dropped groups, so 1500 ends as "1.5K", 12345 as "12K" and
        // 1000000 as "1M".
        temp[index - 1] = SUFFIXES[cutIndex - 1];
        // Only the first index characters are used; temp never holds more than four, as in "1.5K"
        // or "123K".
        return new String(temp, 0, index);
    }

}
