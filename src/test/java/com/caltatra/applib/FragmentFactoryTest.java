/*
 * Checks that FragmentFactory returns the same ErrorFragment on repeated calls, and a new instance
 * once destory has evicted that class.
 */
package com.caltatra.applib;

import org.junit.Test;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class FragmentFactoryTest {

    @Test
    public void oneInstancePerClassUntilItIsEvicted() {
        ErrorFragment first = (ErrorFragment) FragmentFactory.getFragment(ErrorFragment.class);
        assertSame(first, FragmentFactory.getFragment(ErrorFragment.class));

        FragmentFactory.destory(ErrorFragment.class);
        assertNotSame(first, FragmentFactory.getFragment(ErrorFragment.class));
    }
}
