package com.fenrelix.android.ticket.main

/**
 * What the home screen asks of its presenter.
 */
interface MainContract {

    interface Presenter {
        fun initialize()
        fun refreshBarCodeDownloadStatus()
        fun onSearchTabSelected()
        fun onVouchersTabSelected()
        fun onRecentRoutesTabSelected()
        fun onMoreTabSelected()
    }
}
