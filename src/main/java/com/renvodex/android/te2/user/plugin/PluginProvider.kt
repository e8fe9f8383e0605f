package com.renvodex.android.te2.user.plugin

import androidx.fragment.app.Fragment

/**
 * The sections other modules add to the account screens (tickets, fast track, preferences, order
 * history): each one a title and the action that opens it, or a layout of its own shown in place of
 * the title row (a plugin view such as the tickets').
 */
class PluginProvider {

    class Plugin(val title: String, val signedInOnly: Boolean = true, val layout: Int = 0, val onSelected: (Fragment) -> Unit)

    private val plugins = mutableListOf<Plugin>()

    fun addPlugin(plugin: Plugin) {
        plugins.add(plugin)
    }

    fun removePlugin(plugin: Plugin) {
        plugins.remove(plugin)
    }

    fun getPlugins(signedIn: Boolean): List<Plugin> = plugins.filter { signedIn || !it.signedInOnly }
}
