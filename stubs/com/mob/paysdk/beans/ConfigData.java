/*
 * Stand-in for the billing SDK's configuration from its payment server (com.mob.paysdk.beans).
 */
package com.mob.paysdk.beans;

public class ConfigData {
}
