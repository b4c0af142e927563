/*
 * Checks the refusals of DeviceAddViewModel, built through its generated factory over an in-memory
 * Room database and a DeviceFirstContactService. Malformed addresses must fail during validation,
 * with an error message and no loading state. An address with nothing listening must start a
 * request, end with R.string.error_add_device and store nothing. The second test polls the main
 * looper until loading ends, because the request's result reaches the view model through it.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceAdd

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.di.NetworkModule
import ca.evratec.wlednativeandroid.domain.usecase.ValidateAddress
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.repository.DevicesDatabase
import ca.evratec.wlednativeandroid.service.DeviceFirstContactService
import ca.evratec.wlednativeandroid.widget.WledWidgetManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.LedControllerStub

/** The error paths of adding a device; the working path runs through the home screen in DeviceListDetailTest. */
@RunWith(RobolectricTestRunner::class)
class DeviceAddViewModelTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * A fresh in-memory database per test instance, so each test starts with no devices; tearDown
     * closes it.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, DevicesDatabase::class.java).build()
    private val devices = DeviceRepository(database.deviceDao())
    /**
     * The HTTP client and device API factory come from the app's NetworkModule, so requests go out
     * as the app would send them.
     */
    private val deviceApiFactory = NetworkModule.provideDeviceApiFactory(NetworkModule.provideOkHttpClient(context))
    /**
     * The view model is built directly through the Hilt-generated factory, with each dependency
     * passed in by hand.
     */
    private val viewModel = DeviceAddViewModel_Factory.newInstance(
        ValidateAddress(),
        DeviceFirstContactService(
            database.repositoryDao(), devices, deviceApiFactory, WledWidgetManager(deviceApiFactory, devices), context,
        ),
    )

    @After
    fun tearDown() = database.close()

    @Test
    fun emptyOrMalformedAddressIsRefusedWithoutARequest() {
        // Each address is paired with the error string resource it must produce.
        for ((address, error) in listOf(
            "  " to R.string.error_address_empty,
            "192.168.1.300" to R.string.error_address_invalid,
            "ftp://192.168.1.3" to R.string.error_address_invalid,
            "wled.local:99999" to R.string.error_address_invalid,
        )) {
            viewModel.onAddressChange(address)
            viewModel.addDevice()
            // A request would have set isLoading before addDevice returned.
            val state = viewModel.uiState.value
            // The address is the assertion message, so a failure names the case that broke.
            assertEquals(address, error, state.errorMessage)
            // isLoading still false means validation refused the address before any request
            // started.
            assertFalse(address, state.isLoading)
        }
        // Typing again clears the message.
        viewModel.onAddressChange("192.168.1.3")
        assertEquals(null, viewModel.uiState.value.errorMessage)
    }

    @Test
    fun addressWhereNothingAnswersShowsTheError() {
        // Starting then stopping the controller gives a local address where nothing answers.
        val stub = LedControllerStub("Gone", "a0b1c2d3e4f9", "0.15.0").start()
        stub.stop()
        // A full URL with scheme and trailing slash passes validation, so this case reaches the
        // network.
        viewModel.onAddressChange("http://${stub.address()}/")
        viewModel.addDevice()
        // isLoading is already true when addDevice returns, so the request has started.
        assertTrue(viewModel.uiState.value.isLoading)

        // The loop fails with "timed out" if loading has not ended within ten seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value.isLoading) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // The request's outcome reaches the view model on the main looper, which runs only
            // when idled here.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(R.string.error_add_device, viewModel.uiState.value.errorMessage)
        assertEquals(null, viewModel.uiState.value.addedDevice)
        // A failed first contact leaves nothing in the database.
        assertTrue(runBlocking { devices.getAllDevices() }.isEmpty())
    }
}
