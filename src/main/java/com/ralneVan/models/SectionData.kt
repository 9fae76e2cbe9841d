package com.ralneVan.models

import com.google.gson.annotations.SerializedName

/**
 * One tab of the main screen, as read by Gson from the app data json; a key that is missing there
 * stays null.
 */
data class SectionData(
    val title: String? = null,
    val url: String? = null,
    @SerializedName("swipe_refresh")
    val swipeRefresh: Boolean? = null
)
