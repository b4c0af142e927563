package stubs;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * Stand-in for the host's network service discovery (mDNS through NsdManager, a host service that
 * is not rebuilt here). Under Robolectric, whose ShadowNsdManager keeps the listeners the app
 * registers, it reports each running LedControllerStub as a "_wled._tcp." service at 127.0.0.1
 * with the stand-in's port and its MAC in the TXT record "mac". Call report() on the main thread
 * while the app runs: it answers the discovery and resolve listeners that are new since the last
 * call.
 */
public final class NsdStandIn {
  private static final String SERVICE_TYPE = "_wled._tcp.";

  private final List<LedControllerStub> devices;
  private final Set<Object> answered = Collections.newSetFromMap(new WeakHashMap<>());

  public NsdStandIn(List<LedControllerStub> devices) {
    this.devices = devices;
  }

  public void report(Context context) {
    ShadowNsdManager nsd = Shadow.extract(context.getSystemService(NsdManager.class));
    for (NsdManager.DiscoveryListener listener : orEmpty(nsd.getDiscoveryListeners(SERVICE_TYPE))) {
      if (answered.add(listener)) {
        for (LedControllerStub device : devices) {
          listener.onServiceFound(serviceInfo(device));
        }
      }
    }
    for (LedControllerStub device : devices) {
      NsdServiceInfo resolved = serviceInfo(device);
      for (NsdManager.ResolveListener listener : orEmpty(nsd.getResolveListeners(resolved))) {
        if (answered.add(listener)) {
          try {
            resolved.setHost(InetAddress.getByName("127.0.0.1"));
          } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
          }
          resolved.setPort(device.port());
          resolved.setAttribute("mac", device.mac());
          listener.onServiceResolved(resolved);
        }
      }
    }
  }

  private static <T> List<T> orEmpty(List<T> list) {
    return list == null ? List.of() : list;
  }

  private static NsdServiceInfo serviceInfo(LedControllerStub device) {
    NsdServiceInfo info = new NsdServiceInfo();
    info.setServiceName("wled-" + device.mac());
    info.setServiceType(SERVICE_TYPE);
    return info;
  }
}
