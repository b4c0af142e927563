package unnamed;

import android.util.Log;

/**
 * Starts discovery when the observed lifecycle starts, and stops it on stop or clear. At most one
 * discovery job is kept.
 */
public final class DeviceDiscoveryViewModel extends CloseableHolder
		implements LifecycleWatcher
{



	public final SettingsStore repository;
	public final DeviceDiscoverer preferences;
	public final DiscoveryController discovery;
	public final WorkDispatcher dispatcher;
	public final LifecycleHost callbacks;
	public final ReadableStateFlow isScanning;
	public final ReadableStateFlow isEnabled;
	public final MutableValueState scanState;
	public final MutableValueState enabledState;
	public LaunchedJob discoveryJob;

	public DeviceDiscoveryViewModel(SettingsStore repository,
                                    AppState appState,
                                    DeviceDiscoverer preferences,
                                    DiscoveryController discovery,
                                    WorkDispatcher dispatcher,
                                    LifecycleHost callbacks)
	{
		this.repository = repository;
		this.preferences = preferences;
		this.discovery = discovery;
		this.dispatcher = dispatcher;
		this.callbacks = callbacks;
		this.isScanning = appState.scanning;
		// isEnabled reads false until repoFlow emits; 5000 ms is the timeout handed to stateIn.
		SubscriptionTimeout stateOp = new SubscriptionTimeout(5000L);

		ValueFlow repoFlow = repository.state;
		OwnerScope scope = SpringFactory.scopeOf(this);

		this.isEnabled = FlowOperators.stateIn(repoFlow, scope, stateOp,Boolean.FALSE);
		this.scanState = WidgetComposables.stateOf(Boolean.FALSE);
		// Both fields hold the same state object, so a write through one shows in the other.
		this.enabledState = this.scanState;
		CharSetFactory.launch(SpringFactory.scopeOf(this),null, null, new WidgetObserverJob(this,null, (byte) 0), 3);
		CharSetFactory.launch(SpringFactory.scopeOf(this), null, null, new WidgetObserverJob(this,
                null, (byte) 1), 3);
		// With null callbacks, no lifecycle observer is added, and discovery starts only through
		// direct calls.
		if (callbacks != null)
		{
			callbacks.addObserver(this);
		}
	}


	@Override
	public final void onCleared()
	{


		LifecycleHost callbacks = this.callbacks;
		if (callbacks != null)
		{
			callbacks.removeObserver(this);
		}

		// Unregistering first means a later onStart cannot restart discovery after clearing.
		this.stopDiscovery();
	}


	public final LaunchedJob startDiscovery(Identifier callback)
	{
		// Any earlier job is cancelled first, so two discovery jobs never overlap.
		CancellableJob job = this.discoveryJob;
		if (job != null)
		{
			job.cancel(null);
		}
		OwnerScope scope = SpringFactory.scopeOf(this);
		WorkDispatcher dispatcher = this.dispatcher;
		CoroutineBlock skeleton = new CoroutineBlock(callback, this,null, (byte) 8);
		LaunchedJob launched = CharSetFactory.launch(scope, dispatcher, null, skeleton, 2);
		this.discoveryJob = launched;
		return this.discoveryJob;
	}

	public final void stopDiscovery()
	{


		Log.i("DeviceListDetailViewModel", "Stop device discovery");
		CancellableJob job = this.discoveryJob;
		if (job != null)
		{
			job.cancel(null);
		}


		// The field is cleared and discovery.stop runs even when no job existed.
		this.discoveryJob = null;
		this.discovery.stop();
	}


	@Override
	public final void onStart(ItemProvider owner)
	{
		Log.i("DeviceListDetailViewModel", "App in foreground, starting discovery if enabled");
		this.startDiscovery(new ViewModelTask(this,
                null, (byte) 3));

	}


	@Override
	public final void onStop(ItemProvider owner)
	{
		Log.i("DeviceListDetailViewModel", "App in background, stopping discovery");
		this.stopDiscovery();

	}
}
