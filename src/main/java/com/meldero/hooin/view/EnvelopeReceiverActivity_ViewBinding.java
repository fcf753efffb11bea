/*
 * Binds the title bar, list and refresh layout of EnvelopeReceiverActivity, and loads its two
 * format strings from the source view's resources. unbind clears the three views once and throws
 * if called again; the strings are left in place.
 */
package com.meldero.hooin.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EnvelopeReceiverActivity_ViewBinding implements Unbinder {
	private EnvelopeReceiverActivity target;

	@UiThread
	public EnvelopeReceiverActivity_ViewBinding(EnvelopeReceiverActivity target, View source) {
		this.target = target;

		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
		target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);

		// The strings come from the source view's context, so they follow that context's locale
		// and configuration.
		Context context = source.getContext();
		Resources res = context.getResources();
		target.formatStr = res.getString(R.string.envelope_get_num);
		target.formatMoney = res.getString(R.string.money_yuan);
	}

	@Override
	@CallSuper
	public void unbind() {
		EnvelopeReceiverActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Only view references are cleared; formatStr and formatMoney keep their values.
		target.titleBar = null;
		target.rvList = null;
		target.refreshLayout = null;
	}
}
