// Stands in for the server's API: a place in the world, here only named.
package org.bukkit;

public class Location {

	private final String place;

	public Location(String place) {
		this.place = place;
	}

	public String toString() {
		return place;
	}
}
