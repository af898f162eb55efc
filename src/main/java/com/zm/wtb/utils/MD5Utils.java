/*
 * Signs request parameters with an MD5 over their values, joins parameter values into a slash
 * path, and computes time values in seconds. md5 hashes each non-empty value on its own, joins
 * those hex digests with a fixed separator, wraps the joined text in a fixed prefix and suffix,
 * and hashes it all again. md5 and getStr both walk the map in its own iteration order, so the
 * same entries in another order give a different result.
 */
package com.zm.wtb.utils;

import com.caltatra.applib.utils.AppUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * MD5工具类
 */
public class MD5Utils {

    private static String MD5_HQJHCWTB = "hqjhcwtb";
    private String MD5_HQJHC = "hqjhc_";
    private String MD5_WUTUOBANG= "_wutuobang";

    /**
     * 获取Map参数值组合后的MD5值
     * @param maps 参数
     * @return MD5值，空Map返回""
     */
    public static synchronized String md5(Map<String, String> maps) {
        //空数据，则return  ""
        if(maps.size() == 0) {
            return "";
        }
        // Map的关键字
        Set<String> keys = maps.keySet();

        StringBuilder sBuilder = new StringBuilder();
        // 对每个关键字值进行md5计算
        for (String key : keys) {
            //空数据依旧跳过
            if(AppUtils.isEmpty(maps.get(key))) {
                continue;
            }
            sBuilder.append(md5Str(maps.get(key)));
            // Each hashed value is followed by the separator, so for one value "a" the text is the
            // prefix, md5 of "a", the separator, then the suffix.
            sBuilder.append(MD5_HQJHCWTB);
        }
        //组合字符串
        String total = "hqjhc_" + sBuilder.toString() + "_wutuobang";

        //返回结果
        return md5Str(total);
    }

    private static String md5Str(String str) {
        String result = "";

        try {
            //算法工具对象
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            //进行计算
            byte[] bytes = md5.digest(str.getBytes());

            for (byte b : bytes) {
                // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff"; a
                // byte of 10 gives "a", which the next step pads to "0a", keeping the result at 32
                // hex characters.
                String tmp = Integer.toHexString( b & 0xFF);
                //低位补0
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                result += tmp;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将Map参数化，生成String
     * @param map 参数
     * @return String参数
     */
    public static String getStr(Map<String, String> map){
        Set<String> keys = map.keySet();
        StringBuilder builder = new StringBuilder();
        int i = 0;

        for (String key : keys) {
            builder.append(map.get(key));
            // No slash follows the last value, so {a=1, b=2} gives "1/2"; a null value is written
            // as "null".
            builder.append( i == map.size()-1 ? "" : "/");
            i++;
        }
        return builder.toString();
    }

    /**
     * 获取当天零点（东八区）时间秒数，类型String
     * @return 当天零点时间，String
     */
    public static String getCurrent12(){
        // 获取系统时间距1970年时间秒数
        long dSecond = System.currentTimeMillis()/1000;
        // 1天有多少秒
        long daySecond = 3600 * 24;
        // 减去东八区当天已过的秒数
        long longSystemTime  = dSecond - ((8*3600 + dSecond) % daySecond);

        return "" + longSystemTime;
    }

    public static Integer transForMilliSecond(Date date){
        if(date==null){
            return null;
        }else{
            // Returns whole seconds since the epoch rather than milliseconds, narrowed to int.
            return (int) ((date.getTime()/1000));
        }
    }
}
