// Stand-in: the core part of the back-end replacement (auth, travelers, client config), seeded from
// backend/core.json. Not the real service; state lives in memory until Backend.reset().
package backend

import com.google.gson.JsonObject
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

class User(
    val id: String = "",
    var email: String = "",
    var password: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var phoneNumber: String = "",
    var discountLevel: Int = 0,
    var wantPushNotification: Boolean = true,
    var hasAcceptedTerms: Boolean = false,
    var isEmptyUser: Boolean = false,
    var pendingDelete: Boolean = false
)

class SocialLogin(val provider: String, val token: String, val userId: String)

class Token(val userId: String, val expiresAt: Instant)

object CoreRoutes : Area {
    private class Seed(
        val clientConfig: JsonObject,
        val users: List<User>,
        val socialLogins: List<SocialLogin>
    )

    /** Lifetime of issued access tokens; a test may set it negative to get already expired tokens. */
    var tokenLifetimeSeconds: Long = 3600

    lateinit var clientConfig: JsonObject
        private set
    val users = mutableListOf<User>()
    private val socialLogins = mutableListOf<SocialLogin>()
    val accessTokens = mutableMapOf<String, Token>()
    private val refreshTokens = mutableMapOf<String, String>()
    /** E-mail addresses a reset link was sent to. */
    val passwordResets = mutableListOf<String>()
    /** For tests: while true accepting the terms answers 500. */
    var termsFailing = false
    /** Ids of the users who asked to change their password, once per request. */
    val passwordChanges = mutableListOf<String>()

    override fun reset() {
        val seed = Backend.seed("core.json", Seed::class.java)
        clientConfig = seed.clientConfig
        users.clear(); users += seed.users
        socialLogins.clear(); socialLogins += seed.socialLogins
        accessTokens.clear(); refreshTokens.clear(); passwordResets.clear(); passwordChanges.clear()
        tokenLifetimeSeconds = 3600
        termsFailing = false
    }

    fun userByEmail(email: String?): User? = users.firstOrNull { it.email.isNotEmpty() && it.email.equals(email, ignoreCase = true) }

    fun userForToken(accessToken: String?): User {
        val token = accessTokens[accessToken] ?: fail(401, "INVALID_TOKEN")
        if (token.expiresAt.isBefore(Instant.now())) fail(401, "TOKEN_EXPIRED")
        val user = users.firstOrNull { it.id == token.userId } ?: fail(401, "UNKNOWN_TRAVELER")
        if (user.pendingDelete) fail(403, "TRAVELER_MARKED_FOR_PENDING_DELETE")
        return user
    }

