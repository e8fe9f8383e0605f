/*
 * Empty model type with no fields or methods to carry data.
 */
package io.te2.qsmart.model;

public class AddOnSynthetic {
}
