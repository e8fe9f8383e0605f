/*
 * Declares an empty public class that has no fields or methods.
 */
package com.renvodex.te2.core.model.seasonpasses;

public class SeasonPassBridge_$$ExternalSynthetic0 {
}
