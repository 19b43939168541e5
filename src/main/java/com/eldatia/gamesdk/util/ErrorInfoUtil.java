/*
 * Maps server result codes to user-facing Chinese messages for registration, login, authorization
 * and password change, and shows the message for a code as a short toast.
 */
package com.eldatia.gamesdk.util;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class ErrorInfoUtil {

    /**
     * Static, so every instance shares one table; it is empty until the first ErrorInfoUtil is
     * constructed.
     */
    private static Map<String,String> codeMessages=new HashMap<String, String>();
    /**
     * Each construction re-puts the same keys, which just overwrites the existing entries with
     * identical values.
     */
    public ErrorInfoUtil(){
        codeMessages.put("0100", "注册成功[0100]");
        codeMessages.put("0101", "用户名只能输入英文、数字或下划线的组合");
        codeMessages.put("0102", "用户名已被占用");
        codeMessages.put("0103", "密码长度控制6-20位!");
        codeMessages.put("0104", "用户名请保持6-16位。");
        codeMessages.put("0105","注册失败");
        codeMessages.put("0106", "注册失败");
        codeMessages.put("0107", "注册过于频繁");
        codeMessages.put("0108", "注册失败");
        codeMessages.put("0109","注册失败");
        codeMessages.put("0200","登录成功");
        codeMessages.put("0201","账号或密码错误");
        codeMessages.put("0202","账号或密码错误");
        codeMessages.put("0203","账号被冻结");
        codeMessages.put("0204","登录失败，内部错误");

        codeMessages.put("0230","授权失败");

        codeMessages.put("0241","授权失败");
        codeMessages.put("0242","授权失败");
        codeMessages.put("0243","授权失败");
        codeMessages.put("0244","授权失败");
        codeMessages.put("0245", "授权失败");

        codeMessages.put("0300","密码修改成功");
        codeMessages.put("0301","密码修改失败");
    }

    /**
     * 显示错误
     * @param code
     */
    public  void showToastError(Context context, String code){
        // A code that is not in the table, such as "0110", makes the lookup return null, so the
        // toast gets no message text from the table.
        Toast.makeText(context, codeMessages.get(code), Toast.LENGTH_SHORT).show();
    }


}
