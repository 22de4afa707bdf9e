package com.valleno.ewarehouse

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the stub server, stores its URL and tenant as the Settings
 * screen would (-Dstart.url=none leaves them unset; -Dstart.version=X makes the server list version
 * X), starts the app, lets it run, writes target/start-screen.png and prints the visible texts.
 * Not part of the test run (pom.xml excludes it); run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = AppRunner()
        try {
            System.getProperty("start.version")?.takeIf { it.isNotBlank() }?.let { version ->
                app.server.rows("tenants").forEach { tenant ->
                    tenant.getAsJsonArray("appVersions").forEach { it.asJsonObject.addProperty("versionId", version) }
                }
            }
            if (System.getProperty("start.url") != "none") app.storeSettings()
            app.launch()
            app.settle((System.getProperty("start.seconds")?.toLongOrNull() ?: 5) * 1000)
            val png = File("target/start-screen.png")
            app.screenshot(png)
            println("Screen: ${app.current.javaClass.simpleName}; picture: ${png.absolutePath}")
            app.visibleTexts().forEach { println("  | $it") }
        } finally {
            app.close()
        }
    }
}
