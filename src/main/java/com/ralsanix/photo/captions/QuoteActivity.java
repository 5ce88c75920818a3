/*
 * Shows a category's quotes one per page in a ViewPager over a background image, and lets the user
 * copy, like, share or save the quote on screen. initViews picks the list from the intent's
 * category_name: Quote of the Day, Favorites, or a category list in AppData.quote_map. The
 * position field follows the visible page, and every button handler reads it. A like is written to
 * DataBaseHelper first, and only then are the shared Quotes and AppData.favouriteArrayList
 * changed. Saving and sharing turn the LtQuote view into a numbered JPEG once storage permissions
 * are held; sharing writes a private copy, hands it out through FileProvider and also copies it to
 * the external folder.
 */
package com.ralsanix.photo.captions;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralsanix.photo.captions.Model.Quotes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Listens to the pager to keep position and the like icon in step, and receives quote taps from
 * QuotePagerAdapter to step through the backgrounds.
 */
public class QuoteActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, QuotePagerAdapter.QuoteClickListener {


    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.vPager)
    ViewPager viewPager;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.ivInsta)
    ImageView ivInsta;

    /**
     * Index of the page on screen, set from the intent at start and then by onPageSelected; copy,
     * like and share act on the quote at this index.
     */
    int position;
    String category_id;
    /**
     * This is the same list object AppData holds (quoteDay or a quote_map entry), or a copy of
     * favouriteArrayList, which a like here changes; its Quotes are the shared objects, so liked
     * flags changed here are seen wherever that quote is listed.
     */
    ArrayList<Quotes> quotesArrayList;
    DataBaseHelper dataBaseHelper;
    AppData mAppData;
    TypedArray mBackgroundColorArray;
    /**
     * Next step in the background_images cycle: initViews shows entry 0 and leaves it at 1, and
     * onQuoteClicked wraps it back to 0 after the last entry.
     */
    int backgroundIndex = 0;
    QuotePagerAdapter mQuotePagerAdapter;
    public static final int REQUEST = 1;
    /**
     * Once set to true it stays true; requestPerm or onRequestPermissionsResult sets it, and
     * nothing resets it.
     */
    boolean hasPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);
        ButterKnife.bind(this);
        mBackgroundColorArray = getResources().obtainTypedArray(R.array.background_colors);
        dataBaseHelper = new DataBaseHelper(this);

        setSupportActionBar(findViewById(R.id.toolbar));
        // The Up arrow this enables is handled in onOptionsItemSelected under android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAppData = AppData.getInstance();
        initViews();
        // Added after initViews has already called setCurrentItem, so that first selection does
        // not reach onPageSelected; this is why initViews sets the like icon itself.
        viewPager.addOnPageChangeListener(this);
    }

    private void initViews() {
        Toast.makeText(this, "Tap to change the background", Toast.LENGTH_SHORT).show();
        backgroundIndex = 0;
        mBackgroundColorArray = getResources().obtainTypedArray(R.array.background_colors);
        background_images = getResources().obtainTypedArray(R.array.background_friends);
        // Loads the first background asynchronously. With SOURCE disk caching and the memory cache
        // skipped, only the encoded image is cached, and the bitmap is set on the view when it is
        // ready.
        Glide.with(this).load(background_images.getResourceId(backgroundIndex, -1)).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).dontAnimate().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                ivBackground.setImageBitmap(bitmap);
            }
        });
        // Entry 0 is now on screen, so the first tap goes to entry 1, an odd step that tints
        // instead of loading.
        backgroundIndex++;
        category_id = getIntent().getStringExtra("category_id");
        String cat_name = getIntent().getStringExtra("category_name");
        tvCategory.setText(cat_name);
        // The category name chooses the list: one quote rebuilt from extras, the category's list
        // from quote_map, or a copy of the favourites.
        if (cat_name.equals("Quote of the Day")) {
            String id = getIntent().getStringExtra("id");
            String quote = getIntent().getStringExtra("quote");
            String liked = getIntent().getStringExtra("liked");
            String utp = getIntent().getStringExtra("utp");
            // Quote of the Day arrives as separate string extras and is rebuilt here into a Quotes
            // object.
            Quotes quotes = new Quotes();
            quotes.setId(id);
            quotes.setCategory_id(category_id);
            quotes.setLiked(liked);
            quotes.setQuote(quote);
            quotes.setUtp(utp);
            // The loaded object for this quote, so that a like here is seen in its category and
            // Favorites.
            int loaded = mAppData.allQuotelist.indexOf(quotes);
            if (loaded >= 0) {
                quotes = mAppData.allQuotelist.get(loaded);
            }

            // The day's quote is kept at index 0 of quoteDay: it replaces that entry when the list
            // has entries, and is otherwise added.
            if (mAppData.quoteDay != null && mAppData.quoteDay.size() > 0) {
                mAppData.quoteDay.set(0, quotes);
            } else {
                mAppData.quoteDay.add(0, quotes);
            }
            quotesArrayList = mAppData.quoteDay;

            position = 0;
        } else if (!cat_name.equals("Favorites")) {
            // The start page arrives as a string extra; a value that is not a number makes
            // Integer.parseInt throw NumberFormatException.
            position = Integer.parseInt(getIntent().getStringExtra("position"));
            quotesArrayList = mAppData.quote_map.get(category_id);
            Log.d("quote", "size is" + quotesArrayList.size());
        } else {
            position = Integer.parseInt(getIntent().getStringExtra("position"));
            // A copy, so removing a favourite in LikeClicked does not shift the pages the adapter
            // shows.
            quotesArrayList = new ArrayList<>(mAppData.favouriteArrayList);
        }


        // Liked is a string flag where "0" means not liked; any other value shows the red icon.
        if (quotesArrayList.get(position).getLiked().equals("0")) {
            ivLike.setImageResource(R.drawable.ic_like);
        } else {
            ivLike.setImageResource(R.drawable.ic_like_red);
        }

        mQuotePagerAdapter = new QuotePagerAdapter(QuoteActivity.this, quotesArrayList);
        viewPager.setAdapter(mQuotePagerAdapter);
        // For example, position 3 opens the pager on the fourth quote.
        viewPager.setCurrentItem(position);
    }

    @OnClick(R.id.ivCopy)
    public void CopyClicked() {
        // getSystemService may return null, hence the check below; the toast is shown either way.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip
                = ClipData.newPlainText("copy", quotesArrayList.get(position).getQuote());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(QuoteActivity.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();

    }

    @OnClick(R.id.ivLike)
    public void LikeClicked() {
        // Toggles the current quote. The database row is updated first, and the flag, icon and
        // favourites list change only if updateLiked returns true, so a failed write leaves them
        // as they were.
        if ((quotesArrayList.get(position).getLiked().equals("0"))) {
            if (dataBaseHelper.updateLiked(quotesArrayList.get(position).getId(), 1)) {
                quotesArrayList.get(position).setLiked("1");
                ivLike.setImageResource(R.drawable.ic_like_red);
                // The same Quotes object is added, so Favorites and the category list share its
                // liked flag.
                mAppData.favouriteArrayList.add(quotesArrayList.get(position));
                // Sets RESULT_OK for the caller to receive when this activity finishes.
                setResult(RESULT_OK);
                Toast.makeText(QuoteActivity.this, R.string.added_fav, Toast.LENGTH_SHORT).show();
                mQuotePagerAdapter.notifyDataSetChanged();

            }
        } else {

            if (dataBaseHelper.updateLiked(quotesArrayList.get(position).getId(), 0)) {
                quotesArrayList.get(position).setLiked("0");
                ivLike.setImageResource(R.drawable.ic_like);
                // remove matches entries with Quotes.equals and takes out the first match.
                mAppData.favouriteArrayList.remove(quotesArrayList.get(position));
                setResult(RESULT_OK);
                mQuotePagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.ivShare)
    public void ShareClicked() {
        // onClick compares item labels by their text, so renaming a label changes which branch
        // runs.
        final CharSequence[] items = {"Text", "Image"};
        AlertDialog.Builder builder = new AlertDialog.Builder(QuoteActivity.this);
        builder.setTitle("Share As");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Text")) {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String message = quotesArrayList.get(position).getQuote();
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Best Quotes and Captions");
                    i.putExtra(android.content.Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(i, "Share via"));
                } else {
                    // The image is shared only when permission is already held. Otherwise
                    // requestPerm asks for it and the dialog closes, and the user must tap Share
                    // again after granting.
                    if (requestPerm()) {
                        startSharing();
                    } else {
                        dialog.dismiss();
                    }
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @OnClick(R.id.LtSave)
    public void SaveClicked() {

        // Saves only when permission is already held; a tap that triggers the request saves
        // nothing.
        if (requestPerm()) {
            saveImage(false);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps position on the visible quote so copy, like and share act on it, and refreshes the
        // like icon for that quote.
        position = i;
        if (quotesArrayList.get(position).getLiked().equals("0")) {
            ivLike.setImageResource(R.drawable.ic_like);
        } else {
            ivLike.setImageResource(R.drawable.ic_like_red);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    TypedArray background_images;

    @Override
    public void onQuoteClicked(int position) {


        // Even steps load a background image, odd steps tint the current one
        if (backgroundIndex % 2 == 0) {
            Log.d("positionB", " is " + backgroundIndex);
            Glide.with(this).load(background_images.getResourceId(backgroundIndex, -1)).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).dontAnimate().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                    ivBackground.setImageBitmap(bitmap);


                }
            });
        } else {
            Log.d("position", " is " + backgroundIndex);

            // Tints the current drawable with the array entry read as a colour; SRC_ATOP keeps the
            // image's transparency.
            ivBackground.getDrawable().setColorFilter(background_images.getColor(backgroundIndex, -1), PorterDuff.Mode.SRC_ATOP);
        }
        // Wraps after the last entry. With 6 entries, step 5 tints and resets the index to 0, so
        // the next tap loads entry 0 again.
        if (backgroundIndex == background_images.length() - 1) {
            backgroundIndex = 0;
        } else {
            backgroundIndex++;
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When nothing lies below this activity in its task, MainActivity is started, so
                // Up does not leave the app.
                if (isTaskRoot()) {
                    // app was opened from this activity
                    // Start MainActivity
                    Intent intent = new Intent(this, MainActivity.class);

                    // CLEAR_TOP reuses a MainActivity already in the task and removes the
                    // activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // just finish this activity to go back to previous activity
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * On JELLY_BEAN and later both storage permissions are needed; below that the array is empty,
     * so hasPermissions returns true. When a permission is missing, the system prompt is requested
     * and the current flag is returned, which stays false until onRequestPermissionsResult sets
     * it.
     */
    private boolean requestPerm() {
        String[] permissions = new String[0];
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        if (!hasPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST);

        }else {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * True only if every listed permission is granted; an empty array gives true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String perm : permissions) {
            if (ActivityCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    void startSharing() {
        String path = saveImage(true);
        if (path != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));

            Uri photoUri = FileProvider.getUriForFile(QuoteActivity.this, getPackageName(), new File(path));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, photoUri);

            try {
                // A missing share target is caught and logged, so the activity keeps running.
                startActivity(Intent.createChooser(share, "Share via"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the written file's absolute path, or null when the snapshot or the file creation
     * fails. isShare picks filesDir/share instead of the external QuotesAndCaptions folder; in
     * that case the toast and the media scan come from copyToExternal.
     */
    private String saveImage(boolean isShare) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/QuotesAndCaptions");
        if (isShare) {
            file = new File(this.getFilesDir().getAbsolutePath(), "share");
        }

        // mkdir creates only the last folder in the path, so its parent must already exist.
        if (!file.exists()) {
            file.mkdir();

        }
        int from = nextImageNumber(file);
        View rel = this.findViewById(R.id.LtQuote);
        // Turning the drawing cache off and then on discards any cached bitmap, so getDrawingCache
        // renders the current quote and background.
        rel.setDrawingCacheEnabled(false);
        rel.setDrawingCacheEnabled(true);
        Bitmap bitmap = rel.getDrawingCache();
        if (bitmap == null) {
            Toast.makeText(QuoteActivity.this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return null;
        }

        File f = new File(file.getAbsolutePath() + "/Quotes_" + from + ".jpeg");

        try {
            // nextImageNumber already skips taken numbers; a file that is still found here is
            // deleted before createNewFile.
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;

        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // Writes a JPEG at quality 100. An IOException on write or close is logged, and the
            // path is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
            if (isShare) {
                copyToExternal(f.getAbsolutePath());
            } else {
                Toast.makeText(QuoteActivity.this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
                MediaScannerConnection.scanFile(QuoteActivity.this, new String[]{f.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("TAG", "Finished scanning " + path);
                            }
                        });

            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        return f.getAbsolutePath();
    }

    /**
     * The number of the next Quotes_N.jpeg in dir: the folder's entry count plus one. With 3
     * entries the file is Quotes_4.jpeg; an empty folder gives Quotes_1.jpeg. A number already
     * taken is passed over, so no earlier image is overwritten.
     */
    private int nextImageNumber(File dir) {
        int from = 0;
        // listFiles returns null when dir is not a readable folder; numbering then starts at 1.
        if (dir.listFiles() != null && dir.list().length > 0) {
            from = dir.list().length + 1;
        } else {
            from = 1;
        }
        // With only Quotes_1 and Quotes_3 present, the count of 2 gives 3, which is taken, so the
        // loop returns 4.
        while (new File(dir, "Quotes_" + from + ".jpeg").exists()) {
            from++;
        }
        return from;
    }

    /**
     * Copies the file at path into the external QuotesAndCaptions folder, numbered by
     * nextImageNumber as saveImage is, in 1 KB chunks, then has the media scanner index it.
     */
    private void copyToExternal(String path) {

        InputStream in = null;
        OutputStream out = null;

        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/QuotesAndCaptions");
        if (!dir.exists()) {
            dir.mkdir();

        }
        int from = nextImageNumber(dir);
        File f = new File(dir.getAbsolutePath() + "/Quotes_" + from + ".jpeg");


        try {

            in = new FileInputStream(path);
            out = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        byte[] buf = new byte[1024];
        int len;
        try {
            // The loop ends when read returns -1 at end of file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            Toast.makeText(QuoteActivity.this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
            MediaScannerConnection.scanFile(QuoteActivity.this, new String[]{f.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("TAG", "Finished scanning " + path);
                        }
                    });


        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // hasPermission is set only when both results are granted, READ then WRITE in
        // requestPerm's order. An empty result, as when the prompt is interrupted, finishes the
        // activity. No save or share is resumed here.
        switch (requestCode) {
            case REQUEST:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        hasPermission = true;
                    }
                } else {
                    finish();
                }
                break;

        }
    }



    @Override
    public void onBackPressed() {
        // As with Up, a root activity starts MainActivity before finishing, so Back leads to the
        // main screen rather than out of the app.
        if (isTaskRoot()) {
            // app was opened from this activity
            // Start MainActivity
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.onBackPressed();
        } else {
            // just finish this activity to go back to previous activity
            super.onBackPressed();
        }
    }
}
