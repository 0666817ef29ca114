// Stand-in for the vendor's IP locator (api/IPLocatorApi.kt), which tells the app the country of the caller's
// address at registration. The real service can't be had here, so this is a plain stand-in over a small address
// table (stubs/servers/data/iplocator/countries.json, with a default). Setting `failing` makes it answer
// status "fail", as when the address can't be located, so that the app shows its manual country picker.
// It listens on loopback.
package servers

import com.google.gson.JsonObject
import java.io.File

class IPLocatorServer private constructor(port: Int, dir: File) : StubServer(port) {

    companion object {
        /** Starts it on 127.0.0.1 at [port] (0: a free one), serving the data in [dataDir]. */
        fun start(port: Int = 0, dataDir: File = dataDir("iplocator")) = IPLocatorServer(port, dataDir).apply { begin() }
    }

    /** When true, every lookup fails. */
    @Volatile
    var failing = false

    private val countries = loadJson(dir, "countries.json").asJsonObject

    init {
        route("POST", "/iplocator.php") { request ->
            val address = request.callerAddress
            val place = countries["addresses"].asJsonObject[address] ?: countries["default"]
            ok(JsonObject().apply {
                addProperty("status", if (failing) "fail" else "success")
                if (!failing) place.asJsonObject.entrySet().forEach { (name, value) -> add(name, value) }
                addProperty("ip", address)
            })
        }
    }
}
