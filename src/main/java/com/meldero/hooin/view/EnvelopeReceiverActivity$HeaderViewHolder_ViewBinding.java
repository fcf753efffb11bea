/*
 * Fills the five view fields of the envelope-receiver header holder from its inflated layout, and
 * clears them on unbind. It is reached through ButterKnife.bind in the holder's constructor, which
 * finds this class by the holder's name plus the _ViewBinding suffix.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.RoundImageView;

public class EnvelopeReceiverActivity$HeaderViewHolder_ViewBinding implements Unbinder {
	private EnvelopeReceiverActivity.HeaderViewHolder target;

	@UiThread
	public EnvelopeReceiverActivity$HeaderViewHolder_ViewBinding(EnvelopeReceiverActivity.HeaderViewHolder target,
			View source) {
		this.target = target;

		// rivLogo must be a RoundImageView and the others TextViews; a missing id or a wrong type
		// throws with the quoted field name.
		target.rivLogo = Utils.findRequiredViewAsType(source, R.id.riv_logo, "field 'rivLogo'", RoundImageView.class);
		target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
		target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
		target.tvGet = Utils.findRequiredViewAsType(source, R.id.tv_get, "field 'tvGet'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		EnvelopeReceiverActivity.HeaderViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling target before the fields makes a second unbind throw instead of passing
		// silently.
		this.target = null;

		target.rivLogo = null;
		target.tvNickName = null;
		target.tvContent = null;
		target.tvMoney = null;
		target.tvGet = null;
	}
}
