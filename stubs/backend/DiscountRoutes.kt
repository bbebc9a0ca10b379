// Stand-in: discount part of the back-end replacement (active discount, campaign codes), seeded from
// backend/discount.json. Not the real service; state lives in memory until Backend.reset().
package backend

class Discount(val userId: String = "", val name: String = "", val description: String = "")

/** A campaign code; with `userIds` set, only those users may use it. */
class Campaign(val code: String = "", val name: String = "", val description: String = "", val userIds: List<String>? = null)

object DiscountRoutes : Area {
    private class Seed(val discounts: List<Discount>, val campaigns: List<Campaign>)

    val discounts = mutableListOf<Discount>()
    private val campaigns = mutableListOf<Campaign>()

    override fun reset() {
        val seed = Backend.seed("discount.json", Seed::class.java)
        discounts.clear(); discounts += seed.discounts
        campaigns.clear(); campaigns += seed.campaigns
    }

    override fun routes(router: Router) {
        // The user's active discount; 404 when there is none.
        router.get("/travelers/me/discount") { call ->
            val user = call.user
            ok(discountJson(discounts.lastOrNull { it.userId == user.id } ?: fail(404, "NO_DISCOUNT")))
        }
        // Activates a campaign code: unknown 404, not for this user 406; else it becomes the active discount.
        router.post("/travelers/me/discount") { call ->
            val user = call.user
            val code = call.json().get("code")?.takeIf { !it.isJsonNull }?.asString.orEmpty().trim()
            val campaign = campaigns.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: fail(404, "CAMPAIGN_CODE_INVALID")
            if (campaign.userIds != null && user.id !in campaign.userIds) fail(406, "CAMPAIGN_NOT_ELIGIBLE")
            val discount = Discount(user.id, campaign.name, campaign.description)
            discounts += discount
            ok(discountJson(discount))
        }
    }

    private fun discountJson(discount: Discount) = mapOf("name" to discount.name, "description" to discount.description)
}
