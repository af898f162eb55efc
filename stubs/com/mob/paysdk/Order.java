/*
 * Stand-in for the billing SDK's order (com.mob.paysdk.Order): what a MobPayAPI pays.
 */
package com.mob.paysdk;

public class Order {
}
