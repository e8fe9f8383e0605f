/*
 * Declares the Retrofit calls of the ticket server, all under tickets/v1/apps/{appId}, along with
 * the request and response bodies they use. An extension function pulls the server's error text
 * out of a failed call.
 */
package io.te2.tickets.remote

import com.renvodex.te2.core.tickets.entity.Te2Ticket
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The ticket server: the app user's tickets, adding them, validating one, and the pass-holder photos. */
interface TicketsService {

    @GET("tickets/v1/apps/{appId}/tickets")
    suspend fun getTickets(@Path("appId") appId: String, @Query("showExpired") showExpired: Boolean): List<Te2Ticket>

    @POST("tickets/v1/apps/{appId}/tickets")
    suspend fun addTicket(@Path("appId") appId: String, @Body request: AddTicketRequest): Te2Ticket

    @POST("tickets/v1/apps/{appId}/orders")
    suspend fun addTicketsByOrder(@Path("appId") appId: String, @Body request: AddTicketsByOrderRequest): List<Te2Ticket>

    @POST("tickets/v1/apps/{appId}/validations")
    suspend fun validateTicket(@Path("appId") appId: String, @Body request: ValidateTicketRequest): ValidateTicketResponse

    @DELETE("tickets/v1/apps/{appId}/tickets/{ticketId}")
    suspend fun deleteTicket(@Path("appId") appId: String, @Path("ticketId") ticketId: String): Response<Unit>

    @GET("tickets/v1/apps/{appId}/photos/{photoRef}")
    suspend fun getPhotoPass(@Path("appId") appId: String, @Path("photoRef") photoRef: String): PhotoPassResponse

    @POST("tickets/v1/apps/{appId}/photos/{photoRef}")
    suspend fun uploadPhotoPass(@Path("appId") appId: String, @Path("photoRef") photoRef: String, @Body request: UploadPhotoRequest): PhotoPassResponse
}

data class AddTicketRequest(val barcode: String)

data class AddTicketsByOrderRequest(val email: String, val orderId: String)

data class ValidateTicketRequest(val barcode: String)

data class ValidateTicketResponse(val valid: Boolean = false, val message: String? = null)

data class PhotoPassResponse(val url: String? = null)

/** A pass holder's photo: the JPEG in Base64. */
data class UploadPhotoRequest(val photo: String)

/** The server's own error text ("message" of the error body), when the call failed with one. */
fun Throwable.serverMessage(): String? = (this as? retrofit2.HttpException)?.response()?.errorBody()?.string()?.let {
    /**
     * A missing or empty "message" gives null, and so does a body that isn't JSON. For example,
     * {"message":"x"} yields "x", while an HTML error page yields null. Reading the error body
     * here consumes it.
     */
    runCatching { org.json.JSONObject(it).optString("message").ifEmpty { null } }.getOrNull()
}
