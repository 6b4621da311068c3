/*
 * Shortcuts that screens use to inflate layouts, animate screen changes and show or hide views.
 */
package com.fenrelix.android.shared.extensions

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.fenrelix.android.R

/**
 * Passing this group as parent lets the layout's params resolve, and the view is attached only
 * when asked.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/**
 * The transition of a screen opening on top of this one.
 */
fun Activity.pushTransition() {
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
}

fun View.visible(visible: Boolean = true) {
    // False gives GONE, not INVISIBLE, so the view gives up its space.
    visibility = if (visible) View.VISIBLE else View.GONE
}
