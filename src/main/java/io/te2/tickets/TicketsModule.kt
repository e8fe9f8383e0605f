package io.te2.tickets

import io.te2.tickets.config.TicketServerConfig

/** The tickets module: its configuration and its server, set once by the app's start. */
class TicketsModule private constructor(val config: TicketsConfig, val serverConfig: TicketServerConfig) {

    companion object {
        private var instance: TicketsModule? = null

        @JvmStatic
        fun initialize(config: TicketsConfig, serverConfig: TicketServerConfig): TicketsModule =
            TicketsModule(config, serverConfig).also { instance = it }

        @JvmStatic
        fun getInstance(): TicketsModule = instance ?: throw IllegalStateException("TicketsModule is not initialized.")
    }
}
