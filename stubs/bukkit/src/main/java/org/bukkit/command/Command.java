// Stand-in for Bukkit's org.bukkit.command.Command: what an executor is handed as the command run.
package org.bukkit.command;

public class Command {
}
