/*
 * Chooses the shared char-array pool once, when the class loads. A CharArrayPool built with 4096
 * is used unless the system property parses as true.
 */
package unnamed;

public abstract class CioPools {
    public static final ObjectPool CHAR_ARRAY_POOL;
    static {
        String property = System.getProperty("ktor.internal.cio.disable.chararray.pooling");
        CHAR_ARRAY_POOL = (property != null ? Boolean.parseBoolean(property) : false)
                ? new NoOpCharArrayPool() :
                new CharArrayPool(4096);
    }
}
