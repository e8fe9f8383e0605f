package io.te2.defaults.takeover.model

/**
 * A seasonal look of the app: the splash text and animation colour, and the pictures that replace
 * the home screen's navigation tiles (by tile index).
 */
class TakeoverTheme(val name: String?, val definition: Definition) {

    class Definition(val splashText: String?, val color: String?, val homeTiles: List<HomeTile>) {

        class HomeTile(val index: Int, val url: String)
    }
}
