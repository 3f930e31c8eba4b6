// Stand-in for Bukkit's org.bukkit.Material: a few items, with how many fit in one inventory slot.
package org.bukkit;

public enum Material {
    ENDER_PEARL(16), GOLDEN_APPLE(64), POTION(1), SPLASH_POTION(1), STONE(64);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
