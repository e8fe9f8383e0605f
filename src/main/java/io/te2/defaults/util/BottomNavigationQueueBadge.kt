/*
 * Adds or removes a badge view, inflated from virtual_queue_badge, on a tab of a
 * BottomNavigationView. Both methods reach a tab by casting the navigation view's first child to
 * the menu view and indexing its items, so they depend on that child layout. showBadge always
 * targets the first tab and removes any earlier badge before adding.
 */
package io.te2.defaults.util

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.te2.defaults.R

object BottomNavigationQueueBadge {

    fun showBadge(navigationView: BottomNavigationView, context: Context, resources: Resources) {
        // Get the menu view holding the tab items
        val menuView = navigationView.getChildAt(0) as BottomNavigationMenuView

        // Specify for menu view child view to show badge
        val itemView = menuView.getChildAt(0) as BottomNavigationItemView

        // Passing menuView as parent with attachToRoot false applies its layout params without
        // attaching; the view is then added to the item instead.
        val view = LayoutInflater.from(context).inflate(
                resources.getLayout(R.layout.virtual_queue_badge),
                menuView, false)
        removeBadge(navigationView, 0)
        itemView.addView(view)
    }

    fun removeBadge(navigationView: BottomNavigationView, index: Int) {
        val tab = (navigationView.getChildAt(0) as BottomNavigationMenuView).getChildAt(index) as BottomNavigationItemView
        val badge: ImageView? = tab.findViewById(R.id.virtual_queue_badge)
        // A tab without a badge is left unchanged.
        if (badge != null) {
            (badge.parent as ViewGroup).removeView(badge)
        }
    }

}
