/*
 * Pages through a list of quotes in a ViewPager, inflating one view per page that shows the quote
 * text. A tap on a page's layout is sent to the hosting context, which must implement
 * QuoteClickListener, with that page's index. Returning POSITION_NONE from getItemPosition makes
 * the pager rebuild every page on notifyDataSetChanged.
 */
package com.ralsanix.photo.captions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import com.ralsanix.photo.captions.Model.Quotes;

import java.util.ArrayList;

public class QuotePagerAdapter extends PagerAdapter implements View.OnClickListener {
    Context mContext;
    ArrayList<Quotes> mQuoteList;
    RelativeLayout LtQuotes;
    private QuoteClickListener quoteClickListener;

    public QuotePagerAdapter(Context mContext, ArrayList<Quotes> mQuoteList) {

        // The context must implement QuoteClickListener, because the cast throws otherwise.
        this.quoteClickListener = (QuoteClickListener) mContext;
        this.mContext = mContext;
        this.mQuoteList = mQuoteList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mQuoteList == null ? 0 : mQuoteList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the view is its own key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_quotes, container, false);

        ButterKnife.bind(this, view);
        TextView tvQuote = view.findViewById(R.id.tvQuote);
        // The field is overwritten for each page built, so after several pages it holds only the
        // latest one.
        LtQuotes = view.findViewById(R.id.LtQuotes);
        tvQuote.setText(mQuoteList.get(position).getQuote());
        container.addView(view);
        // The page's own position rides on its view, so onClick reports the page tapped.
        LtQuotes.setTag(position);
        LtQuotes.setOnClickListener(this);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added for this page.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // The tag set in instantiateItem carries the page index.
        quoteClickListener.onQuoteClicked((Integer) v.getTag());
    }

    public interface QuoteClickListener {
        void onQuoteClicked(int pos);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
