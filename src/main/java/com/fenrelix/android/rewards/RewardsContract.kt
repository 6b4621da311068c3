/*
 * Defines the screen/presenter contract for rewards. The View exposes visibility and content
 * updates, and inherits showLoading and dismissLoading from LoadingView. The Presenter receives
 * lifecycle calls and user actions. Each side is meant to reach the other only through these
 * interfaces.
 */
package com.fenrelix.android.rewards

import android.graphics.Bitmap
import android.net.Uri
import com.fenrelix.android.shared.arch.BaseView
import com.fenrelix.android.shared.model.Reward
import com.fenrelix.android.shared.ui.LoadingView

interface RewardsContract {

    interface View : BaseView<Presenter>, LoadingView {
        fun showUserNotLogged()

        /**
         * Both values may be null, since the presenter passes the stored user fields through.
         */
        fun showUsernameAndEmail(name: String?, email: String?)

        fun showRewards(rewards: List<Reward>)

        fun showErrorLoadingData()

        fun showAuthentication()

        fun showImageProfileFromBitmap(bitmap: Bitmap)

        fun showImageProfileFromUri(uri: Uri)

        fun showDefaultImageProfile()

        fun showRewardsDetails(url : String)
    }

    interface Presenter {

        fun initialize()

        fun destroy()

        fun onRefreshUserAuthentication()

        fun onEnterSelected()

        fun onSelectedTryAgain()
    }
}
