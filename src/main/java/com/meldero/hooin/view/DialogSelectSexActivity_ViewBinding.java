/*
 * Wires the three choice views of DialogSelectSexActivity to its click method and later removes
 * those listeners. Each view is looked up by id and given a debouncing listener that forwards the
 * tapped view. The view is also kept in a field so unbind can detach its listener.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;

public class DialogSelectSexActivity_ViewBinding implements Unbinder {
	private DialogSelectSexActivity target;

	/**
	 * These view fields exist only so unbind can clear their listeners.
	 */
	private View manView;
	private View womanView;
	private View allView;

	@UiThread
	public DialogSelectSexActivity_ViewBinding(final DialogSelectSexActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the layout lacks the id, and the description string names the
		// click method in that error.
		manView = view = Utils.findRequiredView(source, R.id.tv_man, "method 'click'");
		// The tapped view is forwarded as is, because click returns its id as the result.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		womanView = view = Utils.findRequiredView(source, R.id.tv_woman, "method 'click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		allView = view = Utils.findRequiredView(source, R.id.tv_all, "method 'click'");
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
		// Unbinding twice throws. The view fields need no null check, because the constructor
		// either sets all three or throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		manView.setOnClickListener(null);
		manView = null;
		womanView.setOnClickListener(null);
		womanView = null;
		allView.setOnClickListener(null);
		allView = null;
	}
}
