package com.zm.wtb.fragment;

/**
 * 已过期fragment
 */
public class CouponExpireFm extends WtbBaseFragment {

}
