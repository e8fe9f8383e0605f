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

/**
 * The notification badge of the bottom navigation's account tab (index [INDEX_WITH_BADGE]), as
 * [BottomNavigationQueueBadge] does for the queue on the first tab.
 */
object BottomNavigationBadgeView {

    private const val INDEX_WITH_BADGE = 3

    fun showBadge(navigationView: BottomNavigationView, context: Context, resources: Resources) {
        val menuView = navigationView.getChildAt(0) as BottomNavigationMenuView
        val itemView = menuView.getChildAt(INDEX_WITH_BADGE) as BottomNavigationItemView
        val view = LayoutInflater.from(context).inflate(resources.getLayout(R.layout.notification_badge), menuView, false)
        removeBadge(navigationView, INDEX_WITH_BADGE)
        itemView.addView(view)
    }

    fun removeBadge(navigationView: BottomNavigationView, index: Int) {
        val tab = (navigationView.getChildAt(0) as BottomNavigationMenuView).getChildAt(index) as BottomNavigationItemView
        val badge: ImageView? = tab.findViewById(R.id.notifications_badge)
        if (badge != null) {
            (badge.parent as ViewGroup).removeView(badge)
        }
    }
}
