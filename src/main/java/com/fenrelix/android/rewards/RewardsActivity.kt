/*
 * Hosts the rewards screen as the View half of an MVP pair and forwards button taps and the login
 * result to a RewardsPresenter. The presenter is built in onCreate from the shared current-user
 * store and a profile-image operation, and then drives the screen by calling back into the
 * show/dismiss methods. Those methods switch visibility between the not-logged, loading,
 * try-again, logged-user and rewards layouts. Tapping a reward opens a web view for its URL.
 * onDestroy hands cleanup to the presenter so that pending requests stop.
 */
package com.fenrelix.android.rewards

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.fenrelix.android.R
import com.fenrelix.android.authentication.login.auth.AuthenticationActivity
import com.fenrelix.android.rewards.webview.RewardWebViewActivity
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.CurrentUserSharedPreferences
import com.fenrelix.android.shared.model.Reward
import com.fenrelix.android.shared.repository.ImageRepository
import com.fenrelix.android.shared.utils.FacebookImageLoadWrapper
import com.fenrelix.android.shared.utils.MediaUtilsWrapper
import com.fenrelix.android.shared.utils.ProfileImageOperation
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class RewardsActivity : BaseActivity(), RewardsContract.View {

    companion object {
        private const val AUTHENTICATION_REQUESTED_CODE = 1000
    }

    override lateinit var presenter: RewardsContract.Presenter

    /**
     * initialize() runs before the field is assigned, so view callbacks it triggers synchronously
     * must not read presenter. The click listeners set up earlier read presenter only when tapped,
     * which is after onCreate has returned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_rewards)
        setUpToolbar()
        setupView()
        val currentUser = CurrentUserSharedPreferences.create(applicationContext)
        val imageRepository = ImageRepository(this, "profile_images")
        val operation = ProfileImageOperation(currentUser, imageRepository,
                FacebookImageLoadWrapper(this, imageRepository),
                MediaUtilsWrapper(this))

        val presenter = RewardsPresenter(this, currentUser, operation)
        presenter.initialize()
        this.presenter = presenter
    }

    private fun setupView() {
        // Logged-out users reach the login screen through this button via the presenter.
        findViewById<Button>(R.id.enter_button).setOnClickListener {
            presenter.onEnterSelected()
        }
        // The presenter ignores this tap when the user has no token, so the error view stays on
        // screen.
        findViewById<Button>(R.id.try_again_button).setOnClickListener {
            presenter.onSelectedTryAgain()
        }
    }

    /**
     * This only reveals the not-logged layout and hides nothing, so it relies on the other layouts
     * not having been made visible yet.
     */
    override fun showUserNotLogged() {
        findViewById<ConstraintLayout>(R.id.content_not_logged_view).visibility = View.VISIBLE
    }

    override fun showUsernameAndEmail(name: String?, email: String?) {
        findViewById<ConstraintLayout>(R.id.content_not_logged_view).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.logged_user_view).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.name_text).setText(name)
        findViewById<TextView>(R.id.email_text).setText(email)
    }

    override fun showRewards(rewards: List<Reward>) {
        findViewById<View>(R.id.try_again_view).setVisibility(View.GONE)
        findViewById<View>(R.id.content_rewards_view).setVisibility(View.VISIBLE)
        // Each call installs a fresh RewardAdapter. A tapped row passes its URL to
        // showRewardsDetails.
        findViewById<RecyclerView>(R.id.recycler_view).let {
            it.adapter = RewardAdapter(rewards) { url ->
                showRewardsDetails(url)
            }
            it.addItemDecoration(DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * The loading view covers both the error and not-logged states, so retries and logins start
     * from a clean screen.
     */
    override fun showLoading() {
        findViewById<View>(R.id.try_again_view).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.content_not_logged_view).setVisibility(View.GONE)
        findViewById<TextView>(R.id.loading_text).text = getString(R.string.rewards_loading)
        findViewById<View>(R.id.loading_view).setVisibility(View.VISIBLE)
    }

    /**
     * Only the loading overlay is hidden. Whichever content or error view was shown during loading
     * stays visible.
     */
    override fun dismissLoading() {
        findViewById<View>(R.id.loading_view).visibility = View.GONE
    }

    override fun showErrorLoadingData() {
        findViewById<View>(R.id.try_again_view).setVisibility(View.VISIBLE)
    }

    override fun showAuthentication() {
        // The request code tags the login result so that onActivityResult can recognise it.
        startActivityForResult(Intent(this, AuthenticationActivity::class.java), AUTHENTICATION_REQUESTED_CODE)
        pushTransition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so a cancelled login also makes the presenter re-read the
        // user state. That simply shows the not-logged view again.
        if (requestCode == AUTHENTICATION_REQUESTED_CODE) {
            presenter.onRefreshUserAuthentication()
        }
    }

    /**
     * Returning true without calling super skips the superclass menu handling entirely.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Don't show menu into this activity.
        return true
    }

    override fun onDestroy() {
        // Subscriptions are cancelled before super.onDestroy, so no response callback reaches this
        // activity's views after it is torn down.
        presenter.destroy()
        super.onDestroy()
    }

    override fun showImageProfileFromBitmap(bitmap: Bitmap) {
        hideDefaultProfilePic()
        findViewById<CircleImageView>(R.id.profile_image).setImageBitmap(bitmap)
    }

    override fun showImageProfileFromUri(uri: Uri) {
        hideDefaultProfilePic()
        // Picasso loads the URI asynchronously and sets the result on the circular image view.
        Picasso.with(this)
                .load(uri)
                .into(findViewById<CircleImageView>(R.id.profile_image))
    }

    /**
     * Despite the name, this is also what makes the circular profile view visible. Both image
     * setters depend on that.
     */
    private fun hideDefaultProfilePic() {
        findViewById<CircleImageView>(R.id.profile_image).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.default_profile_image).setVisibility(View.GONE)
    }

    override fun showDefaultImageProfile() {
        findViewById<CircleImageView>(R.id.profile_image).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.default_profile_image).setVisibility(View.VISIBLE)
    }

    override fun showRewardsDetails(url: String) {
        // The URL travels under the "url" extra, which the web view activity reads.
        startActivity(Intent(this, RewardWebViewActivity::class.java).putExtra("url", url))
    }
}
