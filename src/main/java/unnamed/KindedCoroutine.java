/*
 * Packs many small suspendable tasks into one class, with the kind byte choosing which task an
 * instance runs. A call to invoke builds a fresh instance for the same kind through create, then
 * runs that instance's invokeSuspend with Unit, so the receiver of invoke acts as a template. The
 * captured object is fixed at construction. Depending on the kind, value holds either the invoke
 * argument or the template's own value carried over. The tasks include reading and migrating a
 * settings file, editing stored preferences for widget receivers, building config messages,
 * guarding a job reference with compare-and-set, waiting on blocking work and copying device state
 * with a fresh timestamp.
 */
package unnamed;

import androidx.glance.session.SessionWorker;

import ca.evratec.wlednativeandroid.widget.WledWidgetReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

public final class KindedCoroutine extends SuspendLambdaBase implements ContextOperation {
    /**
     * Selects the branch in invoke, create and invokeSuspend. Create turns any kind it does not
     * match into 20, and invokeSuspend handles that kind in its default branch.
     */
    public final byte kind;
    public final Object captured;
    /**
     * Not final, because create may fill it after construction. For kinds 0–3, 7–10, 12, 15, 16,
     * 19 and 20 it receives the invoke argument. For kinds 4, 5, 6, 11, 13, 14, 17 and 18 it
     * receives the template's value through the four-argument constructor, and the argument is
     * ignored.
     */
    public Object value;

    /**
     * Used by create for the carry-over kinds, so the new instance starts with the template's
     * value instead of the invoke argument.
     */
    public KindedCoroutine(Object value, Object captured, Continuation continuation, byte b) {
        super(2, continuation);
        this.kind = b;
        this.value = value;
        this.captured = captured;
    }

    @Override // unnamed.ContextOperation
    public final Object invoke(Object arg, Object continuation) {
        byte b = this.kind;
        Unit unit = Unit.a;
        switch (b) {
            case 0:
                return ((KindedCoroutine) create((Continuation) continuation, arg)).invokeSuspend(unit);
            case 1:
                return ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
            case 2:
                return ((KindedCoroutine) create((Continuation) continuation, (DatabaseHolder) arg)).invokeSuspend(unit);
            case 3:
                return ((KindedCoroutine) create((Continuation) continuation, (DataResult) arg)).invokeSuspend(unit);
            case 4:
                return ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
            // Kinds 5, 6, 12, 13, 14, 17 and 18 discard what invokeSuspend returns and yield Unit,
            // so the null that kind 13 can produce is not returned from invoke.
            case 5:
                ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
                return unit;
            case 6:
                ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
                return unit;
            case 7:
                return ((KindedCoroutine) create((Continuation) continuation, (PreferenceStore) arg)).invokeSuspend(unit);
            case 8:
                return ((KindedCoroutine) create((Continuation) continuation, (PreferenceStore) arg)).invokeSuspend(unit);
            case 9:
                return ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
            case 10:
                return ((KindedCoroutine) create((Continuation) continuation, (ConfigMessage) arg)).invokeSuspend(unit);
            case 11:
                return ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
            case 12:
                ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
                return unit;
            case 13:
                ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
                return unit;
            case 14:
                ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
                return unit;
            case 15:
                return ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
            case 16:
                return ((KindedCoroutine) create((Continuation) continuation, (SessionRegistry) arg)).invokeSuspend(unit);
            case 17:
                ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
                return unit;
            case 18:
                ((KindedCoroutine) create((Continuation) continuation, (CoroutineScope) arg)).invokeSuspend(unit);
                return unit;
            case 19:
                return ((KindedCoroutine) create((Continuation) continuation, (DeviceState) arg)).invokeSuspend(unit);
            default:
                return ((KindedCoroutine) create((Continuation) continuation, (DeviceState) arg)).invokeSuspend(unit);
        }
    }

