/*
 * Anything that can be cleared; ResponseHandler calls clear on a 401.
 */
package network;

public interface Session {
    void clear();
}
