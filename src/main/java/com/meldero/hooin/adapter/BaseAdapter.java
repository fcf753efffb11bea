package com.meldero.hooin.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 封装RecyclerView的适配器<br/>
 * 该类对RecyclerView.Adapter进一步抽象（其实封装的东西并不多…）
 */

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
