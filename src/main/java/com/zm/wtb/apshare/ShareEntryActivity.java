/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.zm.wtb.apshare;

public class ShareEntryActivity {

}
