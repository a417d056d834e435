/*
 * Binds each ItemLogin in a list to a row of the item_user layout and handles the taps on that
 * row's views. onBindViewHolder uses linkchat2 to decide whether a row is an image item (empty
 * text) or a video item, then shows the matching pair of share buttons and a video or gif block.
 * Image shares save the picture on screen as a PNG in the app's external Pictures folder. Video
 * shares look for the file in the external Movies folder; if it is missing, they enqueue it in
 * DownloadManager and poll until the download ends before sharing. Either way the file goes out as
 * a FileProvider URI, and GetXMLTask sends a GET with the item id to the server. The adapter
 * fields dm and enqueue are shared by all rows, and the list is the one the caller passed in.
 */
package app.com.asn.zapreligiao.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.com.asn.zapreligiao.FavActivity;
import app.com.asn.zapreligiao.FavVideoActivity;
import app.com.asn.zapreligiao.R;
import app.com.asn.zapreligiao.datamodel.ItemLogin;
import app.com.asn.zapreligiao.extras.UtilTCM;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * RecyclerView adapter whose ViewHolder owns all click handling; callers register row and delete
 * callbacks through the setters and drop rows with removeItem.
 */
public class ItemLoginAdapter extends RecyclerView.Adapter<ItemLoginAdapter.ViewHolder> {

    /**
     * Used for Picasso, starting activities, SharedPreferences, file paths and system services;
     * activities started from it carry FLAG_ACTIVITY_NEW_TASK, and showing an ad casts it to
     * Activity.
     */
    private Context context;

    /**
     * Held by reference, so removeItem also changes the caller's list; every handler reads its
     * item here at the holder's current adapter position.
     */
    private List<ItemLogin> lista;

    /**
     * Receives the adapter position when a whole row is tapped; while null, row taps do nothing.
     */
    private RecyclerOnClickListener recyclerOnClickListener;
    /**
     * Receives the position after btnDelete has removed the item's favourite key; while null, the
     * delete button does nothing at all, not even the preference removal.
     */
    private RecyclerOnClickListener deleteOnClickListener;

    /**
     * Replaces any earlier row listener; only one is kept.
     */
    public void setRecyclerOnClickListener(RecyclerOnClickListener recyclerOnClickListener) {
        this.recyclerOnClickListener = recyclerOnClickListener;
    }

    public ItemLoginAdapter(Context context, List<ItemLogin> lista) {
        this.context = context;
        this.lista = lista;
    }

