package com.belrito.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

/** The base of the app's list adapters: a RecyclerView adapter of any view holder. */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
