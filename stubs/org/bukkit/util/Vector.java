/** Stand-in for the Bukkit server API: an empty type, not the real one. */
package org.bukkit.util;

public class Vector {
}
