/*
 * Drives a RecyclerView whose single backing list mixes Quotes objects with Google native ads,
 * choosing the row type by each element's class. Content rows show the quote text and a like icon,
 * plus a category background image on some rows. Their buttons copy, share, like or unlike the
 * quote, or hand it to Instagram. Liking writes to the database, the shared AppData favourites
 * list and this list, then notifies the row. Adapter positions become indexes into this list or
 * into the ad-free quote list through getRealPosition, which follows adType. Because the caller's
 * list is used directly, filterlist swaps in a new one.
 */
package com.ralsanix.photo.captions;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.ralsanix.photo.captions.Model.Quotes;

import java.util.ArrayList;
import java.util.List;

/**
 * Row type is decided per element in mRecyclerViewItems, so ads and quotes share one index space
 * unless a MoPub adapter is set with adType 1.
 */
public class QuoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NativeAd> mAdItems;
    private NativeAdsManager mNativeAdsManager;
    private int lastPosition = -1;
    private int captionIndex = 0;


    @Override
    public int getItemViewType(int position) {
        // Only a Google NativeAd counts as an ad; every other element is treated as content and is
        // later cast to Quotes when it is bound or used.
        if (mRecyclerViewItems.get(position) instanceof com.google.android.gms.ads.nativead.NativeAd) {
            return AD_TYPE;

        } else {
            return CONTENT_TYPE;
        }
    }

    /**
     * These values are both the view types RecyclerView passes back to onCreateViewHolder and the
     * codes getRealPosition counts against.
     */
    private static final int AD_TYPE = 0;
    private static final int CONTENT_TYPE = 1;
    /**
     * The caller's list is held by reference, so like and unlike write their changes into it, and
     * unliking in Favorites removes elements from it.
     */
    private List<Object> mRecyclerViewItems;
    AppData mAppData;
    Context mContext;
    DataBaseHelper dataBaseHelper;
    String category_id, category_name;
    Activity activity;
    /**
     * Set only for categories "34", "122" and "55"; it stays null otherwise, and then no row shows
     * a caption image.
     */
    private TypedArray background_images;
    MoPubRecyclerAdapter myMoPubAdapter;
    ArrayList<Quotes> mQuotesArrayList;
    private FavoriteClickListener mFavoriteClickListener;

    /**
     * 0 means ads sit inside mRecyclerViewItems, and 1 means positions are mapped through the
     * MoPub adapter; setAdType changes it.
     */
    int adType = 0;


    /**
     * The context must be an Activity that also implements FavoriteClickListener, because both
     * casts below throw otherwise. category_id and category_name must be non-null because equals
     * is called on them.
     */
    public QuoteListAdapter(Context mContext, String category_id, String category_name, DataBaseHelper dataBaseHelper, List<Object> mRecyclerViewItems) {
        this.mRecyclerViewItems = mRecyclerViewItems;
        this.mContext = mContext;
        this.category_id = category_id;
        this.category_name = category_name;
        this.dataBaseHelper = dataBaseHelper;
        mAppData = AppData.getInstance();
        activity = (Activity) mContext;
        // Each known category id selects its own array of background drawables.
        if (category_id.equals("34")) {
            background_images = mContext.getResources().obtainTypedArray(R.array.background_friends);
        } else if (category_id.equals("122")) {
            background_images = mContext.getResources().obtainTypedArray(R.array.background_girl);
        } else if (category_id.equals("55")) {
            background_images = mContext.getResources().obtainTypedArray(R.array.background_love);
        }
        // Like events are reported to the hosting Activity through this cast reference.
        mFavoriteClickListener = (FavoriteClickListener) this.mContext;
    }


    /**
     * Holds the native ad template inflated from layout_native_template for AD_TYPE rows.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        private TemplateView adView;

        public TemplateView getAdView() {
            return adView;
        }

        NativeAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.my_template);
        }
    }

    /**
     * Wires the copy, like, share and Instagram buttons and the quote text to one onClick.
     * ivCaption gets no listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvQuote;
        ImageView ivCopy, ivInsta, ivLike, ivShare, ivCaption;

        public ViewHolder(View view) {
            super(view);
            tvQuote = view.findViewById(R.id.tvQuote);
            ivCopy = view.findViewById(R.id.ivCopy);
            ivLike = view.findViewById(R.id.ivLike);
            ivInsta = view.findViewById(R.id.ivInsta);
            ivShare = view.findViewById(R.id.ivShare);
            ivCaption = view.findViewById(R.id.ivCaption);
            ivCopy.setOnClickListener(this);
            ivLike.setOnClickListener(this);
            ivShare.setOnClickListener(this);
            ivInsta.setOnClickListener(this);
            tvQuote.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row that is being removed or rebound has no position, and no quote to act on.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Every action re-reads the quote from the current adapter position at click time, so
            // it follows rows that moved since binding.
            switch (v.getId()) {
                case R.id.ivCopy:
                    copyToclipBoard();
                    break;
                case R.id.ivLike:
                    initLike(v);
                    break;
                case R.id.ivInsta:
                    // The quote is copied first so it can be pasted into Instagram. If the app is
                    // absent, the launch intent is null, startActivity throws, and the catch shows
                    // the toast.
                    copyToclipBoard();
                    try {
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Sorry, Instagram App Not Found", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.ivShare:
                    initShare();
                    break;
                case R.id.tvQuote:
                    openQuote();
                    break;
            }
        }

        /**
         * Opens the pager on this quote. The position passed is its index in the list QuoteActivity
         * pages through, which holds no ads. Search results have no such list and open nothing.
         */
        private void openQuote() {
            if (category_name.equals("Search")) {
                return;
            }
            Intent intent = new Intent(mContext, QuoteActivity.class);
            intent.putExtra("category_id", category_id);
            intent.putExtra("category_name", category_name);
            // In adType 0 with an ad at list index 2, the row at adapter position 3 sends "2", its
            // index among quotes only.
            intent.putExtra("position", String.valueOf(getRealPosition(getAdapterPosition())));
            activity.startActivityForResult(intent, 100);
        }

        private void initShare() {
            int quotePosition;
            // With adType 0 the ads are already in mRecyclerViewItems, so the adapter position
            // indexes the list directly. Only the MoPub mode needs translating.
            if (adType == 1) {
                quotePosition = getRealPosition(getAdapterPosition());
            } else {
                quotePosition = getAdapterPosition();
            }

            Quotes mQuotes = (Quotes) mRecyclerViewItems.get(quotePosition);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String body = mQuotes.getQuote();
            String sub = "Best Quotes and Captions";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
            shareIntent.putExtra(Intent.EXTRA_TEXT, body);
            mContext.startActivity(Intent.createChooser(shareIntent, "Share via"));
        }

        private void initLike(View v) {
            int quotePosition;
            if (adType == 1) {
                quotePosition = getRealPosition(getAdapterPosition());
            } else {
                quotePosition = getAdapterPosition();
            }

            Quotes mQuotes = (Quotes) mRecyclerViewItems.get(quotePosition);
            // The liked state is stored as the string "0" or "1", and any value other than "0" is
            // treated as liked.
            if (mQuotes.getLiked().equals("0")) {
                boolean liked = dataBaseHelper.updateLiked(mQuotes.getId(), 1);
                // The listener is called before the database result is checked, so it fires even
                // if the update fails.
                mFavoriteClickListener.FavoriteClicked();
                if (liked) {
                    mQuotes.setLiked("1");
                    mRecyclerViewItems.set(quotePosition, mQuotes);
                    // AppData's favourites list is kept in step only after the database update
                    // succeeds.
                    mAppData.favouriteArrayList.add(mQuotes);
                    ivLike.setImageResource(R.drawable.ic_heart_red);
                    Toast.makeText(mContext, R.string.added_fav, Toast.LENGTH_SHORT).show();
                    // The rebind reads getLiked again, so the icon set above and the bound icon
                    // agree.
                    notifyItemChanged(quotePosition);
                }
            } else {
                boolean unliked = dataBaseHelper.updateLiked(mQuotes.getId(), 0);
                if (unliked) {
                    mQuotes.setLiked("0");
                    // Removal matches the same Quotes object that was added when it was liked
                    // here.
                    mAppData.favouriteArrayList.remove(mQuotes);
                    mRecyclerViewItems.set(quotePosition, mQuotes);
                    ivLike.setImageResource(R.drawable.ic_heart_out);
                    // In Favorites an unliked quote no longer belongs, so its row is removed
                    // rather than redrawn.
                    if (category_name.equals("Favorites")) {
                        mRecyclerViewItems.remove(mQuotes);
                        notifyItemRemoved(quotePosition);
                    } else {
                        notifyItemChanged(quotePosition);
                    }
                }
            }
        }

        private void copyToclipBoard() {
            int quotePosition;
            if (adType == 1) {
                quotePosition = getRealPosition(getAdapterPosition());
            } else {
                quotePosition = getAdapterPosition();
            }
            Quotes mQuotes = (Quotes) mRecyclerViewItems.get(quotePosition);
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", mQuotes.getQuote());
            // The toast shows even when no clipboard service is returned and nothing was copied.
            if (clipboard != null)
                clipboard.setPrimaryClip(clip);
            Toast.makeText(mContext, R.string.copied, Toast.LENGTH_SHORT).show();
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than AD_TYPE gets a quote row.
        switch (viewType) {
            case AD_TYPE:
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_native_template, parent, false);
                return new NativeAdViewHolder(adView);

            case CONTENT_TYPE:
            default:
                View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_quote_list, parent, false);
                return new ViewHolder(listItem);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is read again from the element at this position, so the cast below matches what
        // onCreateViewHolder built for it.
        switch (getItemViewType(position)) {
            case AD_TYPE:
                com.google.android.gms.ads.nativead.NativeAd adItem =
                        (com.google.android.gms.ads.nativead.NativeAd) mRecyclerViewItems.get(position);
                populateNativeAdView(adItem, ((NativeAdViewHolder) holder).getAdView());
                break;
            case CONTENT_TYPE:
                final ViewHolder viewHolder = (ViewHolder) holder;
                getRealPosition(position);
                // Positions 0, 20, 40 and so on show an image. These positions count ad rows too,
                // and every other row hides ivCaption so recycled views don't keep an old image.
                if (background_images != null && position % 20 == 0) {
                    viewHolder.ivCaption.setVisibility(View.VISIBLE);
                    // captionIndex cycles through the array in bind order, not by position. With 3
                    // images it runs 0, 1, 2, 0, so a rebound row can get a different image.
                    Glide.with(mContext).load(background_images.getResourceId(captionIndex, -1)).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).dontAnimate().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            viewHolder.ivCaption.setImageBitmap(resource);
                        }
                    });
                    // At the last index the counter wraps to 0, so it never passes the array's
                    // length.
                    if (captionIndex == background_images.length() - 1) {
                        captionIndex = 0;
                    } else {
                        captionIndex++;
                    }
                } else {
                    viewHolder.ivCaption.setVisibility(View.GONE);
                }

                // Text and like icon are set on every bind, so a recycled holder never shows the
                // previous quote's state.
                Quotes mQuotes = (Quotes) mRecyclerViewItems.get(position);
                viewHolder.tvQuote.setText(mQuotes.getQuote());
                if (mQuotes.getLiked().equals("0")) {
                    viewHolder.ivLike.setImageResource(R.drawable.ic_heart_out);
                } else {
                    viewHolder.ivLike.setImageResource(R.drawable.ic_heart_red);
                }
        }
    }


    // adType 0: ads are mixed into the item list, 1: positions come from the MoPub adapter
    private int getRealPosition(int position) {
        // Counts content rows before position: for [quote, quote, ad, quote], position 3 gives 2,
        // the index among quotes alone.
        if (adType == 0) {
            int quoteCount = 0;
            for (int i = 0; i < position; i++) {
                if (getItemViewType(i) == CONTENT_TYPE) {
                    quoteCount++;
                }
            }
            return quoteCount;
        } else if (adType == 1) {
            // Without a MoPub adapter the position passes through unchanged.
            if (myMoPubAdapter != null) {
                int realPosition = myMoPubAdapter.getOriginalPosition(position);
                Log.d("NativeAD2", "pos " + position + "final Pos " + realPosition);
                return realPosition;
            } else {
                return position;
            }
        } else {
            // Any adType other than 0 or 1 maps every position to 0.
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 both for a null list and for an empty one.
        return mRecyclerViewItems != null && mRecyclerViewItems.size() > 0 ? mRecyclerViewItems.size() : 0;
    }


    public void filterlist(List<Object> filteredList) {
        // The new list replaces the old one by reference, and the full refresh rebinds every row
        // against it.
        mRecyclerViewItems = filteredList;
        notifyDataSetChanged();
    }

    private void setFadeAnimation(View view, int position) {
        // Only rows past the furthest position animated so far slide in, so scrolling back up
        // shows no animation.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
            view.startAnimation(animation);
            lastPosition = position;
        }

    }

    /**
     * Implemented by the hosting Activity and called when a quote is liked.
     */
    public interface FavoriteClickListener {
        void FavoriteClicked();
    }


    /**
     * Looks up the fields of a Facebook NativeAdLayout. onCreateViewHolder never builds this
     * holder.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        NativeAdLayout adLayout;
        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        MediaView ivAdIcon;
        LinearLayout adChoicesContainer;

        public AdViewHolder(NativeAdLayout adLayout) {
            super(adLayout);
            this.adLayout = adLayout;

            mvAdMedia = adLayout.findViewById(R.id.native_ad_media);
            tvAdTitle = this.adLayout.findViewById(R.id.native_ad_title);
            tvAdBody = this.adLayout.findViewById(R.id.native_ad_body);
            tvAdSocialContext = this.adLayout.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = this.adLayout.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = this.adLayout.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = this.adLayout.findViewById(R.id.native_ad_icon);
            adChoicesContainer = this.adLayout.findViewById(R.id.ad_choices_container);

        }
    }


    /**
     * Read by getRealPosition when adType is 1.
     */
    public void setMopubAdapter(MoPubRecyclerAdapter adapter) {
        myMoPubAdapter = adapter;
    }

    public void setAdType(int type) {
        adType = type;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd,
                                      TemplateView adView) {

        // Grey sets the ad's main background and firebrick its call-to-action, and the style is
        // applied to the template before the ad is set.
        ColorDrawable background = new ColorDrawable(mContext.getResources().getColor(R.color.colorGrey));
        ColorDrawable primary = new ColorDrawable(mContext.getResources().getColor(R.color.color_firebrick));
        NativeTemplateStyle styles = new
                NativeTemplateStyle.Builder().withMainBackgroundColor(background).withCallToActionBackgroundColor(primary).build();
        adView.setStyles(styles);
        adView.setNativeAd(nativeAd);
    }
}
