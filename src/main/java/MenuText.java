/**
 * Two fixed arrays of menu labels held as Unicode-escaped strings, four pause-menu entries and six
 * main-menu entries.
 */
public final class MenuText
{

    MenuText()
    {
    }

    static final String pauseMenuItems[] = {
        "Quay l\u1ea1i Game", "H\u01b0\u1edbng d\u1eabn", "C\u00e0i \u0111\u1eb7t", "Quay l\u1ea1i Menu ch\u00ednh"
    };
    static final String mainMenuItems[] = {
        "B\u1eaft \u0111\u1ea7u tr\u00f2 ch\u01a1i", "Ti\u1ebfp t\u1ee5c tr\u00f2 ch\u01a1i", "Tr\u1ee3 gi\u00fap", "Gi\u1edbi thi\u1ec7u Th\u00f4ng tin", "C\u00e0i \u0111\u1eb7t", "Tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i"
    };

}
