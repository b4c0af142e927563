/*
 * Provides Android device controls for the stored devices. The full list is published as stateless
 * controls. Requested controls are published as stateful toggle-and-brightness controls, with
 * state read from each device's JSON API. Actions become JsonPost requests launched on a scope the
 * service owns. After each action, a counter is raised so that open publishers read every device
 * again. The scope is cancelled in onDestroy, which stops actions still in flight.
 */
package ca.evratec.wlednativeandroid.service.controls

import android.app.PendingIntent
import android.service.controls.Control
import android.service.controls.ControlsProviderService
import android.service.controls.DeviceTypes
import android.service.controls.actions.BooleanAction
import android.service.controls.actions.ControlAction
import android.service.controls.actions.FloatAction
import android.service.controls.templates.RangeTemplate
import android.service.controls.templates.ToggleRangeTemplate
import android.util.Log
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.domain.DeepLinkHandler
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.wledapi.JsonPost
import ca.evratec.wlednativeandroid.model.wledapi.State
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.service.api.DeviceApiFactory
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.Flow
import java.util.function.Consumer
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.jdk9.asPublisher
import kotlinx.coroutines.launch

/**
 * Offers the stored devices as device controls (power and brightness) to the system's controls UI,
 * and carries out its actions through the device API.
 */
class WledControlsService : ControlsProviderService() {
    /** How the service reaches the app's objects; the Hilt singleton component implements it. */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ControlsEntryPoint {
        fun deviceRepository(): DeviceRepository
        fun deviceApiFactory(): DeviceApiFactory
    }

    /**
     * Resolved on first use, because the application context is not yet attached when the service
     * object is constructed.
     */
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(applicationContext, ControlsEntryPoint::class.java)
    }
    /**
     * SupervisorJob keeps one failing action from cancelling the other launched actions.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Raised after each action, so that the open publishers read the devices' state again. */
    private val changes = MutableStateFlow(0)

    /**
     * The control id is the MAC address. createPublisherFor and performControlAction look devices
     * up by that same id.
     */
    override fun createPublisherForAllAvailable(): Flow.Publisher<Control> = flow {
        for (device in entryPoint.deviceRepository().getAllDevices()) {
            emit(
                Control.StatelessBuilder(device.macAddress, appIntent(device))
                    .setTitle(device.displayName)
                    .setSubtitle(device.address)
                    .setDeviceType(DeviceTypes.TYPE_LIGHT)
                    .build()
            )
        }
    }.asPublisher(Dispatchers.IO)

    /**
     * transformLatest cancels a round of state reads still in progress when changes gets a new
     * value, then starts over. Because MutableStateFlow emits its current value on collection, the
     * first round runs as soon as the publisher is subscribed.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun createPublisherFor(controlIds: List<String>): Flow.Publisher<Control> =
        changes.transformLatest {
            for (id in controlIds) {
                // Ids with no stored device are skipped, so they get no control at all.
                val device = entryPoint.deviceRepository().findDeviceByMacAddress(id) ?: continue
                // A device that does not answer yields a null state, which builds an error
                // control.
                emit(statefulControl(device, readState(device)))
            }
        }.asPublisher(Dispatchers.IO)

    override fun performControlAction(controlId: String, action: ControlAction, consumer: Consumer<Int>) {
        // BooleanAction comes from the toggle and FloatAction from the brightness range. The float
        // is rounded, so 127.6 sends 128. Any other action type fails at once, with no request
        // sent.
        val jsonPost = when (action) {
            is BooleanAction -> JsonPost(isOn = action.newState, verbose = true)
            is FloatAction -> JsonPost(brightness = action.newValue.roundToInt(), verbose = true)
            else -> return consumer.accept(ControlAction.RESPONSE_FAIL)
        }
        scope.launch {
            val device = entryPoint.deviceRepository().findDeviceByMacAddress(controlId)
            // A missing device counts as a failure without a request. Exceptions are logged and
            // treated as not sent.
            val sent = device != null && runCatching {
                entryPoint.deviceApiFactory().create(device.address).postJson(jsonPost).isSuccessful
            }.onFailure { Log.e(TAG, "Action on $controlId failed", it) }.getOrDefault(false)
            consumer.accept(if (sent) ControlAction.RESPONSE_OK else ControlAction.RESPONSE_FAIL)
            // Raised whatever the outcome, so the controls show each device's actual state even
            // after a failed action.
            changes.value++
        }
    }

    override fun onDestroy() {
        // Cancels the actions still in flight; their consumers may then never be called.
        scope.cancel()
        super.onDestroy()
    }

    /** The device's state, or null when it does not answer. */
    private suspend fun readState(device: Device): State? = runCatching {
        // Any exception, or a response with no body, gives null.
        entryPoint.deviceApiFactory().create(device.address).getState().body()
    }.getOrNull()

    private fun statefulControl(device: Device, state: State?): Control {
        val builder = Control.StatefulBuilder(device.macAddress, appIntent(device))
            .setTitle(device.displayName)
            .setSubtitle(device.address)
            .setDeviceType(DeviceTypes.TYPE_LIGHT)
        // A device without state gets an error status and no template, so the system offers no
        // toggle for it.
        if (state == null) {
            return builder.setStatus(Control.STATUS_ERROR)
                .setStatusText(getString(R.string.widget_offline))
                .build()
        }
        // A missing on flag is shown as off.
        val isOn = state.isOn ?: false
        // Clamped to the range's 0 to 255, with a missing value shown as 0.
        val brightness = (state.brightness ?: 0).coerceIn(0, 255).toFloat()
        // Step 1 with format "%.0f" shows whole numbers, matching the integer brightness sent
        // back.
        val range = RangeTemplate("brightness", 0f, 255f, brightness, 1f, "%.0f")
        return builder.setStatus(Control.STATUS_OK)
            .setStatusText(getString(if (isOn) R.string.widget_on else R.string.widget_off))
            .setControlTemplate(ToggleRangeTemplate("power", isOn, getString(R.string.controls_power_brightness), range))
            .build()
    }

    /** Opens the device in the app. */
    private fun appIntent(device: Device): PendingIntent = PendingIntent.getActivity(
        this,
        device.macAddress.hashCode(),
        DeepLinkHandler.createDeviceIntent(this, device.macAddress),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )

    private companion object {
        const val TAG = "WledControlsService"
    }
}
