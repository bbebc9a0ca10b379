/*
 * Lists the server's trip states and sorts each one into active or finished.
 */
package com.landavik.booking.trip

/**
 * Server status of a trip. Deleted, NoShow and Cancelled read as cancelled; Pending, Idle and
 * SearchingForCar as booked; Underway is the car on its way and WithCustomer the trip itself.
 */
enum class TripStatus {
    Pending,
    Idle,
    SearchingForCar,
    /**
     * SearchingNewCab, Unknown and External fit none of the class comment's groups, yet isActive
     * counts them as active.
     */
    SearchingNewCab,
    Unknown,
    Underway,
    WithCustomer,
    Completed,
    Cancelled,
    Deleted,
    NoShow,
    External;

    /**
     * A trip is active until it is completed or cancelled.
     */
    val isActive: Boolean
        get() = this != Completed && this != Cancelled && this != Deleted && this != NoShow
}
