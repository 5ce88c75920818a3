/*
 * Binds QuoteListActivity's six view fields to their layout views by ID and clears them again in
 * unbind, acting as a ButterKnife Unbinder for the activity.
 */
package com.ralsanix.photo.captions;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuoteListActivity_ViewBinding implements Unbinder {
  private QuoteListActivity target;

  @UiThread
  public QuoteListActivity_ViewBinding(QuoteListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuoteListActivity_ViewBinding(QuoteListActivity target, View source) {
    this.target = target;

    target.rcvQuoteList = Utils.findRequiredViewAsType(source, R.id.rcvQuoteList, "field 'rcvQuoteList'", RecyclerView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.tvNofav = Utils.findRequiredViewAsType(source, R.id.tvNofav, "field 'tvNofav'", TextView.class);
    target.tvNoSearch = Utils.findRequiredViewAsType(source, R.id.tvNoSearch, "field 'tvNoSearch'", TextView.class);
    target.LtSearch = Utils.findRequiredViewAsType(source, R.id.LtSearch, "field 'LtSearch'", RelativeLayout.class);
    target.EtSearch = Utils.findRequiredViewAsType(source, R.id.EtSearch, "field 'EtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    QuoteListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvQuoteList = null;
    target.tvCategory = null;
    target.tvNofav = null;
    target.tvNoSearch = null;
    target.LtSearch = null;
    target.EtSearch = null;
  }
}
