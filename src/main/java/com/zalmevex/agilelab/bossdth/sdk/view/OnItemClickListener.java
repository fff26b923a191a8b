package com.zalmevex.agilelab.bossdth.sdk.view;

/**
 * Click callback of the list adapters; the payload is whatever the row hands on (a feature, a position, an item).
 */
public interface OnItemClickListener {
    void onItemClick(Object... data);
}
