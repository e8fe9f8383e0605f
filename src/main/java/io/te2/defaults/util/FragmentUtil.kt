package io.te2.defaults.util

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.te2.defaults.R

object FragmentUtil {

    /**
     * Shows [fragment] in the container [containerId] of the activity, or in its main container
     * (R.id.container) when the id is 0; on the back stack under the fragment's class name when
     * [addToBackStack] is true.
     */
    fun replaceFragment(activity: Activity, fragment: Fragment, containerId: Int, addToBackStack: Boolean) {
        val transaction = (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(if (containerId == 0) R.id.container else containerId, fragment)
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.simpleName)
        transaction.commit()
    }
}
