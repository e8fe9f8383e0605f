package te2.io.commerce.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.livedata.Event
import te2.io.commerce.Cart

/**
 * The discounts sheet: a season pass or dining plan number is kept on the cart and checked by the
 * server when the order is created.
 */
class FoodAndBevDiscountsViewModel(application: Application) : AndroidViewModel(application) {

    private val comeBackFromDiscountsMutableLiveData = MutableLiveData<Event<Unit>>()
    val comeBackFromDiscountsLiveData: LiveData<Event<Unit>> = comeBackFromDiscountsMutableLiveData

    fun getDiscountCode(): String? = Cart.discountCode

    fun applyDiscount(code: String) {
        Cart.discountCode = code.trim().takeIf { it.isNotEmpty() }
        comeBackFromDiscountsMutableLiveData.value = Event(Unit)
    }
}