    /** Issues a new access/refresh token pair: `{accessToken, refreshToken, accessTokenExpiresAt}`. */
    fun issueTokens(user: User): Map<String, String> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        val expiresAt = Instant.now().plusSeconds(tokenLifetimeSeconds).truncatedTo(ChronoUnit.SECONDS)
        accessTokens[access] = Token(user.id, expiresAt)
        refreshTokens[refresh] = user.id
        return mapOf("accessToken" to access, "refreshToken" to refresh, "accessTokenExpiresAt" to expiresAt.toString())
    }

    /** For tests: every access token issued so far stops working (refresh tokens keep working). */
    fun expireAccessTokens() = synchronized(Backend) {
        accessTokens.replaceAll { _, token -> Token(token.userId, Instant.now().minusSeconds(1)) }
    }

    fun userJson(user: User) = mapOf(
        "id" to user.id,
        "firstName" to user.firstName,
        "lastName" to user.lastName,
        "email" to user.email,
        "phoneNumber" to user.phoneNumber,
        "discountLevel" to user.discountLevel,
        "wantPushNotification" to user.wantPushNotification,
        "hasAcceptedTerms" to user.hasAcceptedTerms,
        "isEmptyUser" to user.isEmptyUser
    )

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun newUser(): User = User(id = "u" + UUID.randomUUID().toString().take(8)).also { users += it }

    override fun routes(router: Router) {
        // Auth (E1-E6)
        router.post("/auth/token") { call ->
            val body = call.json()
            val user = userByEmail(body.string("email")) ?: fail(401, "UNKNOWN_USER", "ErrorInvalidUsername")
            if (user.password != body.string("password")) fail(401, "INVALID_CREDENTIALS")
            if (user.pendingDelete) fail(403, "TRAVELER_MARKED_FOR_PENDING_DELETE")
            ok(issueTokens(user))
        }
        router.post("/auth/token/refresh") { call ->
            val userId = refreshTokens.remove(call.json().string("refreshToken")) ?: fail(401, "INVALID_REFRESH_TOKEN")
            ok(issueTokens(users.first { it.id == userId }))
        }
        router.post("/auth/anonymous") { call ->
            if (call.json().string("uniqueClientId").isNullOrEmpty()) fail(400, "MISSING_CLIENT_ID")
            ok(issueTokens(newUser().apply { isEmptyUser = true }))
        }
        router.post("/auth/social") { call ->
            val body = call.json()
            val login = socialLogins.firstOrNull {
                it.provider == body.string("socialProvider") && it.token == body.string("accessToken")
            } ?: fail(401, "INVALID_SOCIAL_TOKEN")
            val user = users.first { it.id == login.userId }
            if (user.pendingDelete) fail(403, "TRAVELER_MARKED_FOR_PENDING_DELETE")
            ok(issueTokens(user))
        }
        router.post("/auth/social/migrate") { call ->
            val body = call.json()
            val user = userByEmail(body.string("email")) ?: fail(401, "UNKNOWN_USER", "ErrorInvalidUsername")
            if (socialLogins.none { it.userId == user.id && it.token == body.string("token") }) fail(401, "INVALID_SOCIAL_TOKEN")
            ok(issueTokens(user))
        }
        router.post("/auth/password/reset") { call ->
            val user = userByEmail(call.json().string("email")) ?: fail(404, "UNKNOWN_USER")
            passwordResets += user.email
            ok()
        }

        // Travelers (E7-E14)
        router.get("/travelers/exists") { call ->
            ok(userByEmail(call.query["userId"]) != null)
        }
        router.post("/travelers") { call ->
            val body = call.json()
            val email = body.string("email").orEmpty()
            if (email.isEmpty() || body.string("password").isNullOrEmpty()) fail(400, "MISSING_FIELDS")
            if (userByEmail(email) != null) fail(409, "EMAIL_TAKEN", "ErrorDuplicate")
            newUser().apply {
                this.email = email
                password = body.string("password")!!
                firstName = body.string("firstName").orEmpty()
                lastName = body.string("lastName").orEmpty()
            }
            ok()
        }
        router.get("/travelers/me") { call -> ok(userJson(call.user)) }
        router.patch("/travelers/me") { call ->
            val body = call.json()
            call.user.apply {
                body.string("firstName")?.let { firstName = it }
                body.string("lastName")?.let { lastName = it }
                body.get("wantPushNotification")?.takeIf { !it.isJsonNull }?.let { wantPushNotification = it.asBoolean }
            }
            ok(userJson(call.user))
        }
        router.post("/travelers/me/terms") { call ->
            if (termsFailing) fail(500, "UNAVAILABLE")
            call.user.hasAcceptedTerms = true
            ok()
        }
        router.put("/travelers/me/password") { call ->
            val body = call.json()
            passwordChanges += call.user.id
            if (call.user.password != body.string("oldPassword")) fail(403, "WRONG_PASSWORD", "ErrorWrongPassword")
            if (body.string("newPassword").isNullOrEmpty()) fail(400, "MISSING_PASSWORD")
            call.user.password = body.string("newPassword")!!
            ok()
        }
        router.put("/travelers/me/email") { call ->
            val email = call.json().string("email").orEmpty()
            if (email.isEmpty()) fail(400, "MISSING_EMAIL")
            if (call.user.email.isNotEmpty()) fail(406, "EDIT_EMAIL_NOT_ALLOWED")
            if (userByEmail(email) != null) fail(409, "EMAIL_TAKEN", "ErrorDuplicate")
            call.user.email = email
            call.user.isEmptyUser = false
            ok(userJson(call.user))
        }
        router.delete("/travelers/me") { call ->
            call.user.pendingDelete = true
            ok()
        }

        // Client config (E16) and the pages it links to
        router.get("/client-config") { call ->
            if (call.query["brand"].let { it != null && it != clientConfig.string("coreBrand") }) fail(404, "UNKNOWN_BRAND")
            ok(clientConfig)
        }
        router.get("/pages/{name}") { call ->
            Reply(200, "<html><body><h1>${call.param("name")}</h1></body></html>")
        }
    }
}
