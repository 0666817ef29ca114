// Stand-in for the shop's WebReporter back office, the server the app syncs its items, offers, loyalty cards and
// app config from and asks for recommendations (api/WebReporterServiceApi.kt). The real one runs at each shop with
// the shop's point-of-sale data and can't be had here, so this is a small working replacement over the data files
// it ships (stubs/servers/data/webreporter): device login with a token, paging by change timestamp, app config, and
// recommendations computed from past baskets and categories. It listens on loopback.
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class WebReporterServer private constructor(port: Int, dir: File) : StubServer(port) {

    companion object {
        const val FREQUENTLY_BOUGHT = "Frequently bought with this item"
        const val SIMILAR_ITEMS = "Similar to this item"
        private const val PRODUCT_TYPE_MATRIX = "4"
        private const val PRODUCT_TYPE_LOYALTY = "11"

        /** Starts it on 127.0.0.1 at [port] (0: a free one), serving the data in [dataDir]. */
        fun start(port: Int = 0, dataDir: File = dataDir("webreporter")) = WebReporterServer(port, dataDir).apply { begin() }
    }

    /** One kind of record, each with a key and a change timestamp, paged by that timestamp. */
    private class Table(val listKey: String, val keyField: String, val records: List<JsonObject>)

    private val tables = mapOf(
            "items" to Table("productData", "itemCode", records(dir, "items.json")),
            "offer-detail" to Table("offerDetails", "offerId", records(dir, "offers.json")),
            "loyalty-card-detail" to Table("loyaltyCardDetails", "loyaltyCardNumber", records(dir, "loyalty-cards.json")),
            "loyalty-offer-master" to Table("offerAndLoyaltyData", "offerCode", records(dir, "loyalty-schemes.json")),
            "matrix-batch-params" to Table("matrixBatchParams", "categoryId", records(dir, "matrix-batch-params.json")))
    private val appConfig = loadJson(dir, "app-config.json").asJsonObject
    private val baskets = loadJson(dir, "baskets.json").asJsonArray.map { basket -> basket.asJsonArray.map { it.asLong } }
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private var clock = tables.values.flatMap { it.records }.maxOf { it["timestamp"].asLong }

    /**
     * The most records one page carries, whatever `page_size` the app asks for, as a back office caps its pages;
     * small, so that the shipped data takes more than one page.
     */
    @Volatile
    var pageLimit = 4

    init {
        route("POST", "/WebReporter/mauth/login") { login() }
        tables.forEach { (name, table) ->
            route("GET", "/WebReporter/stockmanagement/api/pricechecker/v1/$name") { authorized(it) { page(it, table) } }
        }
        route("GET", "/WebReporter/stockmanagement/api/pricechecker/v1/app-config") { authorized(it) { synchronized(this) { ok(appConfig.deepCopy()) } } }
        route("GET", "/WebReporter/api/retail/v1/aiplatform") { authorized(it) { recommendations(it) } }
    }

    /**
     * Changes the record of [table] ("items", "offer-detail", "loyalty-card-detail", "loyalty-offer-master",
     * "matrix-batch-params") whose key is [key] and gives it a new change timestamp, which it returns, so that the
     * next sync from an earlier timestamp takes it again.
     */
    @Synchronized
    fun change(table: String, key: Any, edit: (JsonObject) -> Unit): Long {
        val t = tables.getValue(table)
        val record = t.records.first { it[t.keyField].asString == key.toString() }
        edit(record)
        clock = maxOf(clock + 1, System.currentTimeMillis())
        record.addProperty("timestamp", clock)
        return clock
    }

    /** Sets the selling price of every batch of an item (a price change at the shop). */
    fun setItemPrice(itemCode: Long, sellingPrice: Double) = change("items", itemCode) { item ->
        item["variants"].asJsonArray.forEach { it.asJsonObject.addProperty("selling", sellingPrice) }
    }

    /** Changes the app config it serves, as when the shop upgrades its POS or edits its settings. */
    @Synchronized
    fun changeAppConfig(edit: (JsonObject) -> Unit) = edit(appConfig)

    /** Ends every token issued so far, as when the shop ends the device's registration: later calls get a 401. */
    fun revokeTokens() = tokens.clear()

    private fun login(): Reply {
        val token = UUID.randomUUID().toString()
        tokens += token
        return ok(JsonObject().apply {
            addProperty("status", "success")
            addProperty("X-Auth-Token", token)
            add("customerId", appConfig["shopDetails"].asJsonObject["customerId"])
        })
    }

    private fun authorized(request: Request, answer: () -> Reply): Reply {
        val token = request.header("X-Auth-Token")
        return when {
            token.isNullOrBlank() -> errorReply(401, "Authentication token is missing")
            token !in tokens -> errorReply(401, "Device registration expired or invalid token")
            else -> answer()
        }
    }

    /** The records changed after `timestamp`, oldest change first, at most `page_size` of them. */
    @Synchronized
    private fun page(request: Request, table: Table): Reply {
        val after = request.query["timestamp"]?.toLong() ?: 0L
        val size = minOf(request.query["page_size"]?.toInt()?.takeIf { it > 0 } ?: 100, pageLimit)
        val changed = table.records.filter { it["timestamp"].asLong > after }.sortedBy { it["timestamp"].asLong }
        val slice = changed.take(size)
        return ok(JsonObject().apply {
            add(table.listKey, JsonArray().apply { slice.forEach { add(if (table.listKey == "productData") wireItem(it) else it.deepCopy()) } })
            addProperty("nextPage", changed.size > size)
            slice.lastOrNull()?.let { addProperty("nextPageTs", it["timestamp"].asLong) }
            if (table.listKey == "productData") addProperty("totalRecordsCount", table.records.size)
        })
    }

    /**
     * An item as sent: a matrix item also lists the eancodes of its combinations, each with the batch param id
     * that the app builds for the batch it belongs to.
     */
    private fun wireItem(record: JsonObject): JsonObject {
        val item = record.deepCopy()
        if (item["productType"]?.asString != PRODUCT_TYPE_MATRIX) return item
        val itemCode = item["itemCode"].asLong
        val eancodes = JsonArray()
        item["variants"].asJsonArray.map { it.asJsonObject }.forEach { variant ->
            val params = (1..10).joinToString(":") { variant["batchParam$it"]?.asLong?.toString() ?: "0" }
            variant["eancodes"]?.asJsonArray?.forEach { code ->
                eancodes.add(JsonObject().apply {
                    add("eancode", code)
                    addProperty("itemCode", itemCode)
                    addProperty("batchParamId", "$params : itemCode - $itemCode")
                })
            }
        }
        item.add("matrixBatchEancode", eancodes)
        return item
    }

    /**
     * For each item in the `referenceItems` header: the items most often bought in the same basket with it, and
     * the other items of its category, at most `referenceIdSize` of each.
     */
    @Synchronized
    private fun recommendations(request: Request): Reply {
        val references = JsonParser().parse(request.header("referenceItems") ?: throw IllegalArgumentException("referenceItems header is missing"))
                .asJsonArray.map { it.asJsonObject["id"].asLong }
        val limit = request.header("referenceIdSize")?.toInt() ?: 10
        val items = tables.getValue("items").records.associateBy { it["itemCode"].asLong }
        val offered = items.filterValues { it["productType"]?.asString != PRODUCT_TYPE_LOYALTY }.keys
        return ok(JsonObject().apply {
            add("aiPlatform", JsonArray().apply {
                references.forEach { reference ->
                    val together = baskets.filter { reference in it }.flatMap { it.distinct() }
                            .filter { it != reference && it in offered }
                            .groupingBy { it }.eachCount().entries
                            .sortedWith(compareByDescending<Map.Entry<Long, Int>> { it.value }.thenBy { it.key }).map { it.key }
                    val category = items[reference]?.get("category")?.asString
                    val similar = offered.filter { it != reference && category != null && items.getValue(it)["category"]?.asString == category }.sorted()
                    add(JsonObject().apply {
                        add("data", JsonObject().apply {
                            add("recommendation", JsonArray().apply {
                                add(recommendation("frequently_bought", FREQUENTLY_BOUGHT, together.take(limit)))
                                add(recommendation("similar_items", SIMILAR_ITEMS, similar.take(limit)))
                            })
                        })
                    })
                }
            })
        })
    }

    private fun recommendation(type: String, description: String, ids: List<Long>) = JsonObject().apply {
        addProperty("type", type)
        addProperty("description", description)
        add("referenceIds", JsonArray().apply { ids.forEach { id -> add(JsonObject().apply { addProperty("id", id) }) } })
    }
}

private fun records(dir: File, name: String): List<JsonObject> = loadJson(dir, name).asJsonArray.map(JsonElement::getAsJsonObject)
