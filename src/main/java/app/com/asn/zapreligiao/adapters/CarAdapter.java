/*
 * Binds a list of Car items into RecyclerView rows that show an image loaded by Picasso, several
 * counters and three toggle buttons, and sends taps to detail, video, sharing and popup-menu
 * screens. Each row's toggle state is read from and written to three private SharedPreferences
 * files, each keyed by "id" plus the item id. Each toggle change also fires a background GET
 * through GetXMLTask to a server counter endpoint. The heart toggle also copies the whole item
 * into a local database through DbController. An interstitial ad is requested once when the
 * adapter is built; while it is loaded, a tap on the image opens the next activity and then shows
 * the ad.
 */
package app.com.asn.zapreligiao.adapters;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.com.asn.zapreligiao.CarActivity;
import app.com.asn.zapreligiao.ContactActivity;
import app.com.asn.zapreligiao.R;
import app.com.asn.zapreligiao.VideoActivity;
import app.com.asn.zapreligiao.datacontroller.DbController;
import app.com.asn.zapreligiao.domain.Car;
import app.com.asn.zapreligiao.domain.ContextMenuItem;
import app.com.asn.zapreligiao.interfaces.RecyclerViewOnClickListenerHack;

import com.facebook.drawee.controller.BaseControllerListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Every holder shares the item list, the Context and the loaded ad. The Context is cast to
 * Activity when showing the ad, when building scene transitions and when measuring the display, so
 * those paths need an Activity.
 */
