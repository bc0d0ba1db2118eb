// Stand-in for the generated native CipherClient of the cipher.so library (its native code can't be had): values come from system properties.
package net.idik.lib.cipher.so;

/**
 * Returns the values the app asks for from Java system properties; null when
 * a property is unset. It holds no values of its own and decodes nothing.
 */
public final class CipherClient {

    private CipherClient() {
    }

    /** System property {@code cipher.adtype}. */
    public static String adtype() {
        return System.getProperty("cipher.adtype");
    }

    /** System property {@code cipher.keypara}. */
    public static String keypara() {
        return System.getProperty("cipher.keypara");
    }
}
