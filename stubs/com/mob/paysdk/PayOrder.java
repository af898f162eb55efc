/*
 * Stand-in for the billing SDK's order paid for through its payment server.
 */
package com.mob.paysdk;

public class PayOrder extends Order {
}
