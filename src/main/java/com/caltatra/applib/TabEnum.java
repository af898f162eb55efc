package com.caltatra.applib;

/**
 * The five bottom tabs of ActBaseMain, in their order.
 */
public enum TabEnum {
    TB1, TB2, TB3, TB4, TB5
}
