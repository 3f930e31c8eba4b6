// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory: 36 slots that fill up to each item's stack size.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    /** Adds the items; what does not fit is returned, keyed by its place among the arguments. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int s = 0; s < slots.length && amount > 0; s++) {
                if (slots[s] == null) {
                    slots[s] = copy(items[i], 0);
                } else if (slots[s].getType() != items[i].getType()) {
                    continue;
                }
                int put = Math.min(amount, items[i].getType().getMaxStackSize() - slots[s].getAmount());
                slots[s].setAmount(slots[s].getAmount() + put);
                amount -= put;
            }
            if (amount > 0) {
                left.put(i, copy(items[i], amount));
            }
        }
        return left;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    private static ItemStack copy(ItemStack item, int amount) {
        ItemStack copy = new ItemStack(item.getType(), amount);
        copy.setItemMeta(item.getItemMeta());
        return copy;
    }
}
