package ca.evratec.wlednativeandroid.service.api

import ca.evratec.wlednativeandroid.di.NetworkModule
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Makes the [DeviceApi] of a device from its address (host, optionally with ":port"). */
class DeviceApiFactory(private val okHttpClient: OkHttpClient) {
    private val converterFactory = MoshiConverterFactory.create(NetworkModule.provideMoshi())

    fun create(address: String): DeviceApi = Retrofit.Builder()
        .baseUrl("http://$address/")
        .client(okHttpClient)
        .addConverterFactory(converterFactory)
        .build()
        .create(DeviceApi::class.java)
}
