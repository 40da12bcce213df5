/*
 * Maps the class names of certain screens and fragments to display titles read from string
 * resources, so a caller can label a page by passing the page object itself. One shared instance
 * is built on first request. Its constructor fills the map once. After that, getPageName is a
 * plain lookup that falls back to the fully qualified class name when the class is not registered.
 */
package com.talvetor.guahao;

import android.content.Context;

import com.talvetor.guahao.consult.ConsultHomeFragment2;
import com.talvetor.guahao.consult.before.SubmitConsultActivity;
import com.talvetor.guahao.fragment.CaseHistoryFragment2;
import com.talvetor.guahao.fragment.HomeAppointmentFragment;
import com.talvetor.guahao.fragment.HomeDiscoveryFragment2;
import com.talvetor.guahao.fragment.HomeMeFragment;
import com.talvetor.plat.changzhou.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 转换页面名字的类
 */
public class ActivityNameResolver {
    /**
     * Stays null until the first getInstance call, then holds that one instance for the rest of
     * the process.
     */
    private static ActivityNameResolver instance = null;

    /**
     * Always the application context, because getInstance converts whatever context it is given.
     */
    private final Context context;

    //保存页面类名和对应页面名字的Map
    private final Map<String, String> pageNames = new HashMap<String, String>();

    //注册页面
    private ActivityNameResolver(Context context) {
        this.context = context;
        // Titles are resolved once, here, and stored as strings. Later resource changes are not
        // reflected in the map.
        registerPageNames();
    }

    /**
     * 获取单例
     *
     * @param context 上下文
     * @return ActivityNameResolver实例
     */
    public static ActivityNameResolver getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context instead of the caller's stops this long-lived
            // instance from referencing an activity. Contexts passed on later calls are ignored.
            instance = new ActivityNameResolver(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 注册页面名字
     */
    private void registerPageNames() {
        /** * 预约 */
        pageNames.put(HomeActivity.class.getName(), getStringById(R.string.home_activity));
        // Keys are fully qualified names from getName, and getPageName looks up the object's
        // runtime class. A subclass of a registered class therefore gets no title of its own.
        pageNames.put(HomeAppointmentFragment.class.getName(), getStringById(R.string.home_appointment));// 预约

        /** * 会诊 */
        pageNames.put(ConsultHomeFragment2.class.getName(), getStringById(R.string.home_consult));// 会诊
        /* 病例 */
        pageNames.put(CaseHistoryFragment2.class.getName(), getStringById(R.string.home_case));// 病例
        pageNames.put(AddCaseHistoryActivity2.class.getName(), getStringById(R.string.case_create));// 病例创建与编辑
        /* 发现 */
        pageNames.put(HomeDiscoveryFragment2.class.getName(), getStringById(R.string.home_discovery));// 发现
        /* 我的 */
        pageNames.put(HomeMeFragment.class.getName(), getStringById(R.string.personal_center));// 我的
        /**
         * 会诊
         */
        pageNames.put(SubmitConsultActivity.class.getName(), getStringById(R.string.consult_apply));// 申请会诊
        pageNames.put(MyConsultationActivity.class.getName(), getStringById(R.string.consult_list));// 我的会诊
    }

    /**
     * 根据id获取字符串
     *
     * @param id R.string.XXX
     * @return 资源ID对应字符串
     */
    private String getStringById(int id) {
        return context.getString(id);
    }

    /**
     * 得到页面名字
     * 根据类名获取真实名字，如果获取不到，返回类名
     *
     * @param object 对象
     * @return 对应的名字
     */
    public String getPageName(Object object) {
        // The argument must be non-null. A null object throws NullPointerException here.
        String clazzName = object.getClass().getName();
        String pageName = pageNames.get(clazzName);
        // Example: getPageName(new ProfileInfo()) finds no entry and returns
        // "com.talvetor.guahao.ProfileInfo".
        return pageName == null ? clazzName : pageName;
    }
}
