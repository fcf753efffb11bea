/*
 * Binds MainActivity's mine container and its three tab check boxes, and sends clicks on the home,
 * fun and mine containers to the activity's click(View) method through debouncing listeners. The
 * clickable views are kept in fields so unbind() can remove their listeners, and unbind() may run
 * only once.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewRlMine;

  private View viewRlHome;

  private View viewRlFun;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source,R.id.rl_mine, "field 'rl_mine' and method 'click'");
    target.rl_mine = Utils.castView(view, R.id.rl_mine, "field 'rl_mine'", RelativeLayout.class);
    viewRlMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // rl_home and rl_fun are looked up only for their click handlers; the activity keeps no field
    // for them.
    view = Utils.findRequiredView(source,R.id.rl_home, "method 'click'");
    viewRlHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source,R.id.rl_fun, "method 'click'");
    viewRlFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The list order home, fun, mine fixes the indexes that setTabIcons and selectTab use on the
    // activity.
    target.rbs = Utils.listOf(new CheckBox[]{Utils.findRequiredViewAsType(source, R.id.cb_home, "field 'rbs'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.cb_fun, "field 'rbs'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.cb_mine, "field 'rbs'", CheckBox.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_mine = null;
    target.rbs = null;

    viewRlMine.setOnClickListener(null);
    viewRlMine = null;
    viewRlHome.setOnClickListener(null);
    viewRlHome = null;
    viewRlFun.setOnClickListener(null);
    viewRlFun = null;
  }
}
