package com.zm.wtb.account;

import com.zm.wtb.AppTestCase;
import com.zm.wtb.R;
import com.zm.wtb.activity.MainActivity;

/** The account tests' helper: the me tab. */
abstract class AccountTestCase extends AppTestCase {

    /** The start screen with the me tab open. */
    protected MainActivity openMe() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tb_5);
        return main;
    }
}
