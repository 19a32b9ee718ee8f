/*
 * Declares a final class with no members, so it carries no behavior.
 */
package com.gardaza.activity;

public final class ServerUtilities {
  
}
