package com.talvitec.model.system;

import com.talvitec.model.core2.Location;

/**
 * One location of one process, made once per compile.
 */
public class SystemLocation {
	private final String name;
	private final Location location;

	/**
	 * The name is kept apart from the location's own properties.
	 */
	public SystemLocation(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	/** The location of the compiled document copy. */
	public Location getLocation() {
		return location;
	}
}
