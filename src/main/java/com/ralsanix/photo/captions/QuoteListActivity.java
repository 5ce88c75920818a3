/*
 * Shows a list of quotes for one category named in the intent extras and mixes ads into it. The
 * list comes from one of three sources: AppData's favorites list, a live search over all quotes,
 * or the category's quotes from AppData's map. onCreate binds the views and builds the list in
 * initViews. For long lists outside favorites it then loads AdMob native ads, or falls back to a
 * MoPub native adapter. It also bumps a per-day category counter and starts loading AdMob,
 * Facebook and MoPub interstitials. All pacing state lives in one preferences file: a daily
 * category counter, a shared last-shown time enforcing a three-hour gap, and per-day AdMob
 * counters; back, up and favorite actions then show whichever interstitial is ready.
 */
package com.ralsanix.photo.captions;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.ralsanix.photo.captions.Model.Quotes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the search field's TextWatcher and as the adapter's favorite-click listener, so typing
 * refilters the list and favoriting can offer an interstitial.
 */
public class QuoteListActivity extends AppCompatActivity implements TextWatcher,QuoteListAdapter.FavoriteClickListener {
    /**
     * Taken from the "CategoryName" extra and required in the launching intent, since equals is
     * called on it directly; the values "Favorites" and "Search" select the special modes.
     */
    String mCategory;
    @BindView(R.id.rcvQuoteList)
    RecyclerView rcvQuoteList;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.tvNofav)
    TextView tvNofav;
    @BindView(R.id.tvNoSearch)
    TextView tvNoSearch;
    @BindView(R.id.LtSearch)
    RelativeLayout LtSearch;
    @BindView(R.id.EtSearch)
    EditText EtSearch;

    /**
     * Stays null in Search mode until a query matches something, and also when the favorites or
     * category list is empty.
     */
    QuoteListAdapter mQuoteListAdapter;
    Toolbar toolbar;

    AppData mAppData;
    /**
     * Non-null means an AdMob interstitial is loaded and ready; it is set back to null when the ad
     * is shown, dismissed or fails to load.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd mAdmobInterstitial;
    DataBaseHelper dataBaseHelper;
    /**
     * Full quote list, searched only in Search mode.
     */
    ArrayList<Quotes> mAllQuoteList;
    /**
     * Current search matches, cleared and refilled on every change to the query.
     */
    private List<Object> mSearchArrayList = new ArrayList<>();
    private com.facebook.ads.InterstitialAd interstitialAd;
    SharedPreferences pref;
    public static final String AD_PREF = "ad_pref";
    /**
     * Today's category-open count as returned by getCategoryCount in onCreate.
     */
    int category_count = 0;

    MoPubInterstitial mInterstitial;
    private MoPubView moPubView;
    MoPubRecyclerAdapter myMoPubAdapter;
    private AdLoader adLoader;
    private AdView adView;
    private List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Number of native ads requested in a single AdMob load.
     */
    public static final int NUMBER_OF_ADS = 4;
    /**
     * Backing list given to the adapter in favorites and category modes; native ads are inserted
     * into it as extra Object entries.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    public final String ADMOB_TAG="admob";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_list);
        ButterKnife.bind(this);
        // All ad and review counters and timestamps live in this preferences file.
        pref = getSharedPreferences(AD_PREF, MODE_PRIVATE);
        dataBaseHelper = new DataBaseHelper(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAppData = AppData.getInstance();
        initViews();

        // Native ads are only wanted for lists outside favorites with more than ten items, which
        // matches insertAdsInMenuItems starting at position 10; in Search mode this list is empty,
        // so no native ads load.
        if (!mCategory.equals("Favorites")) {
            if (mRecyclerViewItems != null && mRecyclerViewItems.size() > 10){
                loadNativeAds();
            }
        }


        // Must run before the interstitial loaders below, because they read the updated
        // category_count back from preferences, and apply() updates the in-memory values at once.
        category_count = getCategoryCount();

        // Each loader checks the category threshold and the shared three-hour window on its own.
        loadAdmobInterstitial();
        loadFacebookInterstitial();
        loadMopubInterstitial();
    }

    /**
     * Runs when the stored category count is divisible by 3, for example 0 or 3. It shows the rate
     * dialog unless the user has already rated, and increments the review counter either way.
     */
    private void initReview(){
        if (pref.getInt("category_count", 0) % 3 == 0) {
            if (!SharePreferenceUtil.isRated(getApplicationContext())) {
                Log.d("Rate", "yes should show");
                RateDialog ratedialog = new RateDialog(this, false);
                ratedialog.show();
            } else {
                Log.d("Rate", "no should not show");
            }
            SharePreferenceUtil.increaseCounter(getApplicationContext());
        }
    }

    /**
     * Loads only while today's AdMob show count is at most 3 and the category has been opened at
     * least three times today. For example, a count of 3 still passes, so a fourth show that day
     * can happen.
     */
    private void loadAdmobInterstitial() {
        if (getAdmobInterCount() <= 3 && pref.getInt("category_count", 0) >= 3) {
            long shown_time = pref.getLong("inter_ad_shown_time", 0);
            // interstitials are shown at most once every three hours
            if (shown_time == 0 || shown_time + 10800000L <= System.currentTimeMillis()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.admob_inter_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // The mAdmobInterstitial reference will be null until
                        // an ad is loaded.
                        mAdmobInterstitial = interstitialAd;
                        mAdmobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mAdmobInterstitial = null;
                            }


                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mAdmobInterstitial = null;
                                Log.d("ADMOBinter","ad shown in quote list activity ");

                                // Stamps the shared show time read by every three-hour check, then
                                // bumps the per-day AdMob counter; the counter restarts at 1 when
                                // the stored day differs from today.
                                long currentTime = System.currentTimeMillis();
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putLong("inter_ad_shown_time", currentTime);
                                int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                int previous_day = pref.getInt("inter_admob_shown_day", 0);
                                if (previous_day != day) {
                                    editor.putInt("inter_admob_shown_day", day);
                                    editor.putInt("inter_admob_count", 1);
                                } else {
                                    editor.putInt("inter_admob_count", pref.getInt("inter_admob_count", 0) + 1);
                                }
                                editor.apply();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error

                        mAdmobInterstitial = null;

                        // On AdMob failure this falls back to a MoPub interstitial at once, but
                        // only if one is already ready and the three-hour window allows it.
                        showMopubInterstitial();
                    }
                });
            }
        }
    }
    /**
     * Returns today's AdMob interstitial show count. When the stored day differs from today, it
     * stores the new day and a zero count and returns 0. Only day-of-year is compared, so a stored
     * 45 matches day 45 of any year.
     */
    public int getAdmobInterCount(){
        int count = 0;
        SharedPreferences.Editor editor=pref.edit();
        int pre_day = pref.getInt("inter_admob_shown_day",0);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if(day != pre_day){
            editor.putInt("inter_admob_shown_day",day);
            editor.putInt("inter_admob_count",0);
            editor.apply();
        }else{
            count = pref.getInt("inter_admob_count",0);
        }
        return count;
    }

    /**
     * Unlike AdMob, MoPub has no daily cap here, only the category threshold and the three-hour
     * window.
     */
    private void loadMopubInterstitial() {
        if (pref.getInt("category_count", 0) >= 3) {
            long shown_time = pref.getLong("inter_ad_shown_time", 0);
            if (shown_time == 0 || shown_time + 10800000L <= System.currentTimeMillis()) {
                mInterstitial = new MoPubInterstitial(QuoteListActivity.this, getResources().getString(R.string.mopub_inter_id));
                mInterstitial.load();
            }
        }
    }

    /**
     * The Facebook ad object is always created, and onDestroy destroys it when non-null.
     */
    private void loadFacebookInterstitial() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_id));

        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            // Records its show time under a separate key, so a Facebook show does not move the
            // shared three-hour window.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                long currentTime = System.currentTimeMillis();
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("ad_shown_time_inter1", currentTime);
                editor.apply();

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        };


        long shown_time = pref.getLong("inter_ad_shown_time", 0);
        // Loading uses the same window and category threshold as the other networks.
        if ((shown_time == 0 || shown_time + 10800000L <= System.currentTimeMillis()) && pref.getInt("category_count", 0) >= 3) {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).withCacheFlags(CacheFlag.ALL).build());
        }
    }


    private void loadNativeAds() {
        // after a native ad click, MoPub is used instead of AdMob for two hours
        if (pref.getLong("native_admob_click_time", 0) == 0 || pref.getLong("native_admob_click_time", 0) + 7200000L <= System.currentTimeMillis()) {
            AdLoader.Builder builder = new AdLoader.Builder(QuoteListActivity.this, getString(R.string.admob_native_id));
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build();

            builder.withNativeAdOptions(adOptions);

            // Each loaded ad is collected, and insertion waits until the loader is no longer
            // loading, so the whole batch is placed at once.
            adLoader = builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            mNativeAds.add(nativeAd);
                            Log.d(ADMOB_TAG, "ad loaded");
                            if (!adLoader.isLoading()) {
                                insertAdsInMenuItems();
                            }
                        }
                    }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.d(ADMOB_TAG, "ad failed " + loadAdError.getMessage());

                    // A failure also ends the batch, so ads received so far are still inserted;
                    // with none, insertAdsInMenuItems switches to MoPub.
                    if (!adLoader.isLoading()) {
                        insertAdsInMenuItems();
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // Clicks and opens both stamp native_admob_click_time, which makes
                    // loadNativeAds use MoPub for the next two hours.
                    long currentTime = System.currentTimeMillis();
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putLong("native_admob_click_time", currentTime);
                    editor.apply();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    long currentTime = System.currentTimeMillis();
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putLong("native_admob_click_time", currentTime);
                    editor.apply();
                }
            }).build();



            // Requests up to NUMBER_OF_ADS ads in one call.
            adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);

        } else {
            initMopubNative();
        }
    }

    /**
     * Places native ads at positions 10, 30, 50 and so on, counted after earlier insertions, so
     * nineteen quotes sit between ads. Once a position passes the end of the list, it stops
     * advancing and every later ad is skipped. For example, with 25 items and two ads, the first
     * goes at 10 (size becomes 26) and the second is dropped because 30 is not below 26.
     */
    private void insertAdsInMenuItems() {

        // With no AdMob ads, the list switches to MoPub native ads and the loop below adds
        // nothing.
        if (mNativeAds.size() <= 0) {
            initMopubNative();
        }


        int ads = 10;
        for (NativeAd ad : mNativeAds) {

            if (ads < mRecyclerViewItems.size()) {
                mRecyclerViewItems.add(ads, ad);
                ads = ads + 20;
            }
        }
    }

    /**
     * Wraps the quote adapter in a MoPubRecyclerAdapter whose ad positions come from the MoPub
     * server. It tells the quote adapter about the wrapper, sets its ad type to 1, installs the
     * wrapper on the RecyclerView and starts loading. mQuoteListAdapter must already be set.
     */
    private void initMopubNative() {
        if (!mCategory.equals("Favorites")) {
            // Maps each native ad asset onto a view in the MoPub ad layout.
            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_ad_layout)
                    .titleId(R.id.mopub_native_ad_title)
                    .textId(R.id.mopub_native_ad_text)
                    .mainImageId(R.id.mopub_native_ad_main_image)
                    .iconImageId(R.id.mopub_native_ad_icon)
                    .callToActionId(R.id.mopub_native_ad_cta)
                    .privacyInformationIconImageId(R.id.mopub_native_ad_privacy)
                    .build();


            MoPubNativeAdPositioning.MoPubServerPositioning moPubServerPositioning = MoPubNativeAdPositioning.serverPositioning();

            myMoPubAdapter = new MoPubRecyclerAdapter(QuoteListActivity.this, mQuoteListAdapter, moPubServerPositioning);
            mQuoteListAdapter.setMopubAdapter(myMoPubAdapter);
            mQuoteListAdapter.setAdType(1);
            MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            myMoPubAdapter.registerAdRenderer(staticNativeAdRenderer);
            // The wrapper replaces the quote adapter on the RecyclerView and interleaves ad rows
            // with quote rows.
            rcvQuoteList.setAdapter(myMoPubAdapter);
            myMoPubAdapter.loadAds(getResources().getString(R.string.mopub_native_id));
        }
    }

    /**
     * Reads the category extras and fills the list for the mode: favorites from AppData, an empty
     * search screen, or the category's quotes from AppData's map keyed by category ID. The layout
     * manager and divider are set in every mode, and the adapter set at the end may be null.
     */
    private void initViews() {

        mCategory = getIntent().getStringExtra("CategoryName");
        String mCategoryId = getIntent().getStringExtra("CategoryID");
        tvCategory.setText(mCategory);

        // An empty favorites list shows the no-favorites message and leaves no adapter.
        if (mCategory.equals("Favorites")) {
            if (mAppData.favouriteArrayList != null && mAppData.favouriteArrayList.size() > 0) {
                mRecyclerViewItems.addAll(mAppData.favouriteArrayList);
                mQuoteListAdapter = new QuoteListAdapter(QuoteListActivity.this, mCategoryId, mCategory, dataBaseHelper, mRecyclerViewItems);
            } else {
                tvNofav.setVisibility(View.VISIBLE);
            }
        } else if (mCategory.equals("Search")) {
            // Search mode hides the toolbar and shows the search field; no adapter exists until
            // afterTextChanged finds a match.
            mAllQuoteList = mAppData.allQuotelist;
            Log.d("quotes111", "" + mAllQuoteList.size());
            toolbar.setVisibility(View.GONE);
            LtSearch.setVisibility(View.VISIBLE);
            EtSearch.addTextChangedListener(this);
        } else {
            LtSearch.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            if (mAppData.quote_map.get(mCategoryId) != null && mAppData.quote_map.get(mCategoryId).size() > 0) {
                mRecyclerViewItems.addAll(mAppData.quote_map.get(mCategoryId));
                mQuoteListAdapter = new QuoteListAdapter(QuoteListActivity.this, mCategoryId, mCategory, dataBaseHelper, mRecyclerViewItems);
            }
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(QuoteListActivity.this, RecyclerView.VERTICAL, false);
        rcvQuoteList.setLayoutManager(mLayoutManager);
        rcvQuoteList.addItemDecoration(new SimpleDividerItemDecoration(QuoteListActivity.this));

        rcvQuoteList.setAdapter(mQuoteListAdapter);
    }

    /**
     * Same per-day reset scheme as getAdmobInterCount, applied to the banner_ad_ keys.
     */
    public int getAdmobShowCount(){
        int count = 0;
        SharedPreferences.Editor editor=pref.edit();
        int pre_day = pref.getInt("banner_ad_shown_day",0);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if(day != pre_day){
            editor.putInt("banner_ad_shown_day",day);
            editor.putInt("banner_ad_count",0);
            editor.apply();
        }else{
            count = pref.getInt("banner_ad_count",0);
        }
        return count;
    }

    /**
     * Increments and stores the per-day category counter, restarting at 1 on a new day and
     * wrapping after 5. For example, a stored 4 becomes 5 and is returned, while a stored 5 stores
     * 0 but still returns 5. On that wrapping open the loaders read the stored 0, so no
     * interstitial loads, and the next open counts 1.
     */
    public int getCategoryCount(){
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int previous_day = pref.getInt("category_day",0);
        SharedPreferences.Editor editor = pref.edit();
        int count = pref.getInt("category_count",0);
        if(previous_day != day){
            editor.putInt("category_day",day);
            count = 1;
            editor.putInt("category_count",count);
        }else{
            if(count < 5 ){
                count = pref.getInt("category_count",0) + 1;
                editor.putInt("category_count",count);
            }else {
                editor.putInt("category_count",0);
            }
        }
        editor.apply();
        return count;

    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }

        if (myMoPubAdapter != null) {
            myMoPubAdapter.destroy();

        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        if (mAdmobInterstitial != null) {
            showAdDialogT();
        } else if (mInterstitial != null && mInterstitial.isReady()) {
            showMopubInterstitial();
            super.onBackPressed();
        }else{
            super.onBackPressed();
        }

    }

    /**
     * The dialog cannot be cancelled. Its OK button shows the AdMob ad, still subject to the
     * three-hour window, and finishes the activity whether or not the ad appears.
     */
    private void showAdDialogT(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(QuoteListActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Thank you for using Captions for photos. You will be shown an Advertisement now.");
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showAdmobInterstitial();
                dialogInterface.dismiss();
                finish();
            }
        });
        alertDialog.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (mCategory.equals("Favorites")) {
                mRecyclerViewItems.clear();
                mRecyclerViewItems.addAll(mAppData.favouriteArrayList);
                if (mRecyclerViewItems.size() == 0) {
                    tvNofav.setVisibility(View.VISIBLE);
                }
            }
            mQuoteListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            if (mAdmobInterstitial != null) {
                showAdDialogT();
            } else if (mInterstitial != null && mInterstitial.isReady()) {
                showMopubInterstitial();
                finish();
            }else{
                finish();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            mSearchArrayList.clear();
            if (mQuoteListAdapter != null) {
                mQuoteListAdapter.notifyDataSetChanged();
            }
        } else {
            filterCaptions(s.toString());
        }
        // These locals shadow the field and are reread from the intent to build the new adapter.
        String mCategory = getIntent().getStringExtra("CategoryName");
        String mCategoryId = getIntent().getStringExtra("CategoryID");
        if (mSearchArrayList != null && mSearchArrayList.size() > 0) {
            tvNoSearch.setVisibility(View.GONE);
            mQuoteListAdapter = new QuoteListAdapter(QuoteListActivity.this, mCategoryId, mCategory, dataBaseHelper, mSearchArrayList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(QuoteListActivity.this, RecyclerView.VERTICAL, false);
            rcvQuoteList.setLayoutManager(mLayoutManager);
            rcvQuoteList.setAdapter(mQuoteListAdapter);
        } else {
            tvNoSearch.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Case-insensitive substring match against each quote's text; for example, "sun" matches
     * "Sunny days". Matches keep the order of mAllQuoteList.
     */
    private void filterCaptions(String Query) {
        mSearchArrayList.clear();
        for (Quotes mQuotes : mAllQuoteList) {
            final String caption = mQuotes.getQuote().toLowerCase();
            if (caption.contains(Query.toLowerCase())) {
                mSearchArrayList.add(mQuotes);
            }
        }
        // Also passes the matches to any existing adapter, before afterTextChanged replaces it.
        if(mQuoteListAdapter != null){
            mQuoteListAdapter.filterlist(mSearchArrayList);
        }
    }

    @Override
    public void FavoriteClicked() {

        if (pref.getInt("category_count",0) >= 3){
            if (mAdmobInterstitial != null) {
                long shown_time = pref.getLong("inter_ad_shown_time", 0);
                if (shown_time == 0 || shown_time + 10800000L <= System.currentTimeMillis()) {
                    showAdDialog(getResources().getString(R.string.ad_alert_fav));
                }
            } else {
                showMopubInterstitial();
            }
        }

    }

    /**
     * OK shows AdMob if still loaded, otherwise MoPub if ready. Unlike showAdDialogT, the activity
     * stays open.
     */
    private void showAdDialog(String MessageText) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(QuoteListActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(MessageText);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mAdmobInterstitial != null) {
                    showAdmobInterstitial();
                } else if (mInterstitial != null && mInterstitial.isReady()) {
                    showMopubInterstitial();
                }

                dialogInterface.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Callers check that mAdmobInterstitial is non-null first. The ad is shown only outside the
     * three-hour window, and a show stamps the time through the callback set in
     * loadAdmobInterstitial.
     */
    private void showAdmobInterstitial() {
        long shown_time = pref.getLong("inter_ad_shown_time", 0);
        if (shown_time == 0 || shown_time + 10800000L <= System.currentTimeMillis()) {
            mAdmobInterstitial.show(QuoteListActivity.this);
        }
    }

    /**
     * Requires loadFacebookInterstitial to have created interstitialAd.
     */
    private void showFacebookInterstitial() {
        interstitialAd.show();
    }

    /**
     * Shows a ready MoPub ad when the three-hour window allows. It then installs a listener whose
     * onInterstitialShown stamps the shared show time.
     */
    private void showMopubInterstitial() {
        if (mInterstitial != null && mInterstitial.isReady()) {
            long shown_time = pref.getLong("inter_ad_shown_time", 0);
            if (shown_time == 0 || shown_time + 10800000L <= System.currentTimeMillis()) {
                mInterstitial.show();

                mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                        long currentTime = System.currentTimeMillis();
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putLong("inter_ad_shown_time", currentTime);
                        editor.apply();
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

                    }
                });
            }
        }

    }
}
