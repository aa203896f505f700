/*
 * Declares an empty player class with no fields or methods.
 */
package com.miravan.anyplayiptv.ui.player;

public class APlayer {
}
