/*
 * Wires the cancel, take-photo and pick-photo views of DialogSelectPhotoActivity to its click
 * method and later removes those listeners. Each view is looked up by id and given a debouncing
 * listener that forwards the tapped view. The view is also kept in a field so unbind can detach
 * its listener.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;

public class DialogSelectPhotoActivity_ViewBinding implements Unbinder {
	private DialogSelectPhotoActivity target;

	/**
	 * These view fields exist only so unbind can clear their listeners.
	 */
	private View cancelView;
	private View takePhotoView;
	private View pickPhotoView;

	@UiThread
	public DialogSelectPhotoActivity_ViewBinding(final DialogSelectPhotoActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the layout lacks the id, and the description string names the
		// click method in that error.
		cancelView = view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'click'");
		// All three listeners call the same click method, which picks the result from the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		takePhotoView = view = Utils.findRequiredView(source, R.id.tv_take_photo, "method 'click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		pickPhotoView = view = Utils.findRequiredView(source, R.id.tv_pick_photo, "method 'click'");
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

		cancelView.setOnClickListener(null);
		cancelView = null;
		takePhotoView.setOnClickListener(null);
		takePhotoView = null;
		pickPhotoView.setOnClickListener(null);
		pickPhotoView = null;
	}
}
