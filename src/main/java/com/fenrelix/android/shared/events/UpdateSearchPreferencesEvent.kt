/*
 * Event that carries one SearchQuery value to its receivers.
 */
package com.fenrelix.android.shared.events

import com.fenrelix.android.shared.ui.SearchQuery

class UpdateSearchPreferencesEvent(val searchQuery: SearchQuery)
