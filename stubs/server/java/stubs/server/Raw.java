/* Stand-in backend (stubs/server): a reply that is not JSON (a file, a feed). */
package stubs.server;

public final class Raw {
    public final String contentType;
    public final byte[] bytes;

    public Raw(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
