// Stand-in for the MZBanner library's MZHolderCreator: makes the view holder for a banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder(int position);
}
