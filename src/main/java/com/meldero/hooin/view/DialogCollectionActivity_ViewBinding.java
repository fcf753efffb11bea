/*
 * Wires the three option views of DialogCollectionActivity to its click method and later removes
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

public class DialogCollectionActivity_ViewBinding implements Unbinder {
	private DialogCollectionActivity target;

	/**
	 * These view fields exist only so unbind can clear their listeners.
	 */
	private View cancelView;
	private View detailView;
	private View collectionView;

	@UiThread
	public DialogCollectionActivity_ViewBinding(final DialogCollectionActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the layout lacks the id, and the description string names the
		// click method in that error.
		cancelView = view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'click'");
		// All three listeners call the same click method, which tells the options apart by view
		// id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		detailView = view = Utils.findRequiredView(source, R.id.tv_detail, "method 'click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		collectionView = view = Utils.findRequiredView(source, R.id.tv_collection, "method 'click'");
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
		detailView.setOnClickListener(null);
		detailView = null;
		collectionView.setOnClickListener(null);
		collectionView = null;
	}
}
