/*
 * Empty final class with no members or behaviour.
 */
package com.hw.hwapp.hwled.ui;

public final class Placeholder {

}