    @Override // unnamed.SuspendLambdaBase
    public final Continuation create(Continuation continuation, Object obj) {
        byte b = this.kind;
        Object captured = this.captured;
        switch (b) {
            case 0: {
                KindedCoroutine coroutine = new KindedCoroutine((Guard) captured, continuation, (byte) 0);
                coroutine.value = obj;
                return coroutine;
            }
            case 1: {
                KindedCoroutine coroutine = new KindedCoroutine((ChannelRef) captured, continuation, (byte) 1);
                coroutine.value = obj;
                return coroutine;
            }
            case 2: {
                // Kind 2 goes through the two-argument constructor, which sets kind 2 by itself.
                KindedCoroutine coroutine = new KindedCoroutine(continuation, (Identifier) captured);
                coroutine.value = obj;
                return coroutine;
            }
            case 3: {
                KindedCoroutine coroutine = new KindedCoroutine((SuccessResult) captured, continuation, (byte) 3);
                coroutine.value = obj;
                return coroutine;
            }
            case 4:
                // Carry-over kinds copy this.value into the new instance. The cast runs here, so a
                // template holding a value of the wrong type fails at create rather than inside
                // invokeSuspend.
                return new KindedCoroutine((ConfigSource) this.value, (ConfigKey) captured, continuation, (byte) 4);
            case 5:
                return new KindedCoroutine((PollingController) this.value, (DeviceRecord) captured, continuation, (byte) 5);
            case 6:
                return new KindedCoroutine((StateSource) this.value, (Dimmer) captured, continuation, (byte) 6);
            case 7: {
                KindedCoroutine coroutine = new KindedCoroutine((ArrayList) captured, continuation, (byte) 7);
                coroutine.value = obj;
                return coroutine;
            }
            case 8: {
                KindedCoroutine coroutine = new KindedCoroutine((Set) captured, continuation, (byte) 8);
                coroutine.value = obj;
                return coroutine;
            }
            case 9: {
                KindedCoroutine coroutine = new KindedCoroutine((BlockingAction) captured, continuation, (byte) 9);
                coroutine.value = obj;
                return coroutine;
            }
            case 10: {
                KindedCoroutine coroutine = new KindedCoroutine((RetainedEntries) captured, continuation, (byte) 10);
                coroutine.value = obj;
                return coroutine;
            }
            case 11:
                return new KindedCoroutine((SettingsFile) this.value, (DeviceState) captured, continuation, (byte) 11);
            case 12: {
                KindedCoroutine coroutine = new KindedCoroutine((LifecycleObserver) captured, continuation, (byte) 12);
                coroutine.value = obj;
                return coroutine;
            }
            case 13:
                return new KindedCoroutine((ArrayList) this.value, (ListProvider) captured, continuation, (byte) 13);
            case 14:
                return new KindedCoroutine((StateMachine) this.value, (LifecycleState) captured, continuation, (byte) 14);
            case 15: {
                KindedCoroutine coroutine = new KindedCoroutine((ContextOperation) captured, continuation, (byte) 15);
                coroutine.value = obj;
                return coroutine;
            }
            case 16: {
                KindedCoroutine coroutine = new KindedCoroutine((SessionWorker) captured, continuation, (byte) 16);
                coroutine.value = obj;
                return coroutine;
            }
            case 17:
                return new KindedCoroutine((StateSource) this.value, (Identifier) captured, continuation, (byte) 17);
            case 18:
                return new KindedCoroutine((ConnectionPool) this.value, (ConnectionKey) captured, continuation, (byte) 18);
            case 19: {
                KindedCoroutine coroutine = new KindedCoroutine((String) captured, continuation, (byte) 19);
                coroutine.value = obj;
                return coroutine;
            }
            default: {
                // Any kind not matched above, including 20, produces a kind-20 instance, which
                // invokeSuspend runs in its default branch.
                KindedCoroutine coroutine = new KindedCoroutine((ThemeMode) captured, continuation, (byte) 20);
                coroutine.value = obj;
                return coroutine;
            }
        }
    }

