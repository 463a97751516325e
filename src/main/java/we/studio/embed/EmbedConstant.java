package we.studio.embed;

/**
 * Timer lengths, all in seconds.
 */
public class EmbedConstant {
    /** Engagement is reported every session length while the app is in front. */
    public static long getEngagementSession() {
        return 30L;
    }

    /** A click within this time of the show is an early click. */
    public static long getECThreshold() {
        // So a click 3 s after the show is early and one 8 s after is not.
        return 5L;
    }

    /** Time away after a click is measured up to this length. */
    public static long getBRThreshold() {
        return 30L;
    }
}
