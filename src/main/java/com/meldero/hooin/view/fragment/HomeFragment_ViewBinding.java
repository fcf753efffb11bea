/*
 * Assigns HomeFragment's map, title bar and banner fields from the given root and wires
 * iv_current, iv_release and iv_collection to its click method through debouncing listeners. The
 * button views are not fragment fields, so each is kept in a field here. unbind clears the three
 * fragment fields, removes the three listeners and throws if called a second time.
 */
package com.meldero.hooin.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.zhouwei.mzbanner.MZBannerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View currentView;

  private View releaseView;

  private View collectionView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view; its value is stored in the matching field before the next
    // lookup replaces it.
    View view;
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    target.mv_banner = Utils.findRequiredViewAsType(source, R.id.mv_banner, "field 'mv_banner'", MZBannerView.class);
    // Required lookups fail at bind time if the layout lacks any of these ids, rather than on the
    // first tap.
    view = Utils.findRequiredView(source, R.id.iv_current, "method 'click'");
    currentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_release, "method 'click'");
    releaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collection, "method 'click'");
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapview = null;
    target.titleBar = null;
    target.mv_banner = null;

    // The buttons are reached through the references saved in the constructor, since the fragment
    // never held them.
    currentView.setOnClickListener(null);
    currentView = null;
    releaseView.setOnClickListener(null);
    releaseView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
  }
}
