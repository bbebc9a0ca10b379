package com.landavik.discount

/**
 * The back end does not know the campaign code.
 */
class InvalidCampaignCodeException : Exception("code invalid")
