/*
 * Wires the four clickable views of the share sheet to DialogShareActivity.onClick and detaches
 * them on unbind. The constructor looks up each view by id, keeps a reference to it, and installs
 * a ButterKnife debouncing listener that forwards the click. unbind may run only once, because it
 * nulls the target first and throws on a second call.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;

public class DialogShareActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind; a null value marks the bindings as already released.
	 */
	private DialogShareActivity target;

	private View viewWx;

	private View viewWxMoments;

	private View viewBg;

	private View viewCancel;

	@UiThread
	public DialogShareActivity_ViewBinding(final DialogShareActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws, quoting "method 'onClick'", if the layout lacks this id, so the
		// layout must contain all four ids.
		view = Utils.findRequiredView(source, R.id.tv_wx, "method 'onClick'");
		viewWx = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_wxMoments, "method 'onClick'");
		viewWxMoments = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.vw_bg, "method 'onClick'");
		viewBg = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
		viewCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Each listener is removed so that the view no longer reaches the activity through the
		// anonymous class.
		viewWx.setOnClickListener(null);
		viewWx = null;
		viewWxMoments.setOnClickListener(null);
		viewWxMoments = null;
		viewBg.setOnClickListener(null);
		viewBg = null;
		viewCancel.setOnClickListener(null);
		viewCancel = null;
	}
}
