/*
 * Subclass of WtbBaseFragment that adds no members and overrides nothing.
 */
package com.zm.wtb.fragment;

public class CouponMadeFm extends WtbBaseFragment {

}
