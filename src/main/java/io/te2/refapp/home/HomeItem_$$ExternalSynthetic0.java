/*
 * Declares an empty public class that holds no fields or methods.
 */
package io.te2.refapp.home;

public class HomeItem_$$ExternalSynthetic0 {
}
