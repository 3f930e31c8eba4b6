// Stand-in for Bukkit's org.bukkit.event.entity.PotionSplashEvent: a thrown potion breaks.
package org.bukkit.event.entity;

import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Event;

/**
 * No affected entities or intensities, unlike Bukkit's.
 */
public class PotionSplashEvent extends Event {
    private final ThrownPotion potion;

    public PotionSplashEvent(ThrownPotion potion) {
        this.potion = potion;
    }

    public ThrownPotion getEntity() {
        return potion;
    }

    public ThrownPotion getPotion() {
        return potion;
    }
}
