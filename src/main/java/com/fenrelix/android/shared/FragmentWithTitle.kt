/*
 * Pairs a fragment with the title its pager tab shows.
 */
package com.fenrelix.android.shared

import androidx.fragment.app.Fragment

class FragmentWithTitle(val fragment: Fragment, val title: String)
