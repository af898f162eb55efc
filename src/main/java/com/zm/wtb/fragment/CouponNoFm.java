package com.zm.wtb.fragment;

/**
 * 未使用fragment
 */
public class CouponNoFm extends WtbBaseFragment {



}
