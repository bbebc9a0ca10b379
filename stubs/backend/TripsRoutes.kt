// Stand-in: trips part of the back-end replacement (bookings: active and past trips, one trip with
// its route, polyline, receipt, rating, cancel), seeded from backend/trips.json. Not the real
// service; state lives in memory until Backend.reset().
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object TripsRoutes : Area {
    private class Seed(val bookings: List<JsonObject>)

    /** Statuses of trips that are over; every other status is an active trip. */
    private val INACTIVE = setOf("Completed", "Cancelled", "Deleted", "NoShow")

    /** Fields of a trip that the lists show. */
    private val PARTIAL_FIELDS = listOf("id", "status", "pickupTime", "from", "via", "to", "price", "cancelable", "canLeaveFeedback")

    val bookings = mutableListOf<JsonObject>()

    /** How often each trip was fetched in full (GET /bookings/{id}); tests read it to see polling. */
    val fetchCounts = mutableMapOf<String, Int>()

    /** E-mail addresses receipts were sent to, as "tripId:email". */
    val receipts = mutableListOf<String>()

    /** For tests: while true every trips route answers 500. */
    var failing = false

    override fun reset() {
        bookings.clear()
        bookings += Backend.seed("trips.json", Seed::class.java).bookings
        fetchCounts.clear()
        receipts.clear()
        failing = false
    }

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun isActive(booking: JsonObject) = booking.string("status") !in INACTIVE

    private fun partial(booking: JsonObject) = JsonObject().apply {
        PARTIAL_FIELDS.forEach { name -> booking.get(name)?.let { add(name, it.deepCopy()) } }
    }

    /** The signed-in user's trip with the id in the path: 404 for another user's or an unknown trip. */
    private fun booking(call: Call): JsonObject {
        if (failing) fail(500, "UNAVAILABLE")
        val user = call.user
        return bookings.firstOrNull { it.string("id") == call.param("id") && it.string("userId") == user.id }
            ?: fail(404, "NOT_FOUND")
    }

    override fun routes(router: Router) {
        // E21 ?active=true: the active trips, soonest first. E22 ?page=N&size=M: past trips, latest first.
        router.get("/bookings") { call ->
            if (failing) fail(500, "UNAVAILABLE")
            val user = call.user
            val own = bookings.filter { it.string("userId") == user.id }
            if (call.query["active"] == "true") {
                ok(own.filter { isActive(it) }.sortedBy { it.string("pickupTime") }.map { partial(it) })
            } else {
                val page = call.query["page"]?.toIntOrNull() ?: fail(400, "PAGE_MISSING")
                val size = call.query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: fail(400, "SIZE_MISSING")
                val past = own.filter { !isActive(it) }.sortedByDescending { it.string("pickupTime") }
                ok(past.drop(page * size).take(size).map { partial(it) })
            }
        }

        // E23: the whole trip, with its route points.
        router.get("/bookings/{id}") { call ->
            val booking = booking(call)
            fetchCounts.merge(booking.string("id")!!, 1, Int::plus)
            ok(booking.deepCopy().apply { remove("userId") })
        }

        // E24: the route line of a trip.
        router.get("/bookings/{id}/polyline") { call ->
            val booking = booking(call)
            ok(JsonObject().apply {
                addProperty("tripId", booking.string("id"))
                add("routeCoordinates", booking.get("routeCoordinates")?.deepCopy() ?: JsonArray())
            })
        }

        // E25: e-mail the receipt.
        router.post("/bookings/{id}/receipt") { call ->
            val booking = booking(call)
            val email = call.json().get("email")?.asString?.takeIf { it.contains("@") } ?: fail(400, "INVALID_EMAIL")
            receipts += "${booking.string("id")}:$email"
            ok()
        }

        // E26: what the traveller may change after the trip.
        router.patch("/bookings/{id}") { call ->
            val booking = booking(call)
            call.json().get("canLeaveFeedback")?.let { booking.addProperty("canLeaveFeedback", it.asBoolean) }
            ok()
        }

        // E29: rate a past trip once, 1..5 stars.
        router.post("/bookings/{id}/rating") { call ->
            val booking = booking(call)
            val body = call.json()
            val stars = body.get("stars")?.asInt ?: 0
            if (stars !in 1..5) fail(400, "INVALID_RATING")
            if (booking.get("canLeaveFeedback")?.asBoolean != true) fail(409, "ALREADY_RATED")
            booking.addProperty("rating", stars)
            booking.addProperty("ratingComment", body.get("comment")?.asString.orEmpty())
            booking.addProperty("canLeaveFeedback", false)
            ok()
        }

        // E29: cancel an active trip that may still be cancelled.
        router.post("/bookings/{id}/cancel") { call ->
            val booking = booking(call)
            if (!isActive(booking) || booking.get("cancelable")?.asBoolean != true) fail(409, "NOT_CANCELABLE")
            booking.addProperty("status", "Cancelled")
            booking.addProperty("cancelable", false)
            booking.addProperty("cancelReason", call.json().get("reason")?.asString.orEmpty())
            ok()
        }
    }
}
