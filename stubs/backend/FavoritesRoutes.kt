// Stand-in: favorites and address search part of the back-end replacement, seeded from
// backend/favorites.json. Not the real service; state lives in memory until Backend.reset().
package backend

import com.google.gson.JsonObject

class AddressEntry(val id: Long = 0, val street: String? = null, val streetNumber: String? = null, val city: String? = null)

class FavoriteEntry(val userId: String = "", val id: String = "", var scope: String = "FAVORITE", val address: AddressEntry = AddressEntry())

object FavoritesRoutes : Area {
    private class Seed(val addresses: List<AddressEntry>, val favorites: List<FavoriteEntry>)

    private val scopes = setOf("FAVORITE", "HOME", "WORK")

    val addresses = mutableListOf<AddressEntry>()
    val favorites = mutableListOf<FavoriteEntry>()
    private var nextId = 1

    override fun reset() {
        val seed = Backend.seed("favorites.json", Seed::class.java)
        addresses.clear(); addresses += seed.addresses
        favorites.clear(); favorites += seed.favorites
        nextId = favorites.size + 1
    }

    override fun routes(router: Router) {
        router.get("/travelers/me/favorites") { call ->
            val user = call.user
            ok(favorites.filter { it.userId == user.id })
        }
        // Saves an address as a favorite; the same address twice is a duplicate (409 + ErrorDuplicate).
        router.post("/travelers/me/favorites") { call ->
            val user = call.user
            val body = call.json()
            val address = Backend.gson.fromJson(body.getAsJsonObject("address") ?: fail(400, "ADDRESS_REQUIRED"), AddressEntry::class.java)
            val scope = scopeOf(body)
            if (favorites.any { it.userId == user.id && it.address.id == address.id }) fail(409, "DUPLICATE_FAVORITE", "ErrorDuplicate")
            val favorite = FavoriteEntry(user.id, "f${nextId++}", scope, address)
            favorites += favorite
            ok(favorite)
        }
        // Changes the kind of a favorite.
        router.put("/travelers/me/favorites/{id}") { call ->
            val favorite = favoriteOf(call)
            favorite.scope = scopeOf(call.json())
            ok(favorite)
        }
        router.delete("/travelers/me/favorites/{id}") { call ->
            val favorite = favoriteOf(call)
            favorites.remove(favorite)
            ok(favorite)
        }
        // Addresses whose "street number, city" contains the text, ignoring case.
        router.get("/addresses/search") { call ->
            val text = call.query["q"].orEmpty().trim()
            if (text.isEmpty()) fail(400, "QUERY_REQUIRED")
            ok(addresses.filter { "${it.street} ${it.streetNumber}, ${it.city}".contains(text, ignoreCase = true) })
        }
    }

    private fun scopeOf(body: JsonObject): String =
        body.get("scope")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it in scopes } ?: fail(400, "INVALID_SCOPE")

    private fun favoriteOf(call: Call): FavoriteEntry {
        val user = call.user
        return favorites.firstOrNull { it.userId == user.id && it.id == call.param("id") } ?: fail(404, "NOT_FOUND")
    }
}
