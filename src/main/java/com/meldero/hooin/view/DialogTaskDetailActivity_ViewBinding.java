/*
 * Connects the cancel, top and delete views of the action menu to DialogTaskDetailActivity.click
 * through debouncing listeners. It keeps each view so that unbind can detach its listener. unbind
 * may run once: it nulls target first and throws IllegalStateException on a repeat call.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;

public class DialogTaskDetailActivity_ViewBinding implements Unbinder {
	private DialogTaskDetailActivity target;

	private View viewCancel;

	private View viewTop;

	private View viewDelete;

	@UiThread
	public DialogTaskDetailActivity_ViewBinding(final DialogTaskDetailActivity target, View source) {
		this.target = target;

		View view;
		// All three views forward to the same click method, which tells them apart by view id, so
		// the order of these lookups does not affect behaviour.
		view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'click'");
		viewCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_top, "method 'click'");
		viewTop = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_delete, "method 'click'");
		viewDelete = view;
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
		// A null target means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		viewCancel.setOnClickListener(null);
		viewCancel = null;
		viewTop.setOnClickListener(null);
		viewTop = null;
		viewDelete.setOnClickListener(null);
		viewDelete = null;
	}
}
