/*
 * Runs when the app starts. onCreate reads every category and quote from the database, then
 * rebuilds the shared AppData lists from the fresh rows. It then binds the day's quote and the
 * category list. Each tap starts another activity with the chosen quote or category in its extras.
 * QuoteActivity gets a single quote, and QuoteListActivity gets a category name and id.
 */
package com.ralsanix.photo.captions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsanix.photo.captions.Model.Quotes;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The start: loads the quotes into AppData, shows the Quote of the Day and the categories, and
 * opens Favorites and Search.
 */
public class MainActivity extends AppCompatActivity {
    AppData mAppData;
    /**
     * Each entry is {id, name} in list order, so a row's position indexes it directly.
     */
    ArrayList<String[]> mCategories;
    Quotes mQuoteDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        mAppData = AppData.getInstance();
        mCategories = dataBaseHelper.getCategories();
        // Each creation replaces the list with fresh objects. The map and favourites are cleared
        // below, so they hold only these objects and no duplicates from an earlier creation.
        mAppData.allQuotelist = dataBaseHelper.getQuotes();
        dataBaseHelper.close();
        mAppData.quote_map.clear();
        mAppData.favouriteArrayList.clear();
        for (Quotes quotes : mAppData.allQuotelist) {
            // Quotes keep database order inside each category's list.
            if (!mAppData.quote_map.containsKey(quotes.getCategory_id())) {
                mAppData.quote_map.put(quotes.getCategory_id(), new ArrayList<Quotes>());
            }
            mAppData.quote_map.get(quotes.getCategory_id()).add(quotes);
            // Any liked value other than "0" puts the quote in favourites.
            if (!quotes.getLiked().equals("0")) {
                mAppData.favouriteArrayList.add(quotes);
            }
        }

        // One quote a day, picked by the day of the year.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Day 40 with 30 quotes picks index 40 % 30 = 10. The same day picks the same quote again
        // until the day changes, and an empty table makes the modulo throw.
        mQuoteDay = mAppData.allQuotelist.get(day % mAppData.allQuotelist.size());
        TextView tvQuoteDay = findViewById(R.id.tvQuoteDay);
        tvQuoteDay.setText(mQuoteDay.getQuote());
        tvQuoteDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QuoteActivity.class);
                // The pager shows this fixed title instead of the quote's own category name.
                intent.putExtra("category_name", "Quote of the Day");
                intent.putExtra("category_id", mQuoteDay.getCategory_id());
                intent.putExtra("id", mQuoteDay.getId());
                intent.putExtra("quote", mQuoteDay.getQuote());
                intent.putExtra("liked", mQuoteDay.getLiked());
                intent.putExtra("utp", mQuoteDay.getUtp());
                startActivity(intent);
            }
        });

        ArrayList<String> names = new ArrayList<>();
        for (String[] category : mCategories) {
            // Names follow mCategories' order, so the clicked position maps back to the same
            // entry.
            names.add(category[1]);
        }
        ListView lvCategories = findViewById(R.id.lvCategories);
        lvCategories.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entry 1 is the shown name and entry 0 is the id used to look up quotes.
                openList(mCategories.get(position)[1], mCategories.get(position)[0]);
            }
        });
        findViewById(R.id.btnFavorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favorites and Search both pass the id "0"; only the name tells them apart.
                openList("Favorites", "0");
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList("Search", "0");
            }
        });
    }

    private void openList(String categoryName, String categoryId) {
        // These keys differ from the lower-case keys the quote pager receives.
        Intent intent = new Intent(this, QuoteListActivity.class);
        intent.putExtra("CategoryName", categoryName);
        intent.putExtra("CategoryID", categoryId);
        startActivity(intent);
    }
}
