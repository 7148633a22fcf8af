// Stand-in for javasqlite's jsqlite.Exception (no registry serves it).
package jsqlite;

public class Exception extends java.lang.Exception {

    public Exception(String message) {
        super(message);
    }
}
