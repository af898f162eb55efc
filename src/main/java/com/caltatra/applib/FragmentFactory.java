/*
 * Caches one BaseFragment instance per class name in a static map shared by every caller in the
 * process, creating it by reflection on first request. Repeated getFragment calls for one class
 * return the same instance until destory removes that name; the next request then creates a new
 * one.
 */
package com.caltatra.applib;

import com.caltatra.applib.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {

    private static Map<String, BaseFragment> fragments;

    public static BaseFragment getFragment(Class<? extends BaseFragment> clazz){
        if(fragments == null){
            fragments = new HashMap<>();
        }
        // clazz must be non-null, since its name is read here.
        String className = clazz.getName();
        BaseFragment fragment;
        if(fragments.containsKey(className))
        {
            fragment = fragments.get(className);
        }
        else{
            try {
                // Needs an accessible no-argument constructor; each reflection failure is rethrown
                // as a RuntimeException without the original exception attached as its cause.
                fragment = (BaseFragment)Class
                        .forName(className)
                        .newInstance();
            } catch (InstantiationException e){
                throw new RuntimeException("FragmentFactory  InstantiationException");
            } catch (IllegalAccessException e){
                throw new RuntimeException("FragmentFactory  IllegalAccessException");
            } catch (ClassNotFoundException e){
                throw new RuntimeException("FragmentFactory  ClassNotFoundException");
            }
            fragments.put(className, fragment);
        }
        return fragment;
    }

    public static void destory(Class<? extends BaseFragment> clazz){
        // A null class, or a name not in the cache, is ignored.
        if(clazz != null){
            String className = clazz.getName();
            if(fragments != null && fragments.containsKey(className)){
                fragments.remove(className);
            }
        }
    }

}
