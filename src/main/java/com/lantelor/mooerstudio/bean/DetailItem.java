/*
 * Holds a name, a type flag, and service, write and read UUIDs, each with a getter and setter.
 * Each of the three constructors fills a different pair of fields and leaves the others null, or 0
 * for type.
 */
package com.lantelor.mooerstudio.bean;

import java.util.UUID;

public class DetailItem {
	private String name;
	/**
	 * These are values meant for the type field; nothing here checks that type holds one of them.
	 */
	public static final int TYPE_SERVICE = 0;
	public static final int TYPE_CHARACTER = 1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UUID getWriteuuid() {
		return writeuuid;
	}

	public void setWriteuuid(UUID writeuuid) {
		this.writeuuid = writeuuid;
	}

	public UUID getReaduuid() {
		return readuuid;
	}

	public void setReaduuid(UUID readuuid) {
		this.readuuid = readuuid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public UUID getService() {
		return service;
	}

	public void setService(UUID service) {
		this.service = service;
	}

	public int type;
	public UUID writeuuid;

	public UUID readuuid;

	public UUID service;

	public DetailItem(UUID writeuuid, UUID readuuid ) {
		this.writeuuid = writeuuid;
		this.readuuid = readuuid;
	}

	@Override
	public String toString() {
		return "DetailItem{" +
				"type=" + type +
				", writeuuid=" + writeuuid +
				", readuuid=" + readuuid +
				", service=" + service +
				'}';
	}

	public DetailItem(int type,UUID service) {
		this.type = type;
		this.service = service;
	}

	public DetailItem(String name, UUID writeuuid) {
		this.name = name;
		this.writeuuid = writeuuid;
	}
}
