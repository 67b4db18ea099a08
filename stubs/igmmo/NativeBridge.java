// Stand-in for the app's native string library: the app's texts stay hidden, so each call hands back
// the text it is given.
package igmmo;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static String decode(String text) {
        return text;
    }

    public static String decodeText(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }

    public static String getString(String text) {
        return text;
    }

    public static String resolve(String text) {
        return text;
    }
}
