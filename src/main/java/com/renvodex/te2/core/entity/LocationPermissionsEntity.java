package com.renvodex.te2.core.entity;

/**
 * The app's current location-permission state, as the tracker module reports it to the logger.
 */
public class LocationPermissionsEntity {
}
