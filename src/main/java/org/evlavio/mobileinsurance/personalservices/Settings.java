/*
 * Declares an empty Settings class with no fields or methods.
 */
package org.evlavio.mobileinsurance.personalservices;

public class Settings {
}
