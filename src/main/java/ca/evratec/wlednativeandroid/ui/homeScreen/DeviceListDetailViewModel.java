/*
 * Runs network discovery of devices for the home screen and sends each device it resolves to first
 * contact on the IO dispatcher. Discovery starts in onStart, when the network reports online while
 * the screen is started, and when the automatic-discovery setting turns on. It stops in onStop, in
 * onCleared, and when that setting turns off. The state shared between these paths is
 * lifecycleState, which only onStart and onStop write and isInForeground reads, and discoveryJob,
 * which startDiscovery replaces and stopDiscovery clears.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen;

import android.app.Application;
import android.util.Log;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository;
import ca.evratec.wlednativeandroid.service.DeviceFirstContactService;
import ca.evratec.wlednativeandroid.service.NetworkConnectivityManager;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

@HiltViewModel
public final class DeviceListDetailViewModel extends ViewModel
		implements DefaultLifecycleObserver
{



	public final UserPreferencesRepository repository;
	public final DeviceFirstContactService deviceFirstContactService;
	public final DeviceDiscovery discovery;
	public final CoroutineDispatcher dispatcher;
	/**
	 * Starts as INITIALIZED, so network and setting emissions that arrive before onStart start
	 * nothing.
	 */
	public Lifecycle.State lifecycleState = Lifecycle.State.INITIALIZED;
	public final StateFlow<Boolean> isScanning;
	public final StateFlow<Boolean> isEnabled;
	public final MutableState<Boolean> scanState;
	public final MutableState<Boolean> enabledState;
	/**
	 * Holds the running discovery coroutine, or null after stopDiscovery or before the first
	 * start.
	 */
	public Job discoveryJob;

	@Inject
	public DeviceListDetailViewModel(Application application,
                                    UserPreferencesRepository repository,
                                    NetworkConnectivityManager networkManager,
                                    DeviceFirstContactService deviceFirstContactService)
	{
		this.repository = repository;
		this.deviceFirstContactService = deviceFirstContactService;
		this.dispatcher = Dispatchers.getIO();
		// Each device that discovery resolves goes through first contact.
		this.discovery = new DeviceDiscovery(application, (address, macAddress) -> {
			// Each resolved device gets its own coroutine in viewModelScope, so pending upserts
			// end when the view model is cleared.
			BuildersKt.launch(ViewModelKt.getViewModelScope(this), dispatcher, CoroutineStart.DEFAULT,
					(scope, continuation) -> deviceFirstContactService.upsertDiscoveredDevice(address, macAddress, continuation));
			return Unit.INSTANCE;
		});
		this.isScanning = discovery.isDiscovering();
		// isEnabled reads false until the setting emits; 5000 ms is the timeout handed to stateIn.
		this.isEnabled = FlowKt.stateIn(repository.getAutoDiscovery(), ViewModelKt.getViewModelScope(this),
				SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), Boolean.FALSE);
		this.scanState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
		this.enabledState = this.scanState;
		// A network that comes up while the app is in the foreground is searched too.
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
				(scope, continuation) -> networkManager.isOnline().collect((online, c) -> {
					// Every online emission while started calls startDiscovery, which cancels a
					// running discovery and begins a new one.
					if (online && isInForeground()) {
						startDiscovery();
					}
					return Unit.INSTANCE;
				}, continuation));
		// Turning automatic discovery off stops a running discovery; turning it on starts one.
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
				(scope, continuation) -> FlowKt.drop(FlowKt.distinctUntilChanged(repository.getAutoDiscovery()), 1).collect((enabled, c) -> {
					if (!enabled) {
						stopDiscovery();
					} else if (isInForeground()) {
						startDiscovery();
					}
					return Unit.INSTANCE;
				}, continuation));
		// No lifecycle observer is added here: the home screen adds this view model to the
		// lifecycle of the activity that shows it.
	}


	@Override
	public final void onCleared()
	{


		this.stopDiscovery();
	}


	private boolean isInForeground()
	{
		// Only onStart sets STARTED and only onStop sets CREATED, so this holds exactly between
		// those two callbacks.
		return lifecycleState.isAtLeast(Lifecycle.State.STARTED);
	}


	/** Discovers for 10 s when automatic discovery is on. */
	public final Job startDiscovery()
	{
		Job job = this.discoveryJob;
		if (job != null)
		{
			// Cancelling first keeps two discoveries from overlapping; a second start restarts the
			// 10 s run.
			job.cancel(null);
		}
		// The lambda passed to discoverFor10s reads the current value of the setting each time
		// discovery calls it.
		this.discoveryJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), dispatcher, CoroutineStart.DEFAULT,
				(scope, continuation) -> discovery.discoverFor10s(
						c -> FlowKt.first(repository.getAutoDiscovery(), c), continuation));
		return this.discoveryJob;
	}

	public final void stopDiscovery()
	{


		Log.i("DeviceListDetailViewModel", "Stop device discovery");
		Job job = this.discoveryJob;
		if (job != null)
		{
			job.cancel(null);
		}


		// Clearing the field means a later startDiscovery has no finished job to cancel.
		this.discoveryJob = null;
		// discovery.stop runs even when no job was recorded, so discovery stops either way.
		this.discovery.stop();
	}


	@Override
	public final void onStart(LifecycleOwner owner)
	{
		Log.i("DeviceListDetailViewModel", "App in foreground, starting discovery if enabled");
		// Set before starting, so network and setting emissions that arrive later also count the
		// screen as foreground.
		lifecycleState = Lifecycle.State.STARTED;
		this.startDiscovery();

	}


	@Override
	public final void onStop(LifecycleOwner owner)
	{
		Log.i("DeviceListDetailViewModel", "App in background, stopping discovery");
		// Once this is CREATED, later online or setting emissions cannot restart discovery in the
		// background.
		lifecycleState = Lifecycle.State.CREATED;
		this.stopDiscovery();

	}
}
