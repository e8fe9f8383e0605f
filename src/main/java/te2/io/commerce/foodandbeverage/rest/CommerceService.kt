/*
 * Declares the Retrofit endpoints of the food and beverage flow. Each one is a suspend function
 * returning the raw Response, so callers must check for success and a body themselves. createOrder
 * returns an orderId. The submit, submit-and-checkin and checkin calls take that orderId as a path
 * segment. The two order reads return the same OrderHistory model that the history screens show.
 */
package te2.io.commerce.foodandbeverage.rest

import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import com.renvodex.te2.core.model.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory

/**
 * The commerce server's food and beverage calls, relative to the app server's base URL.
 */
interface CommerceService {
    @GET("commerce/venues/{venueId}/pois/{poiId}/menu")
    suspend fun getMenu(@Path("venueId") venueId: String, @Path("poiId") poiId: String): Response<ApiMenuResponse>

    @GET("commerce/venues/{venueId}/pois/{poiId}/order-windows")
    suspend fun getOrderWindows(@Path("venueId") venueId: String, @Path("poiId") poiId: String): Response<ApiOrderWindowResponse>

    /**
     * The response carries the server-computed totals and the orderId needed by the later calls.
     */
    @POST("commerce/orders")
    suspend fun createOrder(@Body order: ApiCreateOrder): Response<ApiCreateOrderResponse>

    /**
     * Shares its body and response types with submitAndCheckInOrder; the two differ only in path.
     */
    @POST("commerce/orders/{orderId}/submit")
    suspend fun submitOrder(@Path("orderId") orderId: String, @Body order: ApiSubmitAndCheckin): Response<ApiSubmitAndCheckinResponse>

    @POST("commerce/orders/{orderId}/submit-and-checkin")
    suspend fun submitAndCheckInOrder(@Path("orderId") orderId: String, @Body order: ApiSubmitAndCheckin): Response<ApiSubmitAndCheckinResponse>

    /**
     * Sends only the fulfillment type for an order already created.
     */
    @POST("commerce/orders/{orderId}/checkin")
    suspend fun checkinOrder(@Path("orderId") orderId: String, @Body order: ApiCheckinOrder): Response<ApiSubmitAndCheckinResponse>

    @GET("commerce/orders")
    suspend fun getOrderHistory(): Response<List<OrderHistory>>

    @GET("commerce/orders/{orderId}")
    suspend fun getOrder(@Path("orderId") orderId: String): Response<OrderHistory>

    @GET("commerce/user")
    suspend fun getUserInfo(): Response<User>

    /**
     * The venue goes as a query parameter here, not as a path segment.
     */
    @GET("commerce/stripe/publishable-key")
    suspend fun getStripePublishableKey(@Query("venueId") venueId: String): Response<ApiPublishableKey>
}
