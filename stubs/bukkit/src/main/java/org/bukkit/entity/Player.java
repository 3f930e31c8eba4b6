// Stand-in for Bukkit's org.bukkit.entity.Player: a player with an id, inventory, game mode and
// scoreboard; what he is told is printed on the console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender {
    private final UUID id;
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private Scoreboard scoreboard;
    private boolean playedBefore;

    public Player(String name, Scoreboard scoreboard) {
        super(name, null);
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.scoreboard = scoreboard;
    }

    /** Puts the player in a world as he joins; from his second join on he has played before. */
    public void join(World world) {
        playedBefore = this.world != null;
        this.world = world;
    }

    public UUID getUniqueId() {
        return id;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[to " + getName() + "] " + message);
    }

    /** Resends the inventory to the client; the stand-in has no client, so there is nothing to send. */
    public void updateInventory() {
    }
}
