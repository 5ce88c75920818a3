/*
 * Binds QuoteActivity's annotated view fields and click handlers to the views of a layout, and
 * unbind undoes this. The one-argument constructor searches the window's decor view. If a required
 * view is missing or has the wrong type, Utils throws during construction. The four clickable
 * views are kept in fields so that unbind can clear their listeners, and unbind may run only once.
 */
package com.ralsanix.photo.captions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuoteActivity_ViewBinding implements Unbinder {
  private QuoteActivity target;

  private View view2131362028;

  private View view2131362025;

  private View view2131362032;

  private View view2131361803;

  @UiThread
  public QuoteActivity_ViewBinding(QuoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuoteActivity_ViewBinding(final QuoteActivity target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'viewPager'", ViewPager.class);
    // ivLike is both a field and a click target, so it is found once, cast, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivLike, "field 'ivLike' and method 'LikeClicked'");
    target.ivLike = Utils.castView(view, R.id.ivLike, "field 'ivLike'", ImageView.class);
    view2131362028 = view;
    // DebouncingOnClickListener ignores clicks that follow too closely after one it has handled,
    // so a double tap runs LikeClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LikeClicked();
      }
    });
    target.ivInsta = Utils.findRequiredViewAsType(source, R.id.ivInsta, "field 'ivInsta'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivCopy, "method 'CopyClicked'");
    view2131362025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CopyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'ShareClicked'");
    view2131362032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.LtSave, "method 'SaveClicked'");
    view2131361803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SaveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.tvCategory = null;
    target.viewPager = null;
    target.ivLike = null;
    target.ivInsta = null;

    // Each listener holds the activity through target, so clearing the listeners lets the activity
    // be released.
    view2131362028.setOnClickListener(null);
    view2131362028 = null;
    view2131362025.setOnClickListener(null);
    view2131362025 = null;
    view2131362032.setOnClickListener(null);
    view2131362032 = null;
    view2131361803.setOnClickListener(null);
    view2131361803 = null;
  }
}
