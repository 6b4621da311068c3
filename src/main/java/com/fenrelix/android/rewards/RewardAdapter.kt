/*
 * Binds each reward to a row showing its title, its value and either the days left or an expired
 * label. A tap on the row passes the reward's url to the given callback.
 */
package com.fenrelix.android.rewards

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenrelix.android.R
import com.fenrelix.android.shared.extensions.inflate
import com.fenrelix.android.shared.model.Reward
import kotlinx.android.synthetic.main.holder_reward.view.*

/**
 * The rows of the rewards screen: title, value and the days left (or that it expired); a tap gives
 * the reward's page.
 */
class RewardAdapter(private val rewards: List<Reward>, private val onClick: (url: String) -> Unit) :
    RecyclerView.Adapter<RewardAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent.inflate(R.layout.holder_reward))

    override fun getItemCount() = rewards.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val reward = rewards[position]
        val view = holder.itemView
        // Computed for every row, but shown only when the reward is enabled.
        val days = reward.calculateDaysUntilToExpire()
        view.reward_title.text = reward.title
        view.reward_value.text = view.context.getString(R.string.price_title, reward.value)
        // Only the exact status "ENABLED" shows days left; days picks the plural form and is also
        // the number shown, so 1 gives the singular text with "1".
        view.reward_expiration.text = if (reward.status == "ENABLED") view.resources.getQuantityString(R.plurals.reward_days_left, days, days)
        else view.context.getString(R.string.reward_expired)
        // The listener is set again on every bind, so a reused row opens the reward it now shows.
        view.setOnClickListener { onClick(reward.url) }
    }
}
