/*
 * Decides what the rewards screen shows based on login state, then fetches the user detail and the
 * reward list together over Retrofit. When both arrive it updates the stored user name, broadcasts
 * that change and fills the view. It then loads the profile image separately. Work runs on
 * subscriberScheduler and results are delivered on observerScheduler. destroy must be called to
 * unsubscribe, since both subscriptions hold the view.
 */
package com.fenrelix.android.rewards

import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.authentication.User
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.events.UserUpdateNameEvent
import com.fenrelix.android.shared.model.Reward
import com.fenrelix.android.shared.model.UserDetail
import com.fenrelix.android.shared.services.UserService
import com.fenrelix.android.shared.utils.ProfileImageModel
import com.fenrelix.android.shared.utils.ProfileImageOperation
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Every collaborator after profileImageOperation has a default, so callers can substitute other
 * schedulers, services or buses, for example immediate schedulers.
 */
class RewardsPresenter(private val view: RewardsContract.View,
                       private val user: User,
                       private val profileImageOperation: ProfileImageOperation,
                       private val aggregator: Aggregator = Aggregator.getDefault(),
                       private val eventBus: EventBus = EventBus.getDefault(),
                       private val subscriberScheduler: Scheduler = Schedulers.io(),
                       private val observerScheduler: Scheduler = AndroidSchedulers.mainThread(),
                       private val userService: UserService = RetrofitConfig.getInstance().createService(UserService::class.java),
                       private val rewardsService: RewardsService = RetrofitConfig.getInstance().createService(RewardsService::class.java)) :
    RewardsContract.Presenter {

    /**
     * Holds only the latest combined request and its image load, and destroy cancels just those.
     */
    private var subscription: Subscription? = null
    /**
     * Assigned only after a successful combined response, and overwritten on each later success.
     */
    private var imageSubscription: Subscription? = null

    override fun initialize() {
        aggregator.log(Aggregator.GROUP.PROFILE, Aggregator.EVENT.REWARDS_SCREEN)
        onRefreshUserAuthentication()
    }

    override fun onRefreshUserAuthentication() {
        // There are three outcomes: not logged in shows the not-logged view, logged in without a
        // token shows the error view, and otherwise data is requested. Each failure is logged with
        // its own error type.
        if (user.isIdentifiedLoggedIn()) {
            if (isUserTokenNotNull()) {
                requestData()
            } else {
                logRewardsError(Aggregator.REWARDS_ERROR_TYPE.USER_TOKEN_NULL)
                view.showErrorLoadingData()
            }
        } else {
            logRewardsError(Aggregator.REWARDS_ERROR_TYPE.USER_NOT_LOGGED)
            view.showUserNotLogged()
        }
    }

    private fun isUserTokenNotNull(): Boolean {
        // Both the token holder and its inner token string must be present before the string can
        // be passed to the services.
        return user.token != null && user.token.token != null
    }

    override fun onSelectedTryAgain() {
        if (isUserTokenNotNull()) requestData()
    }

    override fun onEnterSelected() {
        view.showAuthentication()
    }

    private fun requestData() {
        // zip emits once, when both calls have responded. For an unsuccessful Retrofit response
        // body() returns null, so the !! throws and the error handler below reports an API error.
        // doOnSubscribe runs on the thread that calls requestData, and doAfterTerminate hides the
        // loading view after either success or error.
        subscription = Observable.zip(
            userService.getUserDetail(user.token.token),
            rewardsService.getRewards(user.token.token),
            { userDetailResp: Response<UserDetail>, rewardListResp: Response<List<Reward>> ->
                    Pair(userDetailResp.body()!!, rewardListResp.body()!!)
            })
            .subscribeOn(subscriberScheduler)
            .observeOn(observerScheduler)
            .doOnSubscribe { view.showLoading() }
            .doAfterTerminate { view.dismissLoading() }
            .subscribe({

                if (it != null) {
                    aggregator.log(Aggregator.GROUP.PROFILE, Aggregator.EVENT.REWARDS_DISPLAY)

                    // Update view
                    user.name = it.first.name
                    // Posted after user.name is assigned, so listeners that read the user see the
                    // new name.
                    eventBus.post(UserUpdateNameEvent())
                    // The name comes from the server response, while the email stays as stored
                    // locally.
                    view.showUsernameAndEmail(user.name, user.email)
                    view.showRewards(it.second)

                    // Retrieve image
                    imageSubscription = profileImageOperation.loadImage()
                            .subscribeOn(subscriberScheduler)
                            .observeOn(observerScheduler)
                            .subscribe({ model: ProfileImageModel ->
                                if (model.uri != null) {
                                    // A URI takes priority over a bitmap, and the default picture
                                    // is the fallback when neither is set. Image errors are
                                    // swallowed, which leaves the current picture unchanged.
                                    view.showImageProfileFromUri(model.uri)
                                } else if (model.bitmap != null) {
                                    view.showImageProfileFromBitmap(model.bitmap)
                                } else {
                                    view.showDefaultImageProfile()
                                }
                            }, {/*Do nothing*/ })
                } else {
                    logRewardsError(Aggregator.REWARDS_ERROR_TYPE.API)
                    view.showErrorLoadingData()
                }
            }, {
                // This path covers network failures, a failure in either call and a missing
                // response body.
                logRewardsError(Aggregator.REWARDS_ERROR_TYPE.API)
                view.showErrorLoadingData()
            })
    }

    /**
     * Unsubscribing both stops any pending view callbacks. Calling this again is harmless.
     */
    override fun destroy() {
        subscription?.unsubscribe()
        imageSubscription?.unsubscribe()
    }

    /**
     * Every rewards failure shares one event and is told apart by the TYPE property.
     */
    private fun logRewardsError(error: Aggregator.REWARDS_ERROR_TYPE) {
        aggregator.log(Aggregator.GROUP.PROFILE, Aggregator.EVENT.REWARDS_ERROR,
                Properties().add(Aggregator.PROPERTY.TYPE, error))
    }
}
