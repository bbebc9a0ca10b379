package com.landavik.content.booking.base

import javax.inject.Inject

/**
 * Resources of the booking locations; injected into MenuTripDetailPresenter, which uses none yet.
 */
class BookingLocationResourceFactory @Inject constructor()
