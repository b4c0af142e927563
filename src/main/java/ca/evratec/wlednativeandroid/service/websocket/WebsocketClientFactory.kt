/*
 * Builds WebsocketClient instances. Hilt injects the shared services once, and create passes them,
 * with the given device, to each new client. Each call returns a separate client, and that client
 * opens no socket until connect is called on it.
 */
package ca.evratec.wlednativeandroid.service.websocket

import android.content.Context
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.repository.RepositoryDao
import ca.evratec.wlednativeandroid.service.update.DeviceUpdateManager
import ca.evratec.wlednativeandroid.widget.WledWidgetManager
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import okhttp3.OkHttpClient

class WebsocketClientFactory @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val deviceRepository: DeviceRepository,
    private val widgetManager: WledWidgetManager,
    private val deviceUpdateManager: DeviceUpdateManager,
    private val okHttpClient: OkHttpClient,
    private val moshi: Moshi,
    private val repositoryDao: RepositoryDao,
) {
    /** A client for [device], not connected yet. */
    fun create(device: Device) = WebsocketClient(
        device,
        applicationContext,
        deviceRepository,
        widgetManager,
        deviceUpdateManager,
        okHttpClient,
        moshi,
        repositoryDao,
    )
}