    @Override // unnamed.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        try {
            byte b = this.kind;
            boolean flag = true;
            Unit unit = Unit.a;
            int i = 0;
            Object noResult = null;
            Object captured = this.captured;
            switch (b) {
                case 0:
                    ResultKt.a0(obj);
                    // Returns true unless value is null and the guard's h() is false. Because &&
                    // short-circuits, a non-null value gives true without calling h() at all.
                    return this.value == null && !((Guard) captured).h() ? false : flag;
                case 1:
                    ResultKt.a0(obj);
                    CoroutineScope scope = (CoroutineScope) this.value;
                    ChannelRef channelRef = (ChannelRef) captured;
                    // The slot is emptied first. The removed entry and channelRef go into a new
                    // CoroutineBlock, which is handed to CharSetFactory.T, and the LaunchedJob it
                    // returns is what the loop below tries to publish.
                    ScrollChannel previous = (ScrollChannel) channelRef.b.getAndSet(null);
                    AtomicReference reference = channelRef.b;
                    LaunchedJob job = CharSetFactory.T(scope, null, null, new CoroutineBlock(previous, channelRef, null, (byte) 5), 3);
                    // The job is stored only into an empty slot. A failed compare-and-set retries
                    // while the slot still reads null, and gives up with false once another caller
                    // has stored something. True means this job is now held by the reference.
                    while (!reference.compareAndSet(null, job)) {
                        if (reference.get() != null) {
                            flag = false;
                            break;
                        }
                    }
                    return flag;
                case 2:
                    ResultKt.a0(obj);
                    DatabaseHolder databaseHolder = (DatabaseHolder) this.value;
                    // getClass() acts as a null check here: a null holder throws
                    // NullPointerException before the DatabaseSource cast and before the captured
                    // Identifier is called.
                    databaseHolder.getClass();
                    return ((Identifier) captured).i(((DatabaseSource) databaseHolder).b());
                case 3:
                    DataResult dataResult = (DataResult) this.value;
                    ResultKt.a0(obj);
                    // True only for a SuccessResult whose a does not exceed the captured one. With
                    // a captured a of 5, a result with a of 3 or 5 gives true, 7 gives false, and
                    // any result that is not a SuccessResult gives false.
                    if (!(dataResult instanceof SuccessResult) || ((SuccessResult) dataResult).a > ((SuccessResult) captured).a) {
                        flag = false;
                    }
                    return flag;
                case 4:
                    ResultKt.a0(obj);
                    ResourceHandle handle = Bits.c(((ConfigSource) this.value).y((ConfigKey) captured));
                    byte[] bytes;
                    try {
                        Decoder decoder = handle.h;
                        decoder.P(handle.g);
                        bytes = decoder.n(decoder.h);
                    } catch (Throwable th) {
                        try {
                            handle.close();
                        } catch (Throwable th2) {
                            ComposeHelpers.addSuppressedSafely(th, th2);
                        }
                        throw th;
                    }
                    handle.close();
                    return bytes;
                case 5:
                    ResultKt.a0(obj);
                    PollingController pollingController = (PollingController) this.value;
                    // The result of CharSetFactory.T is not used. The branch passes the
                    // controller, its p field and the device record's a.i into a PollingBlock,
                    // then returns Unit.
                    CharSetFactory.T(SpringFactory.j(pollingController), pollingController.p, null, new PollingBlock(pollingController, ((DeviceRecord) captured).a.i, null, (byte) 0), 2);
                    return unit;
                case 6:
                    ResultKt.a0(obj);
                    // The float is widened to double before the range check. A value of 0.5 lies
                    // in range and calls a(0) on the captured Dimmer cast to DimmerTarget, while
                    // 0.0, 0.005 or 1.0 leave it untouched.
                    double fraction = ((Number) ((StateSource) this.value).a.k.getValue()).floatValue();
                    if (0.01d <= fraction && fraction <= 0.99d) {
                        ((DimmerTarget) ((Dimmer) captured)).a(0);
                    }
                    return unit;
                case 7:
                    ResultKt.a0(obj);
                    // Every write in this branch goes to the store returned by e(), and only
                    // editable.f() at the end produces the result. The early returns below give
                    // null without calling f().
                    PreferenceStore editable = ((PreferenceStore) this.value).e();
                    ArrayList receivers = (ArrayList) captured;
                    DataStoreName namesKey = PreferenceKeys.g;
                    ArrayList receiverNames = new ArrayList(ListUtils.l0(receivers, 10));
                    int receiverCount = receivers.size();
                    int index = 0;
                    while (index < receiverCount) {
                        Object listed = receivers.get(index);
                        index++;
                        // The name set uses getName, while the per-receiver key below uses
                        // getCanonicalName. For a nested class these differ, as in Outer$Inner
                        // against Outer.Inner.
                        receiverNames.add(((WledWidgetReceiver) listed).getClass().getName());
                    }
                    Set nameSet = SetUtils.T0(receiverNames);
                    namesKey.getClass();
                    editable.d(namesKey, nameSet);
                    int remainingCount = receivers.size();
                    // Second pass. For each receiver, the key derived from its canonical name is
                    // mapped to the canonical name of the receiver's c object. getCanonicalName
                    // returns null for local and anonymous classes, and either null ends the
                    // branch with null after the name set has already been written to editable.
                    while (i < remainingCount) {
                        Object receiverItem = receivers.get(i);
                        i++;
                        WledWidgetReceiver receiver = (WledWidgetReceiver) receiverItem;
                        ReceiverNameMapper mapper = PreferenceKeys.d;
                        ReceiverSlot[] slots = ReceiverNameMapper.a;
                        mapper.getClass();
                        String receiverName = receiver.getClass().getCanonicalName();
                        if (receiverName == null) {
                            Log2.j("no receiver name");
                            return noResult;
                        }
                        DataStoreName receiverKey = ReceiverNameMapper.b(receiverName);
                        String providerName = receiver.c.getClass().getCanonicalName();
                        if (providerName == null) {
                            Log2.j("no provider name");
                            return noResult;
                        }
                        editable.d(receiverKey, providerName);
                    }
                    return editable.f();
                case 8:
                    ResultKt.a0(obj);
                    PreferenceStore preferences = (PreferenceStore) this.value;
                    // Reads the name set written by kind 7 under PreferenceKeys.g. With no set
                    // stored, the preferences come back unchanged.
                    Set storedNames = (Set) preferences.c(PreferenceKeys.g);
                    if (storedNames != null) {
                        Iterable iterable = (Iterable) storedNames;
                        Set activeNames = (Set) captured;
                        ArrayList staleNames = new ArrayList();
                        // Names that are stored but absent from the captured active set count as
                        // stale. For example, stored {A, B, C} with active {A, C} gives stale [B],
                        // collected in the stored set's iteration order.
                        for (Object name : iterable) {
                            if (!activeNames.contains((String) name)) {
                                staleNames.add(name);
                            }
                        }
                        // An editor is made only when something is stale, so with nothing stale
                        // the original preferences object is returned without any edit.
                        if (!staleNames.isEmpty()) {
                            PreferenceStore editor = preferences.e();
                            DataStoreName storedNamesKey = PreferenceKeys.g;
                            // The stored set is replaced by SetOps.S applied to the stored and
                            // stale names. Each stale name's key from ReceiverNameMapper.b is
                            // passed to editor.a.remove, after editor.b() is called.
                            Set remainingNames = SetOps.S(storedNames, staleNames);
                            storedNamesKey.getClass();
                            editor.d(storedNamesKey, remainingNames);
                            int staleCount = staleNames.size();
                            while (i < staleCount) {
                                Object staleItem = staleNames.get(i);
                                i++;
                                String staleName = (String) staleItem;
                                ReceiverNameMapper staleMapper = PreferenceKeys.d;
                                ReceiverSlot[] staleSlots = ReceiverNameMapper.a;
                                staleMapper.getClass();
                                DataStoreName staleKey = ReceiverNameMapper.b(staleName);
                                editor.b();
                                editor.a.remove(staleKey);
                            }
                            // preferences is reassigned to the edited result so that the single
                            // return below serves both paths.
                            preferences = editor.f();
                        }
                    }
                    return preferences;
                case 9:
                    CoroutineScope blockingScope = (CoroutineScope) this.value;
                    ResultKt.a0(obj);
                    CoroutineContext context = blockingScope.b();
                    BlockingAction blockingAction = (BlockingAction) captured;
                    try {
                        // Lets the InterruptedException handler below compile.
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        InterruptibleWaiter waiter = new InterruptibleWaiter();
                        waiter.l = CoroutineContextKt.X(CoroutineContextKt.T(context), true, waiter);
                        while (true) {
                            // Reads the waiter's state with a volatile load at STATE_OFFSET. A
                            // state of 0 is confirmed with a compare-and-swap to 0 and is retried
                            // if it changed in between. States 2 and 3 go straight on, and any
                            // other value ends in failIllegalState.
                            int state = UnsafeAccess.a.getIntVolatile(waiter, InterruptibleWaiter.STATE_OFFSET);
                            if (state != 0) {
                                if (state != 2 && state != 3) {
                                    InterruptibleWaiter.failIllegalState(state);
                                    throw null;
                                }
                            } else if (!UnsafeAccess.a.compareAndSwapInt(waiter, InterruptibleWaiter.STATE_OFFSET, state, 0)) {
                                continue;
                            }
                            try {
                                // The blocking action's result becomes the branch's result. The
                                // finally block calls waiter.complete() whether b() returns or
                                // throws.
                                return blockingAction.b();
                            } finally {
                                waiter.complete();
                            }
                        }
                    } catch (InterruptedException e) {
                        // An InterruptedException is turned into a CancellationException that
                        // keeps the interrupt as its cause, so callers get an unchecked
                        // cancellation instead of a checked exception.
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e);
                    }
                case 10:
                    ResultKt.a0(obj);
                    ConfigMessage configMessage = (ConfigMessage) this.value;
                    // The builder comes from configMessage.c(5). When the builder's g differs from
                    // the message, d() and MessageBuilder.e run on it before any edit is made.
                    MessageBuilder messageBuilder = (MessageBuilder) configMessage.c(5);
                    if (!messageBuilder.g.equals(configMessage)) {
                        messageBuilder.d();
                        MessageBuilder.e(messageBuilder.h, configMessage);
                    }
                    RetainedEntries retainedEntries = (RetainedEntries) captured;
                    ConfigBuilder configBuilder = (ConfigBuilder) messageBuilder;
                    // The count is read from the builder's message with q() and written back
                    // through s(count) before n() runs.
                    int count = ((ConfigMessage) configBuilder.h).q();
                    configBuilder.d();
                    ((ConfigMessage) configBuilder.h).s(count);
                    configBuilder.d();
                    ((ConfigMessage) configBuilder.h).n();
                    // Only entries whose value is in retainedEntries.e are copied. With b = {k1→3,
                    // k2→9} and e = {3}, one ConfigEntry with key k1 and value 3 is added through
                    // m, and k2 is dropped.
                    for (Map.Entry entry : (Set<Map.Entry>) retainedEntries.b.entrySet()) {
                        EntryKey entryKey = (EntryKey) entry.getKey();
                        int entryValue = ((Number) entry.getValue()).intValue();
                        // contains compares with equals, so the freshly boxed Integer still
                        // matches an equal stored value.
                        if (retainedEntries.e.contains(new Integer(entryValue))) {
                            MessageBuilder entryBuilder = ConfigEntry.o();
                            entryBuilder.d();
                            ((ConfigEntry) entryBuilder.h).p(entryKey);
                            entryBuilder.d();
                            ((ConfigEntry) entryBuilder.h).q(entryValue);
                            configBuilder.d();
                            ((ConfigMessage) configBuilder.h).m((ConfigEntry) entryBuilder.b());
                        }
                    }
                    // The branch returns the message built by configBuilder.b(), not the input
                    // message.
                    return configBuilder.b();
                case 11:
                    ResultKt.a0(obj);
                    File file = ((SettingsFile) this.value).a;
                    DeviceState loaded;
                    // A missing or empty file is not parsed, and the captured DeviceState is
                    // returned as the default instead.
                    if (file.exists() && file.length() != 0L) {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                            AppSettings appSettings = AppSettings.parseFrom(fileInputStream);
                            // Theme values other than the dark and light options, including
                            // unknown ones, map to Auto.
                            ThemeMode themeMode = switch (appSettings.getTheme()) {
                                case THEME_OPTION_DARK -> ThemeMode.Dark;
                                case THEME_OPTION_LIGHT -> ThemeMode.Light;
                                default -> ThemeMode.Auto;
                            };
                            // A version of 0 or less marks settings written before versioning. For
                            // such files, theme is forced to Auto, automatic discovery and
                            // show-offline-last to true, and crash and performance reporting to
                            // false, whatever the file holds.
                            boolean unversioned = appSettings.getVersion() <= 0;
                            String selectedDeviceAddress = appSettings.getSelectedDeviceAddress();
                            // getClass() makes a null address fail here with NullPointerException
                            // instead of inside DeviceState.
                            selectedDeviceAddress.getClass();
                            boolean hasMigratedSharedPref = appSettings.getHasMigratedSharedPref();
                            ThemeMode resolvedTheme = unversioned ? ThemeMode.Auto : themeMode;
                            boolean automaticDiscovery = unversioned ? true : appSettings.getAutomaticDiscovery();
                            // The version passed on is at least 1: a file version of 0 or -3
                            // becomes 1, while 4 stays 4.
                            int version = Math.max(appSettings.getVersion(), 1);
                            boolean showOfflineLast = !unversioned ? appSettings.getShowOfflineLast() : flag;
                            boolean sendCrashData = unversioned ? false : appSettings.getSendCrashData();
                            if (!unversioned) {
                                // i doubles as the performance flag. It stays 0 for unversioned
                                // files and becomes 1 only when getSendPerformanceData() is true,
                                // and i != 0 below turns it back into a boolean.
                                i = appSettings.getSendPerformanceData() ? 1 : 0;
                            }
                            long lastUpdateCheckDate = appSettings.getLastUpdateCheckDate();
                            long dateLastWritten = appSettings.getDateLastWritten();
                            boolean showHiddenDevices = appSettings.getShowHiddenDevices();
                            String lastChangelogVersionSeen = appSettings.getLastChangelogVersionSeen();
                            // An empty last-seen changelog string is replaced with a fixed default
                            // string before the state is built.
                            if (lastChangelogVersionSeen.length() == 0) {
                                lastChangelogVersionSeen = "7.0.1";
                            }
                            loaded = new DeviceState(selectedDeviceAddress, hasMigratedSharedPref, resolvedTheme, automaticDiscovery, version, showOfflineLast, sendCrashData, i != 0, lastUpdateCheckDate, dateLastWritten, showHiddenDevices, lastChangelogVersionSeen);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                Closeables.o(fileInputStream, th);
                            }
                        }
                        fileInputStream.close();
                    } else {
                        loaded = (DeviceState) captured;
                    }
                    return loaded;
                case 12:
                    ResultKt.a0(obj);
                    CoroutineScope lifecycleScope = (CoroutineScope) this.value;
                    LifecycleObserver lifecycleObserver = (LifecycleObserver) captured;
                    LifecycleRegistry lifecycle = lifecycleObserver.g;
                    // The observer is passed to lifecycle.a only when the registry's i compares at
                    // or after INITIALIZED. Otherwise, the scope's context is passed to
                    // CoroutineContextKt.z with null.
                    if (lifecycle.i.compareTo(LifecycleState.INITIALIZED) >= 0) {
                        lifecycle.a(lifecycleObserver);
                    } else {
                        CoroutineContextKt.z(lifecycleScope.b(), null);
                    }
                    return unit;
                case 13:
                    ResultKt.a0(obj);
                    ArrayList items = (ArrayList) this.value;
                    ListProvider listProvider = (ListProvider) captured;
                    // An empty list yields Unit. A non-empty one ends with GestureHandler.t() on
                    // both paths and yields null, but invoke returns Unit either way.
                    if (items.size() > 0) {
                        if (items.get(0) == null) {
                            listProvider.getClass();
                            // With a null first item, the provider's item list is resolved and its
                            // first element is checked with getClass(), which throws
                            // NullPointerException if that element is null.
                            ItemList itemList = Resolver.s(listProvider).c;
                            new ArrayList(itemList.a());
                            if (itemList.a() <= 0) {
                                throw null;
                            }
                            itemList.get(0).getClass();
                            GestureHandler.t();
                        } else {
                            GestureHandler.t();
                        }
                        unit = null;
                    }
                    return unit;
                case 14:
                    ResultKt.a0(obj);
                    StateMachine stateMachine = (StateMachine) this.value;
                    // The captured LifecycleState is stored into the machine's i before a() is
                    // called.
                    stateMachine.i = (LifecycleState) captured;
                    stateMachine.a();
                    return unit;
                case 15:
                    ResultKt.a0(obj);
                    // getClass() turns a missing context element into a NullPointerException
                    // before the cast to DispatcherElement.
                    ContextElement element = ((CoroutineScope) this.value).b().z(ElementKeys.p);
                    element.getClass();
                    DispatcherElement dispatcher = (DispatcherElement) element;
                    Object outcome;
                    DeferredResult deferred = Deferreds.a();
                    ForwardingBlock block = new ForwardingBlock(deferred, (ContextOperation) captured, null, (byte) 4);
                    // The ForwardingBlock holds the fresh deferred and the captured operation, and
                    // it goes to CharSetFactory.S with the dispatcher in UNDISPATCHED mode. The
                    // deferred's state is checked only after that call.
                    CharSetFactory.S(DispatcherHolder.g, dispatcher, StartMode.UNDISPATCHED, block);
                    // Blocks until the launched work completes; an interrupt retries the wait.
                    while (deferred.h0() instanceof IncompleteState) {
                        try {
                            // Lets the InterruptedException handler below compile.
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            outcome = BlockingRunner.J(dispatcher, new AwaitBlock(deferred, null, (byte) 19));
                        } catch (InterruptedException e) {
                            continue;
                        }
                        return outcome;
                    }
                    // Reached only when the deferred is no longer in IncompleteState at the check,
                    // so its value comes from Z() without a call to BlockingRunner.J.
                    outcome = deferred.Z();
                    return outcome;
                case 16:
                    ResultKt.a0(obj);
                    // The worker's s field is used to look up the registry's a. A null lookup
                    // result passes through the SessionHandle cast unchanged.
                    return (SessionHandle) ((SessionRegistry) this.value).a.get(((SessionWorker) captured).s);
                case 17:
                    ResultKt.a0(obj);
                    StateSource stateSource = (StateSource) this.value;
                    // The captured callback receives stateSource.a() only while the settle state
                    // read from a.h is not Settled. When it is Settled, nothing is called.
                    if (((SettleState) stateSource.a.h.getValue()) != SettleState.Settled) {
                        ((Identifier) captured).i(stateSource.a());
                    }
                    return unit;
                case 18:
                    ResultKt.a0(obj);
                    ConnectionPool connectionPool = (ConnectionPool) this.value;
                    ConnectionKey connectionKey = (ConnectionKey) captured;
                    // The connection is looked up by the key's d field. With no entry, nothing
                    // happens and Unit is still returned.
                    Connection connection = (Connection) connectionPool.j.get(connectionKey.d);
                    if (connection != null) {
                        Connection.a(connection);
                    }
                    return unit;
                case 19:
                    DeviceState current = (DeviceState) this.value;
                    ResultKt.a0(obj);
                    DefaultValues defaults = Defaults.a;
                    // This branch and the default both copy the current DeviceState through
                    // DeviceState.a, passing System.currentTimeMillis() as the new time argument.
                    // This one also passes the captured String, the default passes the captured
                    // ThemeMode, and each uses its own fixed int argument.
                    return DeviceState.a(current, null, false, false, 0L, System.currentTimeMillis(), false, (String) captured, 1535);
                default:
                    DeviceState currentState = (DeviceState) this.value;
                    ResultKt.a0(obj);
                    ThemeMode chosenTheme = (ThemeMode) captured;
                    DefaultValues defaultValues = Defaults.a;
                    return DeviceState.a(currentState, chosenTheme, false, false, 0L, System.currentTimeMillis(), false, null, 3579);
            }
        } catch (Throwable undeclared) {
            // The throw keyword here only satisfies the compiler. sneakyThrow always throws the
            // original Throwable, so no RuntimeException is ever created.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Used for kinds whose value comes from the invoke argument. value stays null until create
     * assigns it.
     */
    public KindedCoroutine(Object captured, Continuation continuation, byte b) {
        super(2, continuation);
        this.kind = b;
        this.captured = captured;
    }

    /**
     * Fixed to kind 2, where captured is the Identifier applied to the database source.
     */
    public KindedCoroutine(Continuation continuation, Identifier identifier) {
        super(2, continuation);
        this.kind = (byte) 2;
        this.captured = identifier;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