public class CarAdapter extends RecyclerView.Adapter<CarAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Stored as the caller's own list reference; addListItem and removeListItem change this same
     * list, so the caller sees those changes.
     */
    private List<Car> mList;
    private Context mContext;
    private boolean withAnimation;
    private boolean withCardLayout;
    /**
     * Pixels per dp. Multiplying a dp size by it and adding 0.5 before the int cast rounds to the
     * nearest pixel; the card margin, corner radius and popup width are all sized this way.
     */
    private float scale;
    private int width;    // card width
    private int height;    // card height
    private int roundPixels;
    private String act;
    private DownloadManager dm;
    private long enqueue;
    private Car car;
    /**
     * Preference file for the heart toggle. A present key "id"+itemId marks the item as liked,
     * whatever value is stored under it.
     */
    public static final String GAME_PREFERENCES_FAV = "fav";
    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;
    /**
     * Preference files for the two mood toggles, with the same "id"+itemId key scheme. Liking
     * either mood removes the other one's key, so at most one stays set per item.
     */
    public static final String GAME_PREFERENCES_FAVFELIZ = "favfeliz";
    public static final String GAME_PREFERENCES_FAVTRISTE = "favtriste";
    /**
     * Indexed by the number of three-digit groups after the leading one, minus one: K for
     * thousands through E for 10^18, which covers every positive long.
     */
    private static final char[] SUFFIXES = { 'K', 'M', 'G', 'T', 'P', 'E' };
    public Random rand = new Random();
    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    /**
     * Null until the load callback delivers an ad, and set back to null once that ad is dismissed
     * or fails to show; the image click handler checks it before each show.
     */
    InterstitialAd mInterstitialAd;

    public CarAdapter(Context c, List<Car> l) {
        // Defaults to animation and card layout both enabled.
        this(c, l, true, true);

    }

    /**
     * Stores its arguments, derives pixel sizes from the display density, and starts the ad load
     * last, once mContext is set.
     */
    public CarAdapter(Context c, List<Car> l, boolean withAnimation, boolean withCardLayout){
        mContext = c;
        mList = l;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.withAnimation = withAnimation;
        this.withCardLayout = withCardLayout;

        scale = mContext.getResources().getDisplayMetrics().density;
        // Screen width less a 14 dp margin, in pixels. At density 3.0 on a 1080-pixel-wide screen:
        // 14 * 3 + 0.5 = 42.5, cast to 42, giving 1038.
        width = mContext.getResources().getDisplayMetrics().widthPixels - (int)(14 * scale + 0.5f);
        // Integer division runs before the multiply, so the 16:9 height is rounded down early:
        // 1038 / 16 = 64, times 9 gives 576 rather than 583.875.
        height = width / 16 * 9;
        // 2 dp in pixels: 2 * 3 + 0.5 = 6.5, cast to 6 at density 3.0.
        roundPixels = (int)(2 * scale + 0.5f);

       // The load is asynchronous, so rows tapped before the callback arrives open their screen
       // without an ad.
       requestNewInterstitial();
    }

    /**
     * Picks one of three row layouts. Every one of them must hold the view ids that MyViewHolder
     * looks up and that the bind code uses.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = null;
         //Device Configuration class
        Configuration config = mContext.getResources().getConfiguration();

        if (withCardLayout) {
            // smallestScreenWidthDp does not change with rotation, so a device uses the same card
            // layout in both orientations. At 780 dp and above the tablet card is inflated.
            if (config.smallestScreenWidthDp >= 780) {
                //for tablets
                v = mLayoutInflater.inflate(R.layout.item_car_card2, viewGroup, false);
            } else {
                v = mLayoutInflater.inflate(R.layout.item_car_card, viewGroup, false);
            }
        } else
            v = mLayoutInflater.inflate(R.layout.item_car, viewGroup, false);



        return new MyViewHolder(v);
    }

    /**
     * Each bind sets every view whose text, colour, visibility or toggle state depends on the
     * item, in both branches of each test. Holders are recycled, and an unset view would keep the
     * state of the item it showed before.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.brand.setText(mList.get(position).getBrand());
        holder.tvModel.setText(mList.get(position).getModel());
        holder.tvData.setText(mList.get(position).getData());


        // A click count of 0 or 1 shows the R.string.novidade text instead of a number. From 2 on
        // it shows the formatted count followed by R.string.comp; 2500, for instance, prints
        // "2.5K".
        if (mList.get(position).getCliques() == 0 || mList.get(position).getCliques() == 1)
        {
            holder.tvShare.setText(mContext.getString(R.string.novidade));
        }else{
            String cliques = format(mList.get(position).getCliques());
            holder.tvShare.setText(cliques + " " + mContext.getString(R.string.comp));
        }



        // The heart only checks whether the key exists in the fav file; the stored value is never
        // compared.
        SharedPreferences sharedPreferencesid = mContext.getSharedPreferences(GAME_PREFERENCES_FAV, Context.MODE_PRIVATE);
        String nameid = sharedPreferencesid.getString("id" + mList.get(position).getId(), null);
        if (nameid != null) {
            holder.iv_coracao.setLiked(true);

        } else {
            holder.iv_coracao.setLiked(false);



        }
        //----------------------------------------------------------------------------------------
        SharedPreferences sharedPreferencesidf = mContext.getSharedPreferences(GAME_PREFERENCES_FAVFELIZ, Context.MODE_PRIVATE);
        // Mood label colours follow the stored key: colorPrimaryDark2 for a set happy toggle, b2
        // for a set sad toggle, and f44 for either one when unset.
        String nameidf = sharedPreferencesidf.getString("id" + mList.get(position).getId(), null);
        if (nameidf != null) {
            holder.iv_feliz.setLiked(true);
            holder.tv_feliz.setTextColor(mContext.getResources().getColorStateList(R.color.colorPrimaryDark2));

        } else {
            holder.iv_feliz.setLiked(false);
            holder.tv_feliz.setTextColor(mContext.getResources().getColorStateList(R.color.f44));


        }
        //----------------------------------------------------------------------------------------
        SharedPreferences sharedPreferencesidt = mContext.getSharedPreferences(GAME_PREFERENCES_FAVTRISTE, Context.MODE_PRIVATE);
        String nameidt = sharedPreferencesidt.getString("id" + mList.get(position).getId(), null);
        if (nameidt != null) {
            holder.iv_triste.setLiked(true);
            holder.tv_triste.setTextColor(mContext.getResources().getColorStateList(R.color.b2));
        } else {
            holder.iv_triste.setLiked(false);
            holder.tv_triste.setTextColor(mContext.getResources().getColorStateList(R.color.f44));
        }


        //Tv like
        holder.like.setText(format(mList.get(position).getLiked()));

        //Tv feliz
        final int vf = mList.get(position).getFeliz();
        String felizformat = format(mList.get(position).getFeliz());
        // A zero count hides the label, but its text is still set, so the label holds this item's
        // number if a like later makes it visible.
        if (vf == 0) {
            holder.tv_feliz.setText(felizformat);
            holder.tv_feliz.setVisibility(View.GONE);
        } else {
            holder.tv_feliz.setText(felizformat);
            holder.tv_feliz.setVisibility(View.VISIBLE);
        }

        //Tv triste
        final int vt = mList.get(position).getTriste();
        String tristeformat = format(mList.get(position).getTriste());
        if (vt == 0) {
            holder.tv_triste.setText(tristeformat);
            holder.tv_triste.setVisibility(View.GONE);
        } else {
            holder.tv_triste.setText(tristeformat);
            holder.tv_triste.setVisibility(View.VISIBLE);
        }
        //-----------------------------------------------------------------------------------



        //-----------------------------------------------------------------------------------
        final String size = mList.get(position).getSize();
        final int viop = mList.get(position).getGif();

        // An empty size string marks an image item: the share buttons show and all video panels
        // hide. Any other size, null included, takes the video branch, where size and duration are
        // printed.
        if (size != null && size.equals("")) {

            holder.iv_whatsapp.setVisibility(View.VISIBLE);
            holder.iv_context_menu.setVisibility(View.VISIBLE);

            holder.lynear1.setVisibility(View.GONE);
            holder.lynear2.setVisibility(View.GONE);
            holder.lynear5.setVisibility(View.GONE);
            holder.iv_context_menu2.setVisibility(View.GONE);

            holder.lynear3.setVisibility(View.GONE);
            holder.lynear4.setVisibility(View.GONE);
        } else {

            holder.tvSize.setText(mList.get(position).getSize());
            holder.tvDuration.setText(mList.get(position).getDuration());

            holder.tvWhatsapp.setVisibility(View.GONE);
            holder.iv_whatsapp.setVisibility(View.GONE);
            holder.iv_context_menu.setVisibility(View.GONE);

            holder.lynear1.setVisibility(View.VISIBLE);
            holder.lynear2.setVisibility(View.VISIBLE);
            holder.iv_context_menu2.setVisibility(View.VISIBLE);

            // A gif flag of 1 shows lynear3; any other value shows lynear4 instead.
            if (viop == 1) {
                holder.lynear3.setVisibility(View.VISIBLE);
                holder.lynear4.setVisibility(View.GONE);
            } else {

                holder.lynear3.setVisibility(View.GONE);
                holder.lynear4.setVisibility(View.VISIBLE);
            }

            // Looks for the video by its file name in the Movies folder of external storage; a
            // video named "a.mp4" is checked at <external root>/Movies/a.mp4.
            String file = "/" + Environment.DIRECTORY_MOVIES + "/" + mList.get(position).getVideo();
            String sDPath = Environment.getExternalStorageDirectory() + file;

            File f = new File(sDPath);
            // When the file is present, lynear5 takes the place of lynear2 in the row.
            if (f.exists()) {
                holder.lynear2.setVisibility(View.GONE);
                holder.lynear5.setVisibility(View.VISIBLE);
            } else {
                holder.lynear2.setVisibility(View.VISIBLE);
                holder.lynear5.setVisibility(View.GONE);

            }

        }
        //-----------------------------------------------------------------------------------

        new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }
        };


        int value = holder.ivCar.getLayoutParams().width;

        if (value == ViewGroup.LayoutParams.MATCH_PARENT || value == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // This cast throws ClassCastException unless the row's image width in the layout is an
            // exact size or mContext is an Activity.
            Display dip = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            Point size1 = new Point();
            dip.getSize(size1);

            int dpWidth = 0;
            try {
                dpWidth = size1.x;

            } catch (Exception e) {
                dpWidth = dip.getWidth();
            }
        }

        // Picasso loads off the main thread and drops any earlier request for the same recycled
        // ImageView. The load drawable shows until the image arrives, and indisponivel replaces it
        // on failure.
        Picasso.with(mContext).load(mList.get(position).getUrlPhoto())
                .placeholder(R.drawable.load)
                .error(R.drawable.indisponivel)
                .into(holder.ivCar);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before the data exists.
        return (mList == null ? 0 : mList.size());
    }

    /**
     * Inner class, so its listeners can reach mList, mContext and mInterstitialAd. Every handler
     * reads its item through getAdapterPosition at tap time, so it follows the row's current
     * position after inserts or removals.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView ivCar, ivContextMenu;
        public TextView brand;
        public TextView tvModel;
        public TextView tvData;
        public TextView tvWhatsapp, tvShare, tvSize, tvDuration, tv_p;
        public ImageView iv_whatsapp, iv_context_menu, iv_context_menu2, imageView, video, down, down_p;
        public LinearLayout lynear1, lynear2, lynear3, lynear4, lynear5, lynearcomp;
        public LikeButton iv_coracao, iv_feliz, iv_triste;
        public TextView like, tv_feliz, tv_triste;

        public MyViewHolder(View itemView) {
            super(itemView);

            final View v = itemView;

            // Lookups run once per holder. An id missing from the inflated layout returns null,
            // and the first bind that touches that view throws.
            ivCar = (ImageView) itemView.findViewById(R.id.iv_car);
            tvModel = (TextView) itemView.findViewById(R.id.tv_model);
            brand = (TextView) itemView.findViewById(R.id.brand);
            tvData = (TextView) itemView.findViewById(R.id.tv_data);
            ivContextMenu = (ImageView) itemView.findViewById(R.id.iv_context_menu);
            tvWhatsapp = (TextView) itemView.findViewById(R.id.tv_wpp);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share);
            iv_whatsapp = (ImageView) itemView.findViewById(R.id.iv_whatsapp);
            iv_context_menu = (ImageView) itemView.findViewById(R.id.iv_context_menu);
            iv_context_menu2 = (ImageView) itemView.findViewById(R.id.iv_context_menu2);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            down = (ImageView) itemView.findViewById(R.id.down);
            down = (ImageView) itemView.findViewById(R.id.down);
            video = (ImageView) itemView.findViewById(R.id.video);
            lynear1 = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            lynear2 = (LinearLayout) itemView.findViewById(R.id.linearLayoutc);
            lynear3 = (LinearLayout) itemView.findViewById(R.id.linearLayout5x);
            lynear4 = (LinearLayout) itemView.findViewById(R.id.linearLayout5xx);
            lynear5 = (LinearLayout) itemView.findViewById(R.id.linearLayoutcp);
            tv_p = (TextView) itemView.findViewById(R.id.tv_p);
            lynearcomp = (LinearLayout) itemView.findViewById(R.id.linearLayoutComp);
            iv_coracao = (LikeButton) itemView.findViewById(R.id.iv_coracao);
            iv_feliz  = (LikeButton) itemView.findViewById(R.id.feliz);
            iv_triste = (LikeButton) itemView.findViewById(R.id.tristeicon);
            like = (TextView) itemView.findViewById(R.id.tv_like);
            tv_feliz = (TextView) itemView.findViewById(R.id.tv_feliz);
            tv_triste = (TextView) itemView.findViewById(R.id.tv_triste);


            // One database helper per holder, used by the heart toggle to save and delete items.
            final DbController c = new DbController(mContext);

            // Image items open CarActivity; every other item opens VideoActivity, whatever its gif
            // flag. The item travels as the "car" extra, so Car must be Parcelable or
            // Serializable.
            ivCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    final String sizevideo = mList.get(getAdapterPosition()).getSize();
                    int viop = mList.get(getAdapterPosition()).getGif();

                    if (sizevideo != null && sizevideo.equals("")) {

                        // When an ad is loaded it is shown just after startActivity, over the
                        // newly opened screen. The dismiss or failure callback then clears the
                        // field, so later taps take the no-ad branch.
                        if (mInterstitialAd != null) {

                            Intent i = new Intent(mContext, CarActivity.class);
                            i.putExtra("car", mList.get(getAdapterPosition()));
                            mContext.startActivity(i);
                            mInterstitialAd.show((Activity) mContext);


                        } else {

                            Intent i = new Intent(mContext, CarActivity.class);
                            i.putExtra("car", mList.get(getAdapterPosition()));
                            mContext.startActivity(i);

                        }

                    } else {

                        if (viop == 1) {

                            if (mInterstitialAd != null) {

                                Intent i = new Intent(mContext, VideoActivity.class);
                                i.putExtra("car", mList.get(getAdapterPosition()));
                                mContext.startActivity(i);
                                mInterstitialAd.show((Activity) mContext);


                            } else {

                                Intent i = new Intent(mContext, VideoActivity.class);
                                i.putExtra("car", mList.get(getAdapterPosition()));
                                mContext.startActivity(i);
                            }
                        } else {

                            if (mInterstitialAd != null) {

                                Intent i = new Intent(mContext, VideoActivity.class);
                                i.putExtra("car", mList.get(getAdapterPosition()));
                                mContext.startActivity(i);
                                mInterstitialAd.show((Activity) mContext);

                            } else {

                                Intent i = new Intent(mContext, VideoActivity.class);
                                i.putExtra("car", mList.get(getAdapterPosition()));
                                mContext.startActivity(i);

                            }



                        }

                    }

                }
            });
            // Liking writes the key, shows the stored count plus one, asks the server to add one,
            // and then clears the sad toggle and its key.
            iv_feliz.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {

                    tv_feliz.setVisibility(View.VISIBLE);
                    tv_feliz.setTextColor(mContext.getResources().getColorStateList(R.color.colorPrimaryDark2));

                    final String vd = "id"+mList.get(getAdapterPosition()).getId();
                    SharedPreferences.Editor editor = mContext.getSharedPreferences(GAME_PREFERENCES_FAVFELIZ, Context.MODE_PRIVATE).edit();
                    editor.putString("id" + mList.get(getAdapterPosition()).getId(), vd);
                    editor.apply();

                    final int vf = mList.get(getAdapterPosition()).getFeliz()+1;


                    // At 1000 and above the label keeps its formatted text, because a raw number
                    // would replace the short form. With 1499 stored, the 1500 is not written and
                    // the label stays "1.4K".
                    if (vf < 1000) {
                        tv_feliz.setText(String.valueOf(vf));


                    }

                    //------------------------------------------------------------------------------------


                    final String urlxml = "http://www.religiao-app.example/appreligiao/package/apl/updatefeliz.php?id="+mList.get(getAdapterPosition()).getId();

                    (new GetXMLTask()).execute(urlxml);

                    // The sad side is cleared both in the view and in its preference file.
                    tv_triste.setTextColor(mContext.getResources().getColorStateList(R.color.f44));
                    iv_triste.setLiked(false);
                    SharedPreferences.Editor editort = mContext.getSharedPreferences(GAME_PREFERENCES_FAVTRISTE, Context.MODE_PRIVATE).edit();
                    editort.remove("id" + mList.get(getAdapterPosition()).getId());
                    editort.apply();


                }

                @Override
                public void unLiked(LikeButton likeButton) {

                    tv_feliz.setVisibility(View.VISIBLE);
                    tv_feliz.setTextColor(mContext.getResources().getColorStateList(R.color.f44));

                    SharedPreferences.Editor editor = mContext.getSharedPreferences(GAME_PREFERENCES_FAVFELIZ, Context.MODE_PRIVATE).edit();
                    editor.remove("id" + mList.get(getAdapterPosition()).getId());
                    editor.apply();


                    int vf = mList.get(getAdapterPosition()).getFeliz();

                    if (vf < 1000) {
                        tv_feliz.setText(String.valueOf(vf));


                    }

                    //------------------------------------------------------------------------------------
                    final String urlxml = "http://www.religiao-app.example/appreligiao/package/apl/updatefelizmenos.php?id="+mList.get(getAdapterPosition()).getId();

                    (new GetXMLTask()).execute(urlxml);


                }
            });
            // Works like the happy toggle, with the b2 colour and the sad-count endpoints; liking
            // it clears the happy toggle and its key. Unliking hides the sad label, where the
            // happy toggle keeps its label visible.
            iv_triste.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {

                    tv_triste.setVisibility(View.VISIBLE);
                    tv_triste.setTextColor(mContext.getResources().getColorStateList(R.color.b2));


                    final String vd = "id" + mList.get(getAdapterPosition()).getId();
                    SharedPreferences.Editor editor = mContext.getSharedPreferences(GAME_PREFERENCES_FAVTRISTE, Context.MODE_PRIVATE).edit();
                    editor.putString("id" + mList.get(getAdapterPosition()).getId(), vd);
                    editor.apply();

                    final int vt = mList.get(getAdapterPosition()).getTriste() + 1;


                    if (vt < 1000) {
                        tv_triste.setText(String.valueOf(vt));


                    }

                    //------------------------------------------------------------------------------------


                    final String urlxml = "http://www.religiao-app.example/appreligiao/package/apl/updatetriste.php?id="+mList.get(getAdapterPosition()).getId();

                    (new GetXMLTask()).execute(urlxml);

                    tv_feliz.setTextColor(mContext.getResources().getColorStateList(R.color.f44));
                    iv_feliz.setLiked(false);
                    SharedPreferences.Editor editort = mContext.getSharedPreferences(GAME_PREFERENCES_FAVFELIZ, Context.MODE_PRIVATE).edit();
                    editort.remove("id" + mList.get(getAdapterPosition()).getId());
                    editort.apply();


                }

                @Override
                public void unLiked(LikeButton likeButton) {

                    tv_triste.setVisibility(View.GONE);
                    tv_triste.setTextColor(mContext.getResources().getColorStateList(R.color.f44));

                    SharedPreferences.Editor editor = mContext.getSharedPreferences(GAME_PREFERENCES_FAVTRISTE, Context.MODE_PRIVATE).edit();
                    editor.remove("id" + mList.get(getAdapterPosition()).getId());
                    editor.apply();


                    int vt = mList.get(getAdapterPosition()).getTriste();

                    if (vt < 1000) {
                        tv_triste.setText(String.valueOf(vt));


                    }

                    //------------------------------------------------------------------------------------
                    final String urlxml = "http://www.religiao-app.example/appreligiao/package/apl/updatetristemenos.php?id="+mList.get(getAdapterPosition()).getId();

                    (new GetXMLTask()).execute(urlxml);


                }
            });


            // Saves the key, then copies every field of the item into the local database, unless
            // selectRegistro already finds a row for this id and category. Liking the same item
            // again therefore inserts no duplicate.
            iv_coracao.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {

                    final String vd = "id"+mList.get(getAdapterPosition()).getId();
                    SharedPreferences.Editor editor = mContext.getSharedPreferences(GAME_PREFERENCES_FAV, Context.MODE_PRIVATE).edit();
                    editor.putString("id" + mList.get(getAdapterPosition()).getId(), vd);
                    editor.apply();

                    final String model2 = String.valueOf(mList.get(getAdapterPosition()).getModel());

                    final String whatsapp2 = String.valueOf(mList.get(getAdapterPosition()).getCat());
                    final String brand2 = String.valueOf(mList.get(getAdapterPosition()).getBrand());

                    final long id2 = mList.get(getAdapterPosition()).getId();
                    final String image2 = String.valueOf(mList.get(getAdapterPosition()).getUrlPhoto());
                    final int idt2 = mList.get(getAdapterPosition()).getIdt();
                    final int gif2 = mList.get(getAdapterPosition()).getGif();
                    final int cliques2 = mList.get(getAdapterPosition()).getCliques();
                    final String data2 = String.valueOf(mList.get(getAdapterPosition()).getData());
                    final String video2 = String.valueOf(mList.get(getAdapterPosition()).getVideo());
                    final String description2 = String.valueOf(mList.get(getAdapterPosition()).getDescription());
                    final int whatsapp2t = mList.get(getAdapterPosition()).getWhatsapp();
                    final int instagram2 = mList.get(getAdapterPosition()).getInstagram();
                    final int liked2 = mList.get(getAdapterPosition()).getLiked();
                    final String size2 = mList.get(getAdapterPosition()).getSize();
                    final int facebook2 = mList.get(getAdapterPosition()).getFacebook();
                    final int downloads2 = mList.get(getAdapterPosition()).getDownloads();
                    final int twitter2 = mList.get(getAdapterPosition()).getTwitter();

                    // whatsapp2 holds getCat(), so the lookup pairs the id with the category.
                    Boolean retorno = c.selectRegistro(String.valueOf(id2), whatsapp2);
                    if (!retorno) {
                        c.insertRegistro(model2, whatsapp2, brand2, id2, image2, idt2, gif2, cliques2, data2, video2, description2, whatsapp2t, instagram2, liked2,  size2, facebook2, downloads2, "nulo", "nulo", "nulo", twitter2);
                    }

                    // Looks up tv_like again, which is the same view as the like field.
                    TextView view = (TextView) itemView.findViewById(R.id.tv_like);
                    final int vl = mList.get(getAdapterPosition()).getLiked() + 1;

                    if (vl < 1000) {
                        view.setText(String.valueOf(vl));
                    }

                    //------------------------------------------------------------------------------------
                    final String urlxml = "http://www.religiao-app.example/appreligiao/package/apl/updatelike.php?id="+mList.get(getAdapterPosition()).getId();

                    (new GetXMLTask()).execute(urlxml);





                }

                @Override
                public void unLiked(LikeButton likeButton) {



                    // Removes the key and then deletes the database row matching the item id
                    // alone, whereas the insert check also used the category.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences(GAME_PREFERENCES_FAV, Context.MODE_PRIVATE).edit();
                    editor.remove("id" + mList.get(getAdapterPosition()).getId());
                    editor.apply();

                    c.deleteRegistroIdBanco(mList.get(getAdapterPosition()).getId());


                    TextView view = (TextView) itemView.findViewById(R.id.tv_like);
                    final int vl = mList.get(getAdapterPosition()).getLiked();

                    if (vl < 1000) {
                        view.setText(String.valueOf(vl));
                    }

                    //------------------------------------------------------------------------------------
                    final String urlxml = "http://www.religiao-app.example/appreligiao/package/apl/updatelikemenos.php?id=" + mList.get(getAdapterPosition()).getId();

                    (new GetXMLTask()).execute(urlxml);

                }
            });

            // Image items open CarActivity and every other item opens VideoActivity, in each case
            // without an ad.
            iv_context_menu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String vd = mList.get(getAdapterPosition()).getSize();
                    if (vd != null && vd.equals("")) {

                        Intent i = new Intent(mContext, CarActivity.class);
                        i.putExtra("car", mList.get(getAdapterPosition()));

                        // Scene transitions exist from Lollipop on. The image, model and date
                        // views are shared under the names element1, element2 and element4, which
                        // the target layout must reuse for the views to animate across.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            View view1 = v.findViewById(R.id.iv_car);
                            View view3 = v.findViewById(R.id.tv_model);
                            View view2 = v.findViewById(R.id.tv_data);

                            ActivityOptionsCompat options = ActivityOptionsCompat
                                    .makeSceneTransitionAnimation((Activity) mContext, new Pair<View, String>(view1, "element1"), new Pair<View, String>(view3, "element2"), new Pair<View, String>(view2, "element4"));

                            mContext.startActivity(i, options.toBundle());
                        } else {

                            mContext.startActivity(i);
                        }


                    } else {

                        Intent i = new Intent(mContext, VideoActivity.class);
                        i.putExtra("car", mList.get(getAdapterPosition()));
                        mContext.startActivity(i);
                    }
                }
            });



            // Sends only to the com.whatsapp package. The share count goes to the server first,
            // whether or not the share succeeds.
            iv_whatsapp.setOnClickListener(new View.OnClickListener() {
                final String urlshare = "Aplicativo ZapReligião: http://short.example/app";

                @Override
                public void onClick(View view) {

                    //------------------------------------------------------------------------------------
                    final String urlxml = "http://www.religiao-app.example/appreligiao/package/apl/updatewhatsapp.php?id="+mList.get(getAdapterPosition()).getId();

                    (new GetXMLTask()).execute(urlxml);

                    //------------------------------------------------------------------------------------
                    final ProgressBar pb = (ProgressBar) itemView.findViewById(R.id.progressBar);

                    // Purely visual feedback: the bar runs from 0 to 100 and back to 0 over three
                    // seconds, slowing toward each end.
                    ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", 0, 100, 0);
                    animation.setDuration(3000);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();

                    // The image is read from the row's ImageView, so sharing needs the loaded
                    // picture to be on screen.
                    Uri myUri = getLocalBitmapUri(ivCar);
                    if (myUri != null) {
                        try {

                            // throws if the whatsapp package is not installed
                            mContext.getPackageManager().getPackageInfo("com.whatsapp", 0);
                            // getPackageInfo throws NameNotFoundException when the package is
                            // absent. The catch shows the not-installed toast for that and for any
                            // failure of startActivity.
                            Intent whatsappIntent = new Intent();
                            whatsappIntent.setAction(Intent.ACTION_SEND);
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, urlshare);
                            whatsappIntent.setPackage("com.whatsapp");
                            whatsappIntent.setType("image/*");
                            mContext.startActivity(whatsappIntent);

                        } catch (final Exception e) {
                            Toast.makeText(mContext, "Você não possui Whatsapp instalado!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                    }

                }

                // Only a BitmapDrawable can be written out; any other drawable type returns null,
                // which the caller answers with a retry toast.
                public Uri getLocalBitmapUri(ImageView imageView) {
                    // Extract Bitmap from ImageView drawable
                    Drawable drawable = imageView.getDrawable();
                    Bitmap bmp = null;
                    if (drawable instanceof BitmapDrawable) {
                        bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    } else {
                        return null;
                    }
                    // Store image in the app's external pictures directory
                    Uri bmpUri = null;
                    try {
                        // A timestamp in the name gives each share its own file, so a slower
                        // earlier share that is still reading its file is not overwritten. The
                        // files are not deleted here.
                        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        // PNG is lossless, so the quality argument 90 has no effect on the output.
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        // FileProvider turns the private file into a content URI the receiving app
                        // may read. The authority string must match a provider the app declares,
                        // or getUriForFile throws IllegalArgumentException.
                        bmpUri = FileProvider.getUriForFile(mContext, "app.com.asn.zapreligiao", file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return bmpUri;
                }



            });

            // Same steps as the share listener above, but it reports through the general update
            // endpoint and lets the user pick any app through the system chooser.
            iv_context_menu.setOnClickListener(new View.OnClickListener() {
                final String urlshare = "Aplicativo ZapReligião: http://short.example/app";

                @Override
                public void onClick(View view) {

                    //------------------------------------------------------------------------------------
                    final String urlxml = "http://www.religiao-app.example/appreligiao/package/apl/update.php?id="+mList.get(getAdapterPosition()).getId();

                    (new GetXMLTask()).execute(urlxml);

                    //------------------------------------------------------------------------------------
                    final ProgressBar pb = (ProgressBar) itemView.findViewById(R.id.progressBar);

                    ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", 0, 100, 0);
                    animation.setDuration(3000);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();

                    Uri myUri = getLocalBitmapUri(ivCar);

                    if (myUri != null) {
                        // Text and image go in one ACTION_SEND with an image MIME type; each
                        // receiving app decides which of the two extras it uses.
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, urlshare);
                        shareIntent.setType("image/*");
                        mContext.startActivity(Intent.createChooser(shareIntent, "Compartilhar com..."));
                    } else {
                        Toast.makeText(mContext, "Ops! Tente novamente!", Toast.LENGTH_SHORT).show();
                    }

                }

                // Duplicate of the helper in the share listener above, so any change to how the
                // image is saved must be made in both.
                public Uri getLocalBitmapUri(ImageView imageView) {
                    // Extract Bitmap from ImageView drawable
                    Drawable drawable = imageView.getDrawable();
                    Bitmap bmp = null;
                    if (drawable instanceof BitmapDrawable) {
                        bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    } else {
                        return null;
                    }
                    // Store image in the app's external pictures directory
                    Uri bmpUri = null;
                    try {
                        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        bmpUri = FileProvider.getUriForFile(mContext, "app.com.asn.zapreligiao", file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return bmpUri;
                }


            });

            // If a listener is already set when this holder is created, the holder replaces the
            // ivCar handler above, and image taps go through onClick below.
            if(mRecyclerViewOnClickListenerHack != null) {
                ivCar.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {


            // The holder becomes the ivCar listener only if a listener was set at creation, so
            // this popup branch runs only if setRecyclerViewOnClickListenerHack(null) clears it
            // afterwards.
            if(mRecyclerViewOnClickListenerHack == null) {

                // Menu order matters: the item handler below acts on indices 1 to 4 and does
                // nothing for index 0.
                List<ContextMenuItem> contextMenuItems = new ArrayList<>();
                contextMenuItems.add(new ContextMenuItem(R.drawable.ic_whatsapp, "Enviar no WhatsApp"));
                contextMenuItems.add(new ContextMenuItem(R.drawable.ic_facebook, "Enviar no Facebook"));
                contextMenuItems.add(new ContextMenuItem(R.drawable.instagram, "Enviar no Instagram"));
                contextMenuItems.add(new ContextMenuItem(R.drawable.download, "Salvar imagem"));
                contextMenuItems.add(new ContextMenuItem(R.drawable.share, "Mais"));

                // ContextMenuAdapter renders the icon and label pairs as popup rows, anchored
                // under the row's menu icon.
                ContextMenuAdapter contextMenuAdapter = new ContextMenuAdapter(mContext, contextMenuItems);
                ListPopupWindow listPopupWindow = new ListPopupWindow(mContext);
                listPopupWindow.setAdapter(contextMenuAdapter);
                listPopupWindow.setAnchorView(ivContextMenu);

                // 240 dp in pixels, for example 720 at density 3.0.
                listPopupWindow.setWidth((int) (240 * scale + 0.5f));

                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Toasts the row position and the chosen index on every pick, for example
                        // "3 : 2".
                        Toast.makeText(mContext, getAdapterPosition() + " : " + i, Toast.LENGTH_SHORT).show();
                        // Index 2 opens ContactActivity; indices 1, 3 and 4 open CarActivity with
                        // the item.
                        if (i == 4){

                            Intent intent = new Intent(mContext, CarActivity.class);
                            intent.putExtra("car", mList.get(getAdapterPosition()));

                            mContext.startActivity(intent);

                        }
                        if (i == 2){
                            Intent intent = new Intent(mContext, ContactActivity.class);
                            intent.putExtra("car", mList.get(getAdapterPosition()));
                            mContext.startActivity(intent);
                        }
                        if (i == 3){
                            Intent intent = new Intent(mContext, CarActivity.class);
                            intent.putExtra("car", mList.get(getAdapterPosition()));

                            mContext.startActivity(intent);
                        }
                        if (i == 1){
                            Intent intent = new Intent(mContext, CarActivity.class);
                            intent.putExtra("car", mList.get(getAdapterPosition()));

                            mContext.startActivity(intent);
                        }

                    }
                });

                // A modal popup takes all touches until it is dismissed.
                listPopupWindow.setModal(true);
                // Alpha 0 makes the popup's own background transparent, so only the item views
                // show.
                listPopupWindow.getBackground().setAlpha(0);

                listPopupWindow.show();

            } else {
                // Passes the current adapter position, which is RecyclerView.NO_POSITION (-1)
                // while the row is being removed.
                mRecyclerViewOnClickListenerHack.onClickListener(view,  getAdapterPosition());
            }
        }
    }

    /**
     * Each holder checks this listener once, in its constructor, so it must be set before rows are
     * created for image taps to reach it.
     */
    public void setRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack r){
        mRecyclerViewOnClickListenerHack = r;
    }

    /**
     * Position may be 0 up to the list size. Outside that range the list throws
     * IndexOutOfBoundsException before notifyItemInserted runs.
     */
    public void addListItem(Car c, int position) {
        mList.add(position, c);
        notifyItemInserted(position);
    }

    /**
     * Position must be below the list size. Later rows shift up, and their handlers pick up the
     * new positions through getAdapterPosition.
     */
    public void removeListItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Keeps one decimal only when the leading group is a single digit, and cuts digits without
     * rounding. So 1500 gives "1.5K", 1999 gives "1.9K", 25300 gives "25K", 1000000 gives "1M",
     * and 999 stays "999".
     */
    public static String format(long value) {
        // Negative values also return here unchanged, since every negative long is below 1000.
        if(value < 1000) return String.valueOf(value); //deal with easy case

        String string = String.valueOf(value);
        // base counts the three-digit groups after the leading one, and prefix is the leading
        // group's length. "1500" has 4 digits, giving base 1 and prefix 1; "25300" has 5, giving
        // base 1 and prefix 2.
        int base = (string.length() - 1) / 3;
        int prefix = (string.length() - 1) % 3 + 1;
        // Four chars always suffice: up to three prefix digits plus the suffix, or one digit, a
        // point, one digit and the suffix.
        char[] chars = new char[4];
        int index = 0;
        for(; index < prefix; index++){
            chars[index] = string.charAt(index);
        }
        // A zero second digit is dropped, so 1000000 prints "1M", not "1.0M".
        if(prefix == 1 && string.charAt(1) != '0'){
            chars[index++] = '.';
            chars[index++] = string.charAt(1);
        }
        // Long.MAX_VALUE has 19 digits, which gives base 6 and the last suffix E, so the index
        // stays inside the array.
        chars[index++] = SUFFIXES[base - 1];
        return new String(chars, 0, index);
    }

    /**
     * Fire-and-forget counter update: one GET per execute, whose body is read only on HTTP 200 and
     * then logged. doInBackground returns null on every path, so onPostExecute logs the field set
     * here instead of its argument.
     */
    private class GetXMLTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... urls) {
            URL url;
            HttpURLConnection urlConnection = null;
            try {
                // Only the first URL is used; any further arguments to execute are ignored.
                url = new URL(urls[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request. Any IOException, such as no network, is
                // printed and the task ends with no retry.
                int responseCode = urlConnection.getResponseCode();
                if(responseCode == HttpURLConnection.HTTP_OK){
                    server_response = readStream(urlConnection.getInputStream());
                    Log.v("CatalogClient", server_response);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Disconnects after success and failure alike, releasing the connection.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after the background step. server_response is still null
            // after a failure or a non-200 reply, so "null" is logged.
            Log.e("Response", "" + server_response);
        }

    }


    /**
     * Joins the lines with their line breaks removed, so a body of "a" and "b" on two lines
     * becomes "ab". On a read error it returns whatever was read before the error.
     */
    private String readStream(InputStream is) {
        StringBuffer b = new StringBuffer();
        String line;
        BufferedReader reader = null;
        try {
            // With no charset given, the reader uses the platform default, which is UTF-8 on
            // Android.
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                b.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the stream passed in.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b.toString();
    }


    /**
     * Loads one interstitial. The constructor is the only caller here, so each adapter instance
     * shows at most the one ad it loaded.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(mContext,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("ContentValues", "onAdLoaded");
                        // The callbacks are attached right after the load, before any show, so
                        // dismissal and failed shows can clear the field.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("ContentValues", "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                Log.d("ContentValues", "Ad dismissed fullscreen content.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e("ContentValues", "Ad failed to show fullscreen content.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d("ContentValues", "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("ContentValues", "Ad showed fullscreen content.");
                            }
                        });
                    }


                });
    }
}
