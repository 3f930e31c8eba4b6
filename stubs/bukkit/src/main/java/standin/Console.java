// Stand-in for a Minecraft server program: starts the stand-in server in the current folder, loads and
// enables the plug-ins in plugins/, then reads one action a line from standard input (see the README)
// and prints what players are told and what the plug-ins decided.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

public class Console {
    private final Server server;
    private final CommandSender console;

    private Console(Server server) {
        this.server = server;
        this.console = message -> server.print("[to console] " + message);
    }

    public static void main(String[] args) throws Exception {
        run(new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Runs a server in the folder, its plug-ins in plugins/, on the console lines until "stop" or their end. */
    public static void run(File folder, BufferedReader in, PrintStream out) throws Exception {
        Server server = new Server(out);
        Bukkit.setServer(server);
        server.getPluginManager().loadPlugins(new File(folder, "plugins"));
        Console console = new Console(server);
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                try {
                    console.handle(line.trim().split("\\s+"));
                } catch (RuntimeException e) {
                    server.print("error: " + e + (e.getCause() == null ? "" : ", caused by " + e.getCause()));
                }
            }
        }
        server.print("Stopping the server");
    }

    private void handle(String[] a) throws InterruptedException {
        switch (a[0]) {
            case "join":
                Player joined = server.join(a[1], server.getWorld(a.length > 2 ? a[2] : "world"));
                server.print(a[1] + " joined " + joined.getWorld().getName() + (joined.hasPlayedBefore() ? "" : " for the first time"));
                server.getPluginManager().callEvent(new PlayerJoinEvent(joined));
                break;
            case "quit":
                server.quit(player(a[1]));
                server.print(a[1] + " left");
                break;
            case "click":
                Action action = Action.valueOf((a[3] + "_CLICK_" + a[4]).toUpperCase());
                decide(a[0], new PlayerInteractEvent(player(a[1]), action, new ItemStack(Material.valueOf(a[2]), 1)));
                break;
            case "drink":
                decide(a[0], new PlayerItemConsumeEvent(player(a[1]), potion(Material.POTION, a[2])));
                break;
            case "splash":
                decide(a[0], new PotionSplashEvent(new ThrownPotion(player(a[1]), potion(Material.SPLASH_POTION, a[2]))));
                break;
            case "hit":
                decide(a[0], new EntityDamageByEntityEvent(entity(a[1]), entity(a[2])));
                break;
            case "shoot":
                decide(a[0], new EntityDamageByEntityEvent(new Projectile("arrow", entity(a[1])), entity(a[2])));
                break;
            case "cmd":
                command(a[1].equals("console") ? console : player(a[1]), a[2], Arrays.copyOfRange(a, 3, a.length));
                break;
            case "gamemode":
                player(a[1]).setGameMode(GameMode.valueOf(a[2].toUpperCase()));
                server.print(a[1] + " is in " + a[2] + " mode");
                break;
            case "give":
                ItemStack item = new ItemStack(Material.valueOf(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
                Map<Integer, ItemStack> left = player(a[1]).getInventory().addItem(item);
                server.print(left.isEmpty() ? "gave " + item : "no room in the inventory for " + left.get(0));
                break;
            case "inv":
                server.print(a[1] + "'s inventory: " + Arrays.stream(player(a[1]).getInventory().getContents())
                        .filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(", ")));
                break;
            case "board":
                board(player(a[1]));
                break;
            case "wait":
                for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                    Thread.sleep(50);
                    server.tick();
                }
                break;
            default:
                server.print("Unknown console line: " + String.join(" ", a));
        }
    }

    private Player player(String name) {
        Player p = server.getPlayer(name);
        if (p == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return p;
    }

    /** An online player of that name, or else a mob of that kind (zombie, skeleton...) in the main world. */
    private Entity entity(String name) {
        Player p = server.getPlayer(name);
        return p != null ? p : new Entity(name, server.getWorld("world"));
    }

    private static ItemStack potion(Material material, String type) {
        ItemStack item = new ItemStack(material, 1);
        item.setItemMeta(new PotionMeta(new PotionData(PotionType.valueOf(type.toUpperCase()))));
        return item;
    }

    private void decide(String action, Event event) {
        server.getPluginManager().callEvent(event);
        server.print(action + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
    }

    private void command(CommandSender sender, String label, String[] args) {
        for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                command.execute(sender, label, args);
                return;
            }
        }
        server.print("Unknown command: " + label);
    }

    /** Prints the sidebar of the board the player sees: its title, then its lines, highest score first. */
    private void board(Player p) {
        Objective sidebar = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) {
            server.print(p.getName() + " has no sidebar");
            return;
        }
        server.print(p.getName() + "'s sidebar: " + sidebar.getDisplayName());
        // Every entry is printed, while a Minecraft client's sidebar shows at most 15 lines.
        sidebar.getScores().entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .forEach(line -> server.print("  " + line.getKey()));
    }
}
