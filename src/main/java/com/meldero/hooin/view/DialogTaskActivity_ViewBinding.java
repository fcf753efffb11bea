/*
 * Binds the three text fields of DialogTaskActivity and routes the close and receive views to its
 * click method through ButterKnife's debouncing listener. unbind clears the fields and listeners
 * once, and throws IllegalStateException if it is called again.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;

public class DialogTaskActivity_ViewBinding implements Unbinder {
	private DialogTaskActivity target;

	private View viewClose;

	private View viewReceive;

	@UiThread
	public DialogTaskActivity_ViewBinding(final DialogTaskActivity target, View source) {
		this.target = target;

		View view;
		// Each lookup also checks the view's class, and fails with the quoted field name if the id
		// is missing or the view is not a TextView.
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
		target.tv_context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tv_context'", TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
		viewClose = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_receive, "method 'click'");
		viewReceive = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Copied to a local so the activity's fields can still be cleared after this.target is set
		// to null.
		DialogTaskActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_title = null;
		target.tv_money = null;
		target.tv_context = null;

		// Stored views are detached here because the listeners capture the activity.
		viewClose.setOnClickListener(null);
		viewClose = null;
		viewReceive.setOnClickListener(null);
		viewReceive = null;
	}
}
