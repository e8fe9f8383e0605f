package te2.io.commerce.service

import com.renvodex.te2.core.model.Product
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The store's products (tickets, passes, merchandise) for a venue, from the app server.
 */
interface StoreService {
    @GET("store/venues/{venueId}/products")
    fun getProductsForStorePage(@Path("venueId") venueId: String): Call<List<Product>>
}
