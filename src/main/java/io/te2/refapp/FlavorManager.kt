package io.te2.refapp

/**
 * [FlavorManager]
 *
 * Checks to see what the defined client flavor is
 * */
object FlavorManager {
    /**
     * method to get the target client based on the build's target flavor
     *
     * @return Client target client - default TE2
     * @see Flavor
     * @see Client
     * */
    fun getClient(): Client = if (BuildConfig.B95_TARGET_FLAVOR == Flavor.CF_KBF.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.CF_CP.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.CF_CW.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.CF_CGA.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.CF_CA.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.CF_KI.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.CF_KD.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.CF_WOF.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.CF_VF.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.CF_DP.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.CF_MA.value
    ) {
        // Exact, case-sensitive string comparison against the build constant, evaluated again on
        // every call.
        Client.CEDARFAIR
    } else if (BuildConfig.B95_TARGET_FLAVOR == Flavor.LEGOLAND_CALI.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.LEGOLAND_FLOR.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.LEGOLAND_WIND.value
    ) {
        Client.MERLIN
    } else if (BuildConfig.B95_TARGET_FLAVOR == Flavor.VIDANTA.value) {
        Client.VIDANTA
    } else if (BuildConfig.B95_TARGET_FLAVOR == Flavor.VRTP.value) {
        Client.VRTP
    } else if (BuildConfig.B95_TARGET_FLAVOR == Flavor.ALT_DVR.value) {
        Client.ALTERRA
    } else if (BuildConfig.B95_TARGET_FLAVOR == Flavor.HAPPYLAND.value ||
        BuildConfig.B95_TARGET_FLAVOR == Flavor.HAPPYTHEMEPARK.value
    ) {
        // Same result as the final else. Any flavor not listed above also yields TE2.
        Client.TE2
    } else Client.TE2
    /**
     * method to return the flavor matching the build's target flavor (case-insensitive)
     *
     * @return Flavor target flavor
     * @throws NoSuchElementException if no flavor matches
     * */
    private fun getFlavor(): Flavor = enumValues<Flavor>().toList().first {
        // Case-insensitive, unlike the exact matches in getClient, so a code differing only in
        // case finds its Flavor here but falls to TE2 there. first takes the earliest enum match,
        // so codes must stay distinct ignoring case.
        it.value.equals(BuildConfig.B95_TARGET_FLAVOR, true)
    }

    /**
     * Compares enum constants, not their value strings.
     */
    fun isTargetClient(target: Client): Boolean = target == getClient()

    /**
     * Throws NoSuchElementException from getFlavor when the build flavor matches no Flavor, rather
     * than returning false.
     */
    fun isTargetFlavor(target: Flavor): Boolean = target == getFlavor()

    // region enums
    /**
     * [Client]
     *
     * determine what client collection the app will use
     * */
    @Suppress("KDocUnresolvedReference")
    enum class Client(val value: String) {
        CEDARFAIR("cedarfair"),
        MERLIN("merlin"),
        VIDANTA("vidanta"),
        VRTP("vrtp"),
        ALTERRA("alterra"),
        TE2("TE2")
    }

    object VenueIds {
        object GV {
            const val GV_PP = "GV_PP"
            const val GV_NV = "GV_NV"
            const val GV_RM = "GV_RM"
            const val GV_ACA = "GV_ACA"
        }

        object VRTP {
            const val VRTP_SW = "VRTP_SW"
            const val VRTP_PC = "VRTP_PC"
            const val VRTP_AOS = "VRTP_AOS"
            const val VRTP_WW = "VRTP_WW"
            const val VRTP_MW = "VRTP_MW"
        }
    }

    /**
     * [Flavor]
     *
     * the build flavors the app can target, with their flavor codes
     * */
    @Suppress("KDocUnresolvedReference")
    enum class Flavor(val value: String) {
        /**
         * A new entry here without a matching getClient branch resolves to the TE2 client.
         */
        VIDANTA("vidanta"),
        HAPPYLAND("happyland"),
        HAPPYTHEMEPARK("happyThemePark"),
        LEGOLAND_CALI("legolandCali"),
        LEGOLAND_FLOR("legolandFlorida"),
        LEGOLAND_WIND("legolandWind"),
        CF_KBF("knottsBerry"),
        CF_CP("cedarPoint"),
        CF_CW("canadasWonderland"),
        CF_CGA("greatAmerica"),
        CF_CA("carowinds"),
        CF_KI("kingsIsland"),
        CF_KD("kingsDominion"),
        CF_WOF("worldsOfFun"),
        CF_VF("valleyFair"),
        CF_DP("dorneyPark"),
        CF_MA("michigansAdventure"),
        VRTP("vrtp"),
        ALT_DVR("deerValley")
    }
    // endregion enums
}
