// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_food_beverage,
// which today's Kotlin no longer generates: the two views FoodAndBevActivity reads by id.
package kotlinx.android.synthetic.main.activity_food_beverage

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar

val Activity.food_bev_toolbar: Toolbar get() = findViewById(te2.io.commerce.R.id.food_bev_toolbar)

val Activity.view: View get() = findViewById(te2.io.commerce.R.id.view)
