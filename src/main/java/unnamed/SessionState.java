/*
 * Mutable per-session record: a chunk buffer fixed at construction, a last-seen time starting at
 * 0, an active flag starting false, and the session handle and owner.
 */
package unnamed;

public final class SessionState {
    public final ChunkBuffer buffer = new ChunkBuffer();
    public long lastSeen = 0;
    public boolean active = false;
    public SessionHandle session;
    public Owner owner;
}
