package te2.io.home

/**
 * The home module's settings, which the application sets at start.
 */
object HomeModule {
    var moduleConfig: HomeConfig? = null
}
