// Stand-in for Bukkit's org.bukkit.ChatColor: the colours PvPDelay names, and & code translation.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c'), WHITE('f');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /**
     * Keeps the code letter's case; Bukkit lowercases it.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", COLOR_CHAR + "$1");
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }
}
