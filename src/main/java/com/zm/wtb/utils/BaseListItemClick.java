package com.zm.wtb.utils;

/**
 * The row-click listener type that the menu title adapters hold.
 */
public interface BaseListItemClick {
}
