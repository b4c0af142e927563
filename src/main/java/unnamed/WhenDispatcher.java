/*
 * Implements a two-argument function whose kind byte, fixed at construction, picks one case in h.
 * Cases 0 to 2, 24, 25, 28 and the default store second into a field of first and return fm4.a.
 * Cases 3 to 9 apply second to the view that dl3.G returns for a c52 node. Cases 10 to 22 build
 * objects, mostly from dependencies fetched out of a jp3 scope by class. Cases 23 and 27 read one
 * character. Any kind outside 0 to 28, including negative bytes, reaches the default.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import ca.evratec.wlednativeandroid.repository.DevicesDatabase;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class WhenDispatcher implements uf1 {
    /**
     * kind is final, so one instance always takes the same branch of h.
     */
    public final byte kind;

    // Selects case 26 regardless of the argument
    public WhenDispatcher(int tag) {
        kind = 26;
    }

    /**
     * first and second are cast to the types each case expects, so an argument of another type
     * makes the cast throw ClassCastException.
     */
    @Override
    public final Object h(Object first, Object second) {
        byte kind = this.kind;
        int direction = 0;
        // result is shared: case 3 returns it, and case 18 uses it to hold the optional lookup.
        Object result = null;
        switch (kind) {
            case 0:
                ((l11) first).e = (RemoteViews) second;
                return fm4.a;
            case 1:
                ((l11) first).d = (Integer) second;
                return fm4.a;
            case 2:
                ((l11) first).c = (si1) second;
                return fm4.a;
            case 3:
                {
                    c52 node = (c52) first;
                    i42 layoutDirection = (i42) second;
                    View view = dl3.G(node);
                    // Ordinal 0 keeps direction 0 and ordinal 1 sets 1, the Android values of
                    // View.LAYOUT_DIRECTION_LTR and LAYOUT_DIRECTION_RTL. Any other ordinal calls
                    // z41.b() instead, leaves the view untouched, and returns null if that call
                    // returns.
                    int ordinal = layoutDirection.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            z41.b();
                            return result;
                        }
                        direction = 1;
                    }
                    view.setLayoutDirection(direction);
                    result = fm4.a;
                    return result;
                }
            // Cases 4 to 9 each hand second, cast to its type, to one setter on the view from
            // dl3.G(node) and return fm4.a.
            case 4:
                {
                    c52 node = (c52) first;
                    qf1 block = (qf1) second;
                    dl3.G(node).setUpdateBlock(block);
                    return fm4.a;
                }
            case 5:
                {
                    c52 node = (c52) first;
                    qf1 block = (qf1) second;
                    dl3.G(node).setReleaseBlock(block);
                    return fm4.a;
                }
            case 6:
                {
                    c52 node = (c52) first;
                    ll2 modifier = (ll2) second;
                    dl3.G(node).setModifier(modifier);
                    return fm4.a;
                }
            case 7:
                {
                    c52 node = (c52) first;
                    jn0 density = (jn0) second;
                    dl3.G(node).setDensity(density);
                    return fm4.a;
                }
            case 8:
                {
                    c52 node = (c52) first;
                    ia2 lifecycleOwner = (ia2) second;
                    dl3.G(node).setLifecycleOwner(lifecycleOwner);
                    return fm4.a;
                }
            case 9:
                {
                    c52 node = (c52) first;
                    zn3 registryOwner = (zn3) second;
                    dl3.G(node).setSavedStateRegistryOwner(registryOwner);
                    return fm4.a;
                }
            case 10:
                {
                    jp3 scope = (jp3) first;
                    Context context = tl2.e(scope);
                    return new c9(context);
                }
            case 11:
                {
                    return db3.o.l;
                }
            case 12:
                {
                    jp3 scope = (jp3) first;
                    // Dependencies are requested with scope.d(dh3.a(X.class), null, null). The qe0
                    // lookups in cases 14, 16, 17 and 18 pass dl3.y as the third argument instead
                    // of null.
                    io0 io = (io0) scope.d(dh3.a(io0.class), null, null);
                    os0 os = (os0) scope.d(dh3.a(os0.class), null, null);
                    return new WledWidgetManager(io, os);
                }
            case 13:
                {
                    jp3 scope = (jp3) first;
                    Context context = tl2.e(scope);
                    WledWidgetManager widgetManager = (WledWidgetManager) scope.d(dh3.a(WledWidgetManager.class), null, null);
                    DeviceLookup deviceLookup = (DeviceLookup) scope.d(dh3.a(DeviceLookup.class), null, null);
                    os0 os = (os0) scope.d(dh3.a(os0.class), null, null);
                    io0 io = (io0) scope.d(dh3.a(io0.class), null, null);
                    hi block = new hi(widgetManager, context, null, (byte) 0);
                    return new kq0(deviceLookup, os, io, block);
                }
            case 14:
                {
                    jp3 scope = (jp3) first;
                    Context context = tl2.e(scope);
                    UpdateStateStore updateStateStore = (UpdateStateStore) scope.d(dh3.a(UpdateStateStore.class), null, null);
                    WledWidgetManager widgetManager = (WledWidgetManager) scope.d(dh3.a(WledWidgetManager.class), null, null);
                    xe0 xe = (xe0) scope.d(dh3.a(xe0.class), null, null);
                    d54 qualifier = dl3.y;
                    qe0 qe = (qe0) scope.d(dh3.a(qe0.class), null, qualifier);
                    return new jw4(context, updateStateStore, widgetManager, xe, qe);
                }
            case 15:
                {
                    jp3 scope = (jp3) first;
                    Context context = tl2.e(scope);
                    wm3 lock = wm3.r;
                    // wm3.s holds the shared database and wm3.r is the lock. Re-reading wm3.s
                    // inside the lock lets a thread that waited while another built the database
                    // return that instance instead of building a second one.
                    DevicesDatabase database = wm3.s;
                    // Double-checked lazy creation of the database singleton
                    if (database == null) {
                        synchronized (lock) {
                            database = wm3.s;
                            if (database == null) {
                                // The builder is made from the application context with the name
                                // devices_database, and ox.q is applied to it before b() builds.
                                Context applicationContext = context.getApplicationContext();
                                yk3 builder = nl2.w(applicationContext, DevicesDatabase.class, "devices_database");
                                ox.q(builder);
                                bl3 built = builder.b();
                                wm3.s = (DevicesDatabase) built;
                                database = (DevicesDatabase) built;
                            }
                        }
                    }
                    return database;
                }
            case 16:
                {
                    jp3 scope = (jp3) first;
                    Object staticValue = wn4.v;
                    os0 os = (os0) scope.d(dh3.a(os0.class), null, null);
                    DeviceLookup deviceLookup = (DeviceLookup) scope.d(dh3.a(DeviceLookup.class), null, null);
                    io0 io = (io0) scope.d(dh3.a(io0.class), null, null);
                    vh1 vh = (vh1) scope.d(dh3.a(vh1.class), null, null);
                    d54 qualifier = dl3.y;
                    qe0 qe = (qe0) scope.d(dh3.a(qe0.class), null, qualifier);
                    return new wn4(os, deviceLookup, io, vh, qe);
                }
            case 17:
                {
                    jp3 scope = (jp3) first;
                    os0 os = (os0) scope.d(dh3.a(os0.class), null, null);
                    DeviceLookup deviceLookup = (DeviceLookup) scope.d(dh3.a(DeviceLookup.class), null, null);
                    ReleaseClient releaseClient = (ReleaseClient) scope.d(dh3.a(ReleaseClient.class), null, null);
                    vh1 vh = (vh1) scope.d(dh3.a(vh1.class), null, null);
                    UpdateChecker updateChecker = (UpdateChecker) scope.d(dh3.a(UpdateChecker.class), null, null);
                    UpdateStateStore updateStateStore = (UpdateStateStore) scope.d(dh3.a(UpdateStateStore.class), null, null);
                    WledWidgetManager widgetManager = (WledWidgetManager) scope.d(dh3.a(WledWidgetManager.class), null, null);
                    Context context = tl2.e(scope);
                    d54 qualifier = dl3.y;
                    qe0 qe = (qe0) scope.d(dh3.a(qe0.class), null, qualifier);
                    return new cq0(os, deviceLookup, releaseClient, vh, updateChecker, updateStateStore, widgetManager, context, qe);
                }
            case 18:
                {
                    v92 none = v92.NONE;
                    v92 debug = v92.DEBUG;
                    jp3 scope = (jp3) first;
                    mp4 mp = (mp4) scope.d(dh3.a(mp4.class), null, null);
                    ta taDep = (ta) scope.d(dh3.a(ta.class), null, null);
                    kq0 kq = (kq0) scope.d(dh3.a(kq0.class), null, null);
                    c9 c9Dep = (c9) scope.d(dh3.a(c9.class), null, null);
                    d54 qualifier = dl3.y;
                    qe0 qe = (qe0) scope.d(dh3.a(qe0.class), null, qualifier);
                    b10 type = dh3.a(la2.class);
                    wy4 logger = (wy4) scope.e.a;
                    // Optional dependency: stays null when no definition is found
                    try {
                        if (false) {
                            throw (dt2) null;
                        }
                        result = scope.d(type, null, null);
                    } catch (dt2 notFound) {
                        h12.a(type);
                        scope.toString();
                        logger.getClass();
                        none.compareTo(debug);
                    }
                    la2 la = (la2) result;
                    return new rr0(mp, taDep, kq, c9Dep, qe, la);
                }
            case 19:
                {
                    jp3 scope = (jp3) first;
                    Context context = tl2.e(scope);
                    String staticText = k33.h;
                    // The preferences file path comes from yx.I(context, "user_preferences.json")
                    // and reaches j33.k as an absolute path string. The migrations p92(context)
                    // and pp4 are listed in that order.
                    String absolutePath = yx.I(context, "user_preferences.json").getAbsolutePath();
                    k33 path = j33.k(absolutePath, false);
                    h5 producer = new h5(path, (byte) 5);
                    List migrations = yx.S(new dg0[]{new p92(context), new pp4()});
                    td2 td = to4.a;
                    f12 fs = r63.a;
                    ei4 ei = new ei4((byte) 3);
                    vc4 vc = new vc4((byte) 14);
                    q82 handler = new q82(vc, (byte) 13);
                    uk0 uk = bv0.a;
                    uj0 baseContext = uj0.i;
                    o64 extra = bn2.j();
                    // xx.F gets the dw2 built from fs, ei and producer, plus the handler, the
                    // migration list and a scope made from uj0.i combined with bn2.j().
                    cw storeScope = yx.b(dx.h0(baseContext, extra));
                    return xx.F(new dw2(fs, ei, producer), handler, migrations, storeScope);
                }
            case 20:
                {
                    jp3 scope = (jp3) first;
                    // dispatcher.a is set to 16 inside a block synchronized on dispatcher, and
                    // xu0.c(dispatcher, null, null, 7) is called both before and after that block.
                    xu0 dispatcher = new xu0();
                    synchronized (dispatcher) {}
                    xu0.c(dispatcher, null, null, 7);
                    synchronized (dispatcher) {
                        dispatcher.a = 16;
                    }
                    xu0.c(dispatcher, null, null, 7);
                    nv2 builder = new nv2();
                    builder.a = dispatcher;
                    TimeUnit unit = TimeUnit.SECONDS;
                    // Three values named timeout and one named interval are each built by n25.b
                    // from 30 and TimeUnit.SECONDS.
                    builder.x = n25.b("timeout", 30L, unit);
                    builder.y = n25.b("timeout", 30L, unit);
                    builder.z = n25.b("timeout", 30L, unit);
                    builder.A = n25.b("interval", 30L, unit);
                    File cacheDir = tl2.e(scope).getCacheDir();
                    // Objects.requireNonNull throws NullPointerException if getCacheDir() returns
                    // null, which stops construction before ov2 is built.
                    builder.l = new hw(Objects.requireNonNull(cacheDir));
                    return new ov2(builder);
                }
            case 21:
                {
                    jp3 scope = (jp3) first;
                    // Unlike the other scope cases, this one reads second, cast to h23, to obtain
                    // the client through ea3.m.
                    ov2 client = (ov2) ea3.m(scope, (h23) second, ov2.class, null, null);
                    fz1 fz = (fz1) scope.d(dh3.a(fz1.class), null, null);
                    lo1 settings = new lo1();
                    s clientSetter = new s(client, (byte) 24);
                    // settings.k is wrapped rather than replaced: the new i keeps the previous
                    // value alongside clientSetter. configure is read back after the two
                    // settings.d calls and applied to options before uv2 is built from them.
                    qf1 previous = (qf1) settings.k;
                    settings.k = new i(previous, clientSetter, (byte) 29);
                    settings.d(ec0.e, new s(fz, (byte) 25));
                    settings.d(tu4.d, new m70((byte) 17));
                    qf1 configure = (qf1) settings.k;
                    Object staticValue = uv2.p;
                    pv2 options = new pv2();
                    options.a = new kq2((byte) 14);
                    configure.i(options);
                    uv2 core = new uv2(options);
                    return new io1(core, settings, true);
                }
            case 22:
                {
                    jp3 scope = (jp3) first;
                    Context context = tl2.e(scope);
                    xe0 xe = (xe0) scope.d(dh3.a(xe0.class), null, null);
                    return new ta(xe, context);
                }
            case 23:
                {
                    CharSequence sequence = (CharSequence) first;
                    int index = (Integer) second;
                    // charAt throws IndexOutOfBoundsException when index is negative or not less
                    // than the length; the char comes back boxed as a Character.
                    return sequence.charAt(index);
                }
            case 24:
                ((m11) first).c = (si1) second;
                return fm4.a;
            case 25:
                ((m11) first).d = (u4) second;
                return fm4.a;
            case 26:
                {
                    q80 composer = (q80) first;
                    // The int constructor always selects this case.
                    tw.c(rm2.P(1), composer);
                    return fm4.a;
                }
            case 27:
                {
                    dp1 holder = (dp1) first;
                    int index = (Integer) second;
                    return holder.a.charAt(index);
                }
            case 28:
                ((n11) first).c = (si1) second;
                return fm4.a;
            default:
                ((n11) first).e = ((s4) second).a;
                return fm4.a;
        }
    }

    /**
     * A kind from 0 to 28 selects that case; any other byte selects the default.
     */
    public WhenDispatcher(byte kind) {
        this.kind = kind;
    }
}
