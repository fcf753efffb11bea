/*
 * Binds DialogReachTaskActivity's et_msg field and routes taps on the close and submit views to
 * its click method. Views are found by id, and their listeners are debounced. The tapped views are
 * kept in fields so unbind can remove the listeners.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;

public class DialogReachTaskActivity_ViewBinding implements Unbinder {
	private DialogReachTaskActivity target;

	private View closeView;
	private View submitView;

	@UiThread
	public DialogReachTaskActivity_ViewBinding(final DialogReachTaskActivity target, View source) {
		this.target = target;

		View view;
		// The input field is bound first, so a missing id throws here before any listener is set.
		target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
		closeView = view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
		// Both listeners forward to the same click method, which checks whether the tapped view is
		// the submit view.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		submitView = view = Utils.findRequiredView(source, R.id.tv_submit, "method 'click'");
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
		// The target is copied to a local so its field can still be nulled after this.target is
		// cleared. A second unbind throws.
		DialogReachTaskActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.et_msg = null;

		closeView.setOnClickListener(null);
		closeView = null;
		submitView.setOnClickListener(null);
		submitView = null;
	}
}
