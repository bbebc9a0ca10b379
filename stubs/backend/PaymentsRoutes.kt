// Stand-in: payments part of the back-end replacement (payment methods and vouchers), seeded from
// backend/payments.json. Not the real service; state lives in memory until Backend.reset().
package backend

class PaymentMethod(
    val userId: String = "",
    val id: Int = 0,
    val type: String? = null,
    val brand: String? = null,
    var label: String? = null,
    val lastFour: String? = null,
    val emailAddress: String? = null,
    var isDefault: Boolean = false,
    val expired: Boolean = false
)

class VoucherEntry(val userId: String = "", val id: String = "", val amount: Double = 0.0, val currency: String = "", val validity: String = "")

object PaymentsRoutes : Area {
    private class Seed(val payments: List<PaymentMethod>, val vouchers: List<VoucherEntry>)

    val payments = mutableListOf<PaymentMethod>()
    val vouchers = mutableListOf<VoucherEntry>()

    override fun reset() {
        val seed = Backend.seed("payments.json", Seed::class.java)
        payments.clear(); payments += seed.payments
        vouchers.clear(); vouchers += seed.vouchers
    }

    override fun routes(router: Router) {
        router.get("/travelers/me/payments") { call ->
            val user = call.user
            ok(payments.filter { it.userId == user.id }.map { paymentJson(it) })
        }
        // Renames a payment method and sets or clears its default mark; a new default takes the mark
        // from the user's other payment methods.
        router.put("/travelers/me/payments/{id}") { call ->
            val payment = paymentOf(call)
            val body = call.json()
            body.get("label")?.takeIf { !it.isJsonNull }?.let { payment.label = it.asString }
            body.get("isDefault")?.takeIf { !it.isJsonNull }?.asBoolean?.let { makeDefault ->
                if (makeDefault) payments.filter { it.userId == payment.userId }.forEach { it.isDefault = false }
                payment.isDefault = makeDefault
            }
            ok(paymentJson(payment))
        }
        // The default payment method cannot be removed: another one must be made default first.
        router.delete("/travelers/me/payments/{id}") { call ->
            val payment = paymentOf(call)
            if (payment.isDefault) {
                throw Halt(Reply(409, Backend.gson.toJson(mapOf(
                    "error" to "DEFAULT_PAYMENT_METHOD",
                    "message" to "The default payment method cannot be removed. Make another one the default first."
                ))))
            }
            payments.remove(payment)
            ok(paymentJson(payment))
        }
        router.get("/travelers/me/vouchers") { call ->
            val user = call.user
            ok(vouchers.filter { it.userId == user.id }.map {
                mapOf("id" to it.id, "amount" to it.amount, "currency" to it.currency, "validity" to it.validity)
            })
        }
    }

    private fun paymentOf(call: Call): PaymentMethod {
        val user = call.user
        return payments.firstOrNull { it.userId == user.id && it.id.toString() == call.param("id") } ?: fail(404, "NOT_FOUND")
    }

    private fun paymentJson(p: PaymentMethod) = mapOf(
        "id" to p.id, "type" to p.type, "brand" to p.brand, "label" to p.label, "lastFour" to p.lastFour,
        "emailAddress" to p.emailAddress, "isDefault" to p.isDefault, "expired" to p.expired
    )
}