    @NonNull
    @Override
    public ItemLoginAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemLoginAdapter.ViewHolder holder, int position) {
        ItemLogin car = lista.get(position);
        holder.nome_grupo.setText(car.getNome_grupo());
        holder.categoria_grupo.setText(car.getCategoria_grupo());
        // String.valueOf turns a null value into the text "null", so url and data are never null
        // from here on.
        String url = String.valueOf(car.getUrl_foto());
        String data = String.valueOf(car.getData());

        int temadmin = car.getTemadmin();
        String adminnome = car.getAdminnome();

        // Only temadmin == 1 shows the admin name; any other value, 0 included, shows the date
        // string instead.
        if (temadmin == 1) {
            holder.admin.setText(String.valueOf(adminnome));
        } else {
            holder.admin.setText(String.valueOf(data));
        }

        String linkchat2 = lista.get(position).getLinkchat2();
        int temlink = lista.get(position).getTemlink();

        // An empty linkchat2 marks an image item and shows ver and compartilhar; a null or
        // non-empty value falls to the else branch and is treated as a video item with ver2 and
        // compartilhar2. Every branch sets every visibility because holders are reused between
        // rows.
        if (linkchat2 != null && linkchat2.equals("")) {
            holder.video.setVisibility(View.GONE);
            holder.gif.setVisibility(View.GONE);
            holder.ver.setVisibility(View.VISIBLE);
            holder.compartilhar.setVisibility(View.VISIBLE);
            holder.ver2.setVisibility(View.GONE);
            holder.compartilhar2.setVisibility(View.GONE);

        } else {
            holder.ver.setVisibility(View.GONE);
            holder.compartilhar.setVisibility(View.GONE);
            holder.ver2.setVisibility(View.VISIBLE);
            holder.compartilhar2.setVisibility(View.VISIBLE);

          // Only temlink == 1 shows the gif block; every other value shows the video block.
          if(temlink == 1){
                holder.video.setVisibility(View.GONE);
                holder.gif.setVisibility(View.VISIBLE);
            }else {
                holder.video.setVisibility(View.VISIBLE);
                holder.gif.setVisibility(View.GONE);
            }

        }

        // Loads asynchronously into the reused ImageView, showing the load drawable meanwhile and
        // indisponivel if loading fails; the image share buttons later read whatever drawable is
        // showing at tap time.
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.load)
                .error(R.drawable.indisponivel)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return lista == null ? 0 : lista.size();
    }

    /**
     * Looks up the row's views once and wires every click handler in the constructor; the handlers
     * read the item through getAdapterPosition at tap time instead of capturing it, so they follow
     * the row if it moves.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nome_grupo;
        ImageView imageView;
        TextView categoria_grupo;
        ImageButton btnDelete;
        ImageButton ver;
        ImageButton compartilhar;
        ProgressBar progressBar;
        ImageButton ver2;
        ImageButton compartilhar2;
        ProgressBar progressBar2;
        ProgressBar progressBar3;
        LinearLayout video;
        LinearLayout gif;
        private ProgressDialog pDialog;
        ProgressDialog progress;
        TextView admin;
        TextView tv_nenhum;

        ViewHolder(View itemView) {
            super(itemView);
            nome_grupo = (TextView) itemView.findViewById(R.id.tv_nomegrupo);
            admin = (TextView) itemView.findViewById(R.id.adminn);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            tv_nenhum = (TextView) itemView.findViewById(R.id.tv_nenhum);
            categoria_grupo = (TextView) itemView.findViewById(R.id.tv_categoriagrupo);
            btnDelete = (ImageButton) itemView.findViewById(R.id.btnDelete);
            ver = (ImageButton) itemView.findViewById(R.id.ver);
            compartilhar = (ImageButton) itemView.findViewById(R.id.compartilhar);
            ver2 = (ImageButton) itemView.findViewById(R.id.ver2);
            compartilhar2 = (ImageButton) itemView.findViewById(R.id.compartilhar2);
            // Taps on the whole row go to onClick below; the image and the buttons get their own
            // listeners.
            itemView.setOnClickListener(this);
            //progress
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressBar2 = (ProgressBar) itemView.findViewById(R.id.progressBar2);
            progressBar3 = (ProgressBar) itemView.findViewById(R.id.progressBar3);
            video = (LinearLayout) itemView.findViewById(R.id.LinearVideo);
            gif = (LinearLayout) itemView.findViewById(R.id.LinearGif);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   String linkchat2 =  lista.get(getAdapterPosition()).getLinkchat2();
                    int temlink =  lista.get(getAdapterPosition()).getTemlink();

                    // Same image/video split as onBindViewHolder: an empty linkchat2 opens
                    // FavActivity, anything else opens FavVideoActivity, and the item travels as
                    // the "car" extra.
                    if (linkchat2 != null && linkchat2.equals("")) {

                        // The ad is shown only when one is loaded, and only after the detail
                        // activity has been started.
                        if (mInterstitialAd != null) {
                            Intent intent = new Intent(context, FavActivity.class);
                            intent.putExtra("car", lista.get(getAdapterPosition()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            mInterstitialAd.show((Activity) context);
                        } else {
                            Intent intent2 = new Intent(context, FavActivity.class);
                            intent2.putExtra("car", lista.get(getAdapterPosition()));
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        }

                    } else {

                        // Both temlink branches open FavVideoActivity in the same way, so temlink
                        // changes only the row layout, not where the tap leads.
                        if(temlink == 1){

                            if (mInterstitialAd != null) {
                                Intent intent2 = new Intent(context, FavVideoActivity.class);
                                intent2.putExtra("car", lista.get(getAdapterPosition()));
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                                mInterstitialAd.show((Activity) context);
                            } else {
                                Intent intent2 = new Intent(context, FavVideoActivity.class);
                                intent2.putExtra("car", lista.get(getAdapterPosition()));
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                            }

                        }else {

                            if (mInterstitialAd != null) {
                                Intent intent2 = new Intent(context, FavVideoActivity.class);
                                intent2.putExtra("car", lista.get(getAdapterPosition()));
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                                mInterstitialAd.show((Activity) context);
                            } else {
                                Intent intent2 = new Intent(context, FavVideoActivity.class);
                                intent2.putExtra("car", lista.get(getAdapterPosition()));
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                            }

                        }

                    }
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteOnClickListener != null) {

                        // Favourites live in the "fav" preferences under "id" plus the item's
                        // database id; apply writes to disk asynchronously.
                        SharedPreferences favGame = context.getSharedPreferences(GAME_PREFERENCES_FAV, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = favGame.edit();
                        editor.remove("id" + lista.get(getAdapterPosition()).getIdbanco_grupo());
                        editor.apply();

                        // The key is removed before the callback gets the position, so the removal
                        // reads the item while it is still at that position.
                        deleteOnClickListener.onClickListener(getAdapterPosition());
                    }
                }
            });


            ver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The server is notified with the item id before the image is checked, so this
                    // request goes out even when the share then stops at the toast.
                    String urlgrupos = "http://www.videoshare.example/appreligiao/package/apl/updatewhatsapp.php?id=" + lista.get(getAdapterPosition()).getIdbanco_grupo();

                    new GetXMLTask().execute(urlgrupos);

                    // Animates progressBar3 from 0 up to 500 and back to 0 over 2000 ms as tap
                    // feedback; ProgressBar clamps values beyond its max.
                    ObjectAnimator animation = ObjectAnimator.ofInt(progressBar3, "progress", 0, 500, 0);
                    animation.setDuration(2000);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();

                    // A null URI means the picture could not be saved, either because it is not a
                    // bitmap or because writing failed, and only the toast is shown.
                    Uri bmpUri = getLocalBitmapUri(imageView);
                    if (bmpUri != null) {
                        final String COMPARTILHAR = "Aplicativo ZapReligião: http://short.example/app";

                        String url = "http://www.videoshare.example/imagens/baixar/" + lista.get(getAdapterPosition()).getCat_grupo() + "/" + lista.get(getAdapterPosition()).getTipoapp() + "/download/";

                        PackageManager manager = context.getPackageManager();
                        try {
                            // getPackageInfo throws when WhatsApp is not installed, which jumps to
                            // the catch before any intent is built; the catch also covers a
                            // failing startActivity.
                            PackageInfo info = manager.getPackageInfo("com.whatsapp", 0);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, COMPARTILHAR);
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.setType("image/*");
                            Intent intent = Intent.createChooser(shareIntent, "Enviar via WhatsApp...");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } catch (Exception e) {
                            Toast.makeText(context, "Você não possui Whatsapp instalado!", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(context, "Ops! Conteúdo não disponível!", Toast.LENGTH_SHORT).show();
                    }
                }

                // Saves the ImageView's current bitmap as a new PNG and returns a content URI for
                // it, or null.
                public Uri getLocalBitmapUri(ImageView imageView) {
                    Drawable drawable = imageView.getDrawable();
                    Bitmap bmp = null;
                    // Only a BitmapDrawable yields a bitmap; any other drawable type returns null
                    // at once.
                    if (drawable instanceof BitmapDrawable) {
                        bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    } else {
                        return null;
                    }
                    Uri bmpUri = null;
                    try {
                        // Use methods on Context to access package-specific directories on external storage.
                        // This way, you don't need to request external read/write permission.
                        File file = new File(context.getExternalFilesDir(
                                Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png"); //Nome da imagem a ser compartilhada.

                        // Each call writes a new file named with the current time in milliseconds,
                        // so repeated shares do not overwrite one another's files.
                        FileOutputStream out = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        // The authority must match a FileProvider declared for this package, and
                        // the file's folder must be among its configured paths, or getUriForFile
                        // throws.
                        bmpUri = FileProvider.getUriForFile(context, "app.com.asn.zapreligiao", file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return bmpUri;
                }
            });

            // Video share to WhatsApp: shares at once when the file is already in Movies,
            // otherwise downloads it first and shares when the download ends.
            ver2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null linkchat, or one that resolves outside Movies, gives null here and
                    // stops with a toast before any download.
                    File file1 = arquivoVideo(lista.get(getAdapterPosition()).getLinkchat());
                    if (file1 == null) {
                        Toast.makeText(context, "Ops! Conteúdo não disponível!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (file1.exists()) {
                        sharewpp();
                    } else {
                        String urlvideo = "http://www.videoshare.example/videos/video/" + lista.get(getAdapterPosition()).getLinkchat();
                        new DownloadFileFromURL().execute(urlvideo);
                    }
                }
            });

            // General share of the displayed image through the system chooser, with no WhatsApp
            // check.
            compartilhar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String COMPARTILHAR = "Aplicativo ZapReligião: http://short.example/app";

                    ObjectAnimator animation = ObjectAnimator.ofInt(progressBar3, "progress", 0, 500, 0);
                    animation.setDuration(2000);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();

                    Uri bmpUri = getLocalBitmapUri(imageView);
                    if (bmpUri != null) {

                        String url = "http://www.videoshare.example/imagens/baixar/" + lista.get(getAdapterPosition()).getCat_grupo() + "/" + lista.get(getAdapterPosition()).getTipoapp() + "/download/";

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, COMPARTILHAR);
                        shareIntent.setType("image/*");
                        String title = "Compartilhar com...";
                        Intent wrapIntent = Intent.createChooser(shareIntent, title);
                        wrapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(wrapIntent);

                        // Unlike ver, the server is notified only after the chooser has started,
                        // and only when the image was saved; this route calls update.php instead
                        // of updatewhatsapp.php.
                        String urlgrupos = "http://www.videoshare.example/appreligiao/package/apl/update.php?id=" +  lista.get(getAdapterPosition()).getIdbanco_grupo();

                        new GetXMLTask().execute(urlgrupos);

                    } else {
                        Toast.makeText(context, "Ops! Conteúdo não disponível!", Toast.LENGTH_SHORT).show();
                    }
                }

                // Same steps as the helper in ver's listener: null for a non-bitmap drawable or an
                // IOException, otherwise a content URI for a fresh timestamped PNG.
                public Uri getLocalBitmapUri(ImageView imageView) {
                    Drawable drawable = imageView.getDrawable();
                    Bitmap bmp = null;
                    if (drawable instanceof BitmapDrawable) {
                        bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    } else {
                        return null;
                    }
                    Uri bmpUri = null;
                    try {
                        // Use methods on Context to access package-specific directories on external storage.
                        // This way, you don't need to request external read/write permission.
                        File file = new File(context.getExternalFilesDir(
                                Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png"); //Nome da imagem a ser compartilhada.

                        FileOutputStream out = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        bmpUri = FileProvider.getUriForFile(context, "app.com.asn.zapreligiao", file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return bmpUri;
                }
            });


            // Same download-or-share flow as ver2, but it ends in sharecomp, which uses the
            // general chooser.
            compartilhar2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    File file1 = arquivoVideo(lista.get(getAdapterPosition()).getLinkchat());
                    if (file1 == null) {
                        Toast.makeText(context, "Ops! Conteúdo não disponível!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (file1.exists()) {
                        sharecomp();
                    } else {
                       String urlvideo = "http://www.videoshare.example/videos/video/" + lista.get(getAdapterPosition()).getLinkchat();
                       new DownloadFileFromURLcomp().execute(urlvideo);
                    }
                }
            });

        }

        /**
         * Passes the current adapter position to the row listener unchanged; does nothing when no
         * listener is set.
         */
        @Override
        public void onClick(View v) {
            if (recyclerOnClickListener != null) {
                recyclerOnClickListener.onClickListener(getAdapterPosition());
            }
        }

        /**
         * Maps a video name to a file in the external Movies folder. Returns null for a null name,
         * for a name whose canonical path leaves that folder, or when canonical paths cannot be
         * resolved.
         */
        private File arquivoVideo(String nome) {
            if (nome == null) {
                return null;
            }
            // Same folder that DownloadManager writes to through setDestinationInExternalPublicDir
            // with DIRECTORY_MOVIES, so a finished download is found here.
            File base = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES);
            File arquivo = new File(base, nome);
            try {
                // The trailing separator makes the prefix test exact. With base /sdcard/Movies,
                // "a.mp4" gives /sdcard/Movies/a.mp4 and passes, and "../a.mp4" gives
                // /sdcard/a.mp4 and fails. "../Movies2/a.mp4" gives /sdcard/Movies2/a.mp4, which
                // starts with /sdcard/Movies but not /sdcard/Movies/, so it fails too.
                String basePath = base.getCanonicalPath() + File.separator;
                if (arquivo.getCanonicalPath().startsWith(basePath)) {
                    return arquivo;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Notifies the server, then offers the local video to WhatsApp only. The name must resolve
         * inside Movies and the file be there, otherwise only the toast is shown. The server call
         * is made before that check.
         */
        private void sharewpp(){
            String urlgrupos = "http://www.videoshare.example/appreligiao/package/apl/updatewhatsapp.php?id=" + lista.get(getAdapterPosition()).getIdbanco_grupo();

            new GetXMLTask().execute(urlgrupos);

            String url = "http://www.videoshare.example/videos/baixar/" + lista.get(getAdapterPosition()).getCat_grupo() + "/" + lista.get(getAdapterPosition()).getTipoapp() + "/download/";
            final String COMPARTILHAR = "Aplicativo ZapReligião: http://short.example/app";

            // Checked again because this also runs after the download poller, when the download
            // may have ended without leaving a file.
            final File file1 = arquivoVideo(lista.get(getAdapterPosition()).getLinkchat());
            if (file1 == null || !file1.exists()) {
                Toast.makeText(context, "Ops! Conteúdo não disponível!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Hands the video to other apps as a content URI from the same FileProvider authority
            // used for images.
            Uri bmpUri = FileProvider.getUriForFile(context,
                    "app.com.asn.zapreligiao", file1);

            PackageManager manager = context.getPackageManager();
            try {
                // getPackageInfo throws when WhatsApp is absent, so the catch shows the
                // not-installed toast; setPackage then limits the chooser to WhatsApp.
                PackageInfo info = manager.getPackageInfo("com.whatsapp", 0);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, COMPARTILHAR);
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("video/*");
                Intent intent = Intent.createChooser(shareIntent, "Enviar via WhatsApp...");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } catch (Exception e) {
                Toast.makeText(context, "Você não possui Whatsapp instalado!", Toast.LENGTH_LONG).show();
            }
        }

            /**
             * Downloads the item's video for the WhatsApp route. It shows progressBar2, enqueues
             * the request in the background, then on the UI thread waits for the download to end
             * and calls sharewpp.
             */
            private class DownloadFileFromURL extends AsyncTask<String, String, String> {
                /**
                 * Before starting background thread
                 * Show the progress bar
                 */
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    System.out.println("Starting download");
                    // Made visible on the UI thread before doInBackground runs; only the poller in
                    // onPostExecute hides it again.
                    progressBar2.setVisibility(View.VISIBLE);
                }

                /**
                 * Enqueues the video download in the DownloadManager
                 */
                @Override
                protected String doInBackground(String... f_url) {
                    try {

                        System.out.println("Downloading");

                        // Stored in the adapter-wide field so the poller in onPostExecute can
                        // query it.
                        dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                        Uri Download_Uri = Uri.parse("http://www.videoshare.example/videos/video/" + lista.get(getAdapterPosition()).getLinkchat());
                        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                        request.setDescription("Iniciando download...");

                        //Restrict the types of networks over which this download may proceed.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                        //Hide the download notification.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                        //Set whether this download may proceed over a roaming connection.
                        request.setAllowedOverRoaming(false);
                        //Set the title of this download, to be displayed in notifications (if enabled).
                        request.setTitle("ZapReligião - " + lista.get(getAdapterPosition()).getNome_grupo());
                        //Set a description of this download, to be displayed in notifications (if enabled)
                        request.setDescription("Vídeo de videoshare.example");
                        //Set the local destination for the downloaded file to a path within the public external storage directory (Environment.getExternalStoragePublicDirectory()).
                        if (arquivoVideo(lista.get(getAdapterPosition()).getLinkchat()) == null) {
                            // Reached when the name would resolve outside Movies; nothing is
                            // enqueued, yet onPostExecute still starts polling with whatever
                            // enqueue held before.
                            return null;
                        }
                        // The file name is the same linkchat value that arquivoVideo checked, so
                        // the finished file lands exactly where sharewpp looks.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, lista.get(getAdapterPosition()).getLinkchat());

                        // enqueue returns at once with the download id and overwrites the
                        // adapter-wide field, so a poller started by any row follows the most
                        // recent download.
                        enqueue = dm.enqueue(request);

                    } catch (Exception e) {
                        // Any failure is only logged; doInBackground returns null either way, and
                        // the poller still runs.
                        Log.e("Error: ", e.getMessage());
                    }

                    return null;
                }

                    /**
                     * After completing background task
                     * hide the progress bar and share the video once its download has ended **/
                    @Override
                    protected void onPostExecute (String file_url){
                        System.out.println("Downloaded");
                        // Created on the UI thread in onPostExecute, so the polling runnable and
                        // sharewpp both run on the main looper.
                        Handler h = new Handler();
                        // dm.enqueue only queues the download and returns, so the share waits in
                        // 2000 ms steps until the download has ended.
                        int delay = 2000; //milliseconds
                        // The first check comes 2000 ms after this point, and the runnable reposts
                        // itself with the same delay while isDownloading reports true. A download
                        // that takes 5 s is therefore first seen as finished at the third check,
                        // about 6 s in.
                        h.postDelayed(new Runnable(){
                            public void run(){
                                if (UtilTCM.isDownloading(dm, enqueue)) {
                                    h.postDelayed(this, delay);
                                    return;
                                }
                                // progressBar2 is hidden only here, so it stays visible for as
                                // long as isDownloading reports true.
                                progressBar2.setVisibility(View.INVISIBLE);
                                sharewpp();

                            }
                        }, delay);
                    }
                }

            /**
             * Same steps as sharewpp, but it notifies update.php and offers the video to any app
             * through the system chooser instead of WhatsApp only.
             */
            private void sharecomp(){
                String urlgrupos = "http://www.videoshare.example/appreligiao/package/apl/update.php?id=" + lista.get(getAdapterPosition()).getIdbanco_grupo();

                new GetXMLTask().execute(urlgrupos);

                String url = "http://www.videoshare.example/videos/baixar/" + lista.get(getAdapterPosition()).getCat_grupo() + "/" + lista.get(getAdapterPosition()).getTipoapp() + "/download/";
                final String COMPARTILHAR = "Aplicativo ZapReligião: http://short.example/app";

                // Rechecked because the download may have ended without producing the file, in
                // which case only the toast appears.
                final File file1 = arquivoVideo(lista.get(getAdapterPosition()).getLinkchat());
                if (file1 == null || !file1.exists()) {
                    Toast.makeText(context, "Ops! Conteúdo não disponível!", Toast.LENGTH_SHORT).show();
                    return;
                }

                Uri bmpUri = FileProvider.getUriForFile(context,
                        "app.com.asn.zapreligiao", file1);

                // With no setPackage or WhatsApp lookup, this catch only handles a failing
                // startActivity.
                try {

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, COMPARTILHAR);
                    shareIntent.setType("video/*");
                    Intent intent = Intent.createChooser(shareIntent, "Compartilhar com...");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(context, "Você não possui aplicativos para compartilhar!", Toast.LENGTH_LONG).show();
                }

            }

           /**
            * Same download-and-poll task as DownloadFileFromURL, ending in sharecomp instead of
            * sharewpp; both tasks write the same dm and enqueue fields.
            */
           private class DownloadFileFromURLcomp extends AsyncTask<String, String, String> {
                /**
                 * Before starting background thread
                 * Show the progress bar
                 */
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    System.out.println("Starting download");
                    progressBar2.setVisibility(View.VISIBLE);
                }

                /**
                 * Enqueues the video download in the DownloadManager
                 */
                @Override
                protected String doInBackground(String... f_url) {
                    try {

                        System.out.println("Downloading");

                        dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                        Uri Download_Uri = Uri.parse("http://www.videoshare.example/videos/video/" + lista.get(getAdapterPosition()).getLinkchat());
                        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                        request.setDescription("Iniciando download...");

                        //Restrict the types of networks over which this download may proceed.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                        //Hide the download notification.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                        //Set whether this download may proceed over a roaming connection.
                        request.setAllowedOverRoaming(false);
                        //Set the title of this download, to be displayed in notifications (if enabled).
                        request.setTitle("ZapReligião - " + lista.get(getAdapterPosition()).getNome_grupo());
                        //Set a description of this download, to be displayed in notifications (if enabled)
                        request.setDescription("Vídeo de videoshare.example");
                        //Set the local destination for the downloaded file to a path within the public external storage directory (Environment.getExternalStoragePublicDirectory()).
                        if (arquivoVideo(lista.get(getAdapterPosition()).getLinkchat()) == null) {
                            // As in the WhatsApp task, a name that resolves outside Movies skips
                            // the enqueue, while onPostExecute still polls.
                            return null;
                        }
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, lista.get(getAdapterPosition()).getLinkchat());

                        // Overwrites the shared download id that every active poller reads.
                        enqueue = dm.enqueue(request);

                    } catch (Exception e) {
                        Log.e("Error: ", e.getMessage());
                    }

                    return null;
                }

                /**
                 * After completing background task
                 * hide the progress bar and share the video once its download has ended **/
                @Override
                protected void onPostExecute (String file_url){
                    System.out.println("Downloaded");
                    Handler h = new Handler();
                    int delay = 2000; //milliseconds
                    h.postDelayed(new Runnable(){
                        public void run(){
                            // Same 2000 ms polling as the WhatsApp task; the share starts only
                            // after isDownloading reports false.
                            if (UtilTCM.isDownloading(dm, enqueue)) {
                                h.postDelayed(this, delay);
                                return;
                            }
                            progressBar2.setVisibility(View.INVISIBLE);
                            sharecomp();

                        }
                    }, delay);
                }
            }
        }

        /**
         * Returns the item at a raw position; an out-of-range position throws
         * IndexOutOfBoundsException from the list.
         */
        public ItemLogin getItemUser ( int position){
            return lista.get(position);
        }

        /**
         * Replaces any earlier delete listener; without one, btnDelete does nothing.
         */
        public void setDeleteOnClickListener (RecyclerOnClickListener deleteOnClickListener){
            this.deleteOnClickListener = deleteOnClickListener;
        }

        /**
         * Removes the item from the caller's list and announces only that one removal. The rows
         * after it shift up, and their handlers read their new positions through
         * getAdapterPosition.
         */
        public void removeItem ( int position){
            lista.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Reads the whole stream line by line and joins the lines with no separator, so "a\nb"
         * becomes "ab"; on an IOException it returns what was read so far and still closes the
         * reader.
         */
        private String readStream (InputStream is){
            BufferedReader bufferedReader = null;
            StringBuffer buffer = new StringBuffer();
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(is));
                String line = "";
                while ((line = bufferedReader.readLine()) != null)
                    buffer.append(line);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return buffer.toString();
        }

        /**
         * Name of the preferences file holding favourite ids; btnDelete removes keys from it.
         */
        public  static final String GAME_PREFERENCES_FAV = "fav";

        /**
         * Shown after an image tap opens a detail screen; while null, the screen opens with no ad.
         */
        InterstitialAd mInterstitialAd;

        /**
         * Id of the last download enqueued by any row; the pollers read it at each tick.
         */
        private long enqueue;
        /**
         * Set by each download task before it enqueues, and read by the pollers.
         */
        private DownloadManager dm;

        private void requestNewInterstitial () {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
        }

        /**
         * Sends one GET to the first URL given and logs the response body; nothing reads the
         * result besides the log, so callers fire and forget it.
         */
        private class GetXMLTask extends AsyncTask<String, Void, String> {
            /**
             * Written in the background and read in onPostExecute; stays null when the response is
             * not 200 or the request fails.
             */
            String server_response;

            @Override
            protected String doInBackground(String... urls) {
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(urls[0]);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Only an HTTP 200 reads the body; any other code leaves server_response null,
                    // and the connection is still closed in finally.
                    if (urlConnection.getResponseCode() == 200) {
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
                return null;
            }

            @Override
            protected void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);
                // Concatenating with an empty string turns a null response into the text "null" in
                // the log.
                Log.e("Response", "" + server_response);
            }
        }
    }
