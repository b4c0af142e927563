package ca.evratec.wlednativeandroid.service.api

import ca.evratec.wlednativeandroid.model.wledapi.Info
import ca.evratec.wlednativeandroid.model.wledapi.JsonPost
import ca.evratec.wlednativeandroid.model.wledapi.State
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The JSON API of one LED controller, made by [DeviceApiFactory]. */
interface DeviceApi {
    @GET("json/info")
    suspend fun getInfo(): Response<Info>

    @GET("json/state")
    suspend fun getState(): Response<State>

    /** Applies [jsonPost]; send it with verbose set to get the new State back. */
    @POST("json/state")
    suspend fun postJson(@Body jsonPost: JsonPost): Response<State>

    /** Uploads a firmware file (form field "update"); the device installs it and restarts. */
    @Multipart
    @POST("update")
    suspend fun updateDevice(@Part binaryFile: MultipartBody.Part): Response<ResponseBody>
}
