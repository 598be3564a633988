/*
 * Empty holder that only wraps its inflated view and binds no data.
 */
package com.fenmetix.crypto.portfolio.adapter.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class NoOpenPositionsHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
