/*
 * Pairs the given service source with a new ServiceStore built with argument 0.
 */
package unnamed;

public final class ServiceHolder {
    public final ServiceSource source;
    public final ServiceStore store;

    public ServiceHolder(ServiceSource serviceSource) {
        this.source = serviceSource;
        this.store = new ServiceStore(0);
    }
}
