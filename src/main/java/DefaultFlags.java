public final class DefaultFlags
{

    public DefaultFlags()
    {
    }

    /**
     * Shared mutable static array; any write through it is seen by every reader.
     */
    public static int defaultFlags[] = {
        0, 0, 1
    };
}
