/*
 * Empty class declaring no fields, constructors or methods of its own.
 */
package com.solleto.accessopay.dto;

public class AccessoPayInitRequestData_$$ExternalSynthetic0 {
}
