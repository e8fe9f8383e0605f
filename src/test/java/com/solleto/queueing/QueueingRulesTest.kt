/*
 * Exercises the queueing client's local rules without the network. Cart dependencies are resolved
 * over three addons parsed from JSON. Every request body must parse as JSON. Session and day
 * events are parsed into a session and a latest update time. QueueingClient forgets the active
 * session when it creates a new manager. The helpers addons and cart feed the cart test, and each
 * other test builds its input inline.
 */
package com.solleto.queueing

import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingBuyItem
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The queueing client's own rules: cart dependencies, the request bodies, event parsing, the manager's cache. */
@RunWith(RobolectricTestRunner::class)
class QueueingRulesTest {
    private val config = QueueingConfig("http://127.0.0.1:1")
    /**
     * Three addons: vq is a core with price 0; ft lists vq under the key allPrequisites, spelled
     * as it stands; one carries a requirement with notIf on ft.
     */
    private val addonsJson = """[
        {"id":"vq","name":"Virtual Queue","core":true,"prices":{"default":0},"stock":null,"waitTimeModifierPercentage":null},
        {"id":"ft","name":"Fast Track","allPrequisites":["vq"],"prices":{"default":12.5},"stock":null,"waitTimeModifierPercentage":null},
        {"id":"one","name":"One Shot","requires":[{"notIf":["ft"]}],"prices":{"default":5},"stock":null,"waitTimeModifierPercentage":null}]"""

    /**
     * A LinkedHashMap keeps the addons in JSON order. The empty list passed in collects a second
     * output that these tests do not read.
     */
    private fun addons(): Map<String, QueueingAddOn> {
        val map = LinkedHashMap<String, QueueingAddOn>()
        QueueingGuestService(config).parseAllAddOnsResponse(addonsJson, mutableListOf(), map)
        return map
    }

    /**
     * With a session, the cart is resolved against a session that already holds vq as both an
     * addon and a core. The result is reduced to id and quantity pairs, so order counts in the
     * comparisons.
     */
    private fun cart(items: List<QueueingBuyItem>, withSession: Boolean): List<Pair<String, Int>> {
        val session = if (withSession) QueueingGuestEventInfoService(config).parseGuestEventInfoResponse(
            """[{"type":"session","time":"1","data":{"id":"s","addons":{"vq":1},"coreAddons":{"vq":1}}}]""", null
        ).queueingSession else null
        return QueueingGuestServiceHelper(config).getBuyItemDependencies(items, addons(), session).map { it.itemId to it.quantity }
    }

    @Test
    fun cartAddsPrerequisitesTheFreeCoreAndDropsExclusions() {
        // no session: the prerequisite core comes along; an addon without one gets the free core
        assertEquals(listOf("vq" to 2, "ft" to 2), cart(listOf(QueueingBuyItem("ft", 2)), false))
        assertEquals(listOf("vq" to 1, "one" to 1), cart(listOf(QueueingBuyItem("one", 1)), false))
        // a session that holds the core: nothing is added
        assertEquals(listOf("ft" to 1), cart(listOf(QueueingBuyItem("ft", 1)), true))
        // "one" is excluded once "ft" is in the cart
        assertEquals(listOf("vq" to 1, "ft" to 1), cart(listOf(QueueingBuyItem("ft", 1), QueueingBuyItem("one", 1)), false))
    }

    @Test
    fun requestBodiesAreJson() {
        // The default Json instance is strict, so parseToJsonElement throws on any malformed body.
        // The quote in "tok\"en" must therefore come out escaped.
        val strict = Json
        listOf(
            QueueingLogonService(config).createLogonRequest("en-US", "tok\"en"),
            QueueingParserHelper.toBeginReservationRequest("r1", 2, ""),
            QueueingParserHelper.toEndReservationRequest("C", 2, "t"),
            QueueingParserHelper.toRedeemEntitlementRequest(listOf("e1", "e2"), mapOf("k" to "v")),
            QueueingParserHelper.toBuyRequest(listOf(QueueingBuyItem("ft", 1)), com.solleto.queueing.dto.QueueingPaymentType.CARD, 12.5),
            QueueingParserHelper.toTransferRequest("a@b.c", 1, true),
        ).forEach { strict.parseToJsonElement(it) }
        // The transfer body must contain the exact text "really": false, space included, for these
        // arguments.
        assertTrue(QueueingParserHelper.toTransferRequest("a@b.c", 1, true).contains("\"really\": false"))
    }

    @Test
    fun sessionIsActiveOnlyOnItsDayAndUsableWithAllowances() {
        val service = QueueingGuestEventInfoService(config)
        // Builds a two-event batch: a session on day d1 at time 5 with the given allowances, and a
        // day record with the given id at time 7.
        val events = { day: String, allowances: String ->
            service.parseGuestEventInfoResponse(
                """[{"type":"session","time":"5","data":{"id":"s","dayId":"d1","queueAllowances":$allowances}},
                   {"type":"day","time":"7","data":{"id":"$day","currency":"USD"}}]""", null
            )
        }
        val info = events("d1", """{"vq":{"2":"x"}}""")
        // The batch's update time is the largest event time, so the day's 7 wins over the
        // session's 5.
        assertEquals(7L, info.lastUpdateTimestamp)
        // The session is active and usable only when its dayId matches the day's id and its
        // queueAllowances are not empty. A different day or an empty allowance object each fails.
        assertTrue(info.queueingSession!!.isActiveAndUsable())
        assertFalse(events("d2", """{"vq":{"2":"x"}}""").queueingSession!!.isActiveAndUsable())
        assertFalse(events("d1", "{}").queueingSession!!.isActiveAndUsable())
        // an event with no time (the day here) loses neither the batch nor the latest time
        val untimed = service.parseGuestEventInfoResponse(
            """[{"type":"day","data":{"id":"d1","currency":"USD"}},{"type":"session","time":"5","data":{"id":"s","dayId":"d1"}}]""", null)
        assertEquals(5L, untimed.lastUpdateTimestamp)
        assertEquals("s", untimed.queueingSession?.sessionId)
    }

    @Test
    fun signOutRecreationForgetsTheActiveSession() {
        // The first createManager sets up the manager. The second acts as the recreation after
        // sign-out, which must drop the session stored in between.
        val client = QueueingClient()
        client.createManager()
        val session = QueueingGuestEventInfoService(config).parseGuestEventInfoResponse(
            """[{"type":"session","time":"1","data":{"id":"s"}}]""", null).queueingSession
        // The session is pushed straight into QueueingManager, with "test" and "t" passed as they
        // stand.
        QueueingManager.onActiveSessionAndEntitlementsUpdated("test", config, "t", session, emptyList())
        assertEquals("s", client.getActiveSession(config)?.sessionId)
        client.createManager()
        assertNull(client.getActiveSession(config))
    }
}
