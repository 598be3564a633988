// Stand-in for AppKit's UI library (com.reown:appkit's ui.navigation.Route; not in the tree): the routes of AppKit's
// own navigation graph, of which the app names only the modal's.
package com.valtatix.appkit.ui.navigation

enum class Route(val path: String) {
    APPKIT("appkit_route"),
}
