// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.event;

/** Something that happens on the server, handed to the listeners' @EventHandler methods. */
public abstract class Event {
}
