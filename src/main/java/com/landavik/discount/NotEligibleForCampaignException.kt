package com.landavik.discount

/**
 * The campaign code exists, but the user may not use it.
 */
class NotEligibleForCampaignException : Exception("code not eligible")
