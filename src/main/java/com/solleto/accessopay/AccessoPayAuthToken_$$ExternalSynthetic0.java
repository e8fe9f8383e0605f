/*
 * Empty class declaring no fields, constructors or methods of its own.
 */
package com.solleto.accessopay;

public class AccessoPayAuthToken_$$ExternalSynthetic0 {
}
