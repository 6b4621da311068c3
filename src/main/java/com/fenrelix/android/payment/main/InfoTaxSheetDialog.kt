/*
 * A Material bottom sheet whose only content is the dialog_info_tax layout; it keeps no state and
 * adds no behaviour of its own.
 */
package com.fenrelix.android.payment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrelix.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Explains the service fee of a purchase.
 */
class InfoTaxSheetDialog : BottomSheetDialogFragment() {

    /**
     * Passing false for attachToRoot leaves attaching to the fragment framework, which adds the
     * returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_info_tax, container, false)
}
