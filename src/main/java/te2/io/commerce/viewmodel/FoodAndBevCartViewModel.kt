package te2.io.commerce.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.livedata.Event
import te2.io.commerce.Cart
import te2.io.commerce.CommerceRepository
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData

/**
 * The cart screen: its lines, editing one (it is taken out and opened in the customize screen)
 * and removing one; removing the last one tells the screen to go back.
 */
class FoodAndBevCartViewModel(application: Application) : AndroidViewModel(application) {

    val cartItemsLiveData: LiveData<List<CreateOrderProductData>> = Cart.itemsLiveData

    private val cartGotEmptyMutableLiveData = MutableLiveData<Event<Boolean>>()
    val cartGotEmptyLiveData: LiveData<Event<Boolean>> = cartGotEmptyMutableLiveData

    private val editItemInCartMutableLiveData = MutableLiveData<Event<String>>()
    val editItemInCartLiveData: LiveData<Event<String>> = editItemInCartMutableLiveData

    fun editItem(index: Int) {
        val item = Cart.removeItem(index, forEdit = true)
        CommerceRepository.editProductFromCart(item)
        editItemInCartMutableLiveData.value = Event(item.id)
    }

    fun removeItem(index: Int) {
        Cart.removeItem(index, forEdit = false)
        if (Cart.isEmpty()) cartGotEmptyMutableLiveData.value = Event(true)
    }
}
