// Stand-in: profile part of the back-end replacement (phone number change with a verification code),
// seeded from backend/profile.json (a signed-up user without an e-mail address, registered after the
// core users). Not the real service; no SMS is sent, the issued codes live in memory until Backend.reset().
package backend

import java.security.SecureRandom

/** A code sent to a new phone number of a user. */
class PhoneVerification(val phoneNumber: String, val code: String)

object ProfileRoutes : Area {
    private class Seed(val users: List<User>)

    private val random = SecureRandom()

    /** The latest code issued per user id. */
    val phoneVerifications = mutableMapOf<String, PhoneVerification>()

    /** Runs after CoreRoutes.reset() (AREAS order), so the users are added to the fresh core list. */
    override fun reset() {
        CoreRoutes.users += Backend.seed("profile.json", Seed::class.java).users
        phoneVerifications.clear()
    }

    /** The code last issued to the user, e.g. to type it in a test. */
    fun lastCode(userId: String): String? = synchronized(Backend) { phoneVerifications[userId]?.code }

    override fun routes(router: Router) {
        // Sends (here: records) a 6-digit code to the new number, "+<country code><number>".
        router.post("/travelers/me/phone") { call ->
            val user = call.user
            val phoneNumber = call.json().get("phoneNumber")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
            if (!phoneNumber.matches(Regex("\\+[1-9][0-9]{6,14}"))) fail(400, "INVALID_PHONE_NUMBER")
            val code = String.format("%06d", random.nextInt(1_000_000))
            phoneVerifications[user.id] = PhoneVerification(phoneNumber, code)
            ok()
        }
        // Checks the code for that number; on success the number becomes the user's.
        router.post("/travelers/me/phone/verify") { call ->
            val user = call.user
            val body = call.json()
            val phoneNumber = body.get("phoneNumber")?.takeIf { !it.isJsonNull }?.asString
            val code = body.get("code")?.takeIf { !it.isJsonNull }?.asString
            val verification = phoneVerifications[user.id] ?: fail(404, "NO_VERIFICATION")
            if (verification.phoneNumber != phoneNumber || verification.code != code) fail(400, "WRONG_CODE")
            phoneVerifications.remove(user.id)
            user.phoneNumber = phoneNumber
            ok(CoreRoutes.userJson(user))
        }
    }
}
