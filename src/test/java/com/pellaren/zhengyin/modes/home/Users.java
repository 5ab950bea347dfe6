package com.pellaren.zhengyin.modes.home;

import stubserver.ApiServer;
import stubserver.Store;

/** New users of these tests alone, registered on the server (password 123456). */
public class Users {

    /** A user with this role, pretest level and purchase level; school set or not. Returns the phone. */
    public static String add(ApiServer server, int character, String level, int purchaselevel, boolean school) {
        Store s = server.store();
        synchronized (s) {
            Store.User u = new Store.User();
            int max = 10000;
            for (Store.User o : s.users) max = Math.max(max, Integer.parseInt(o.userid));
            u.userid = String.valueOf(max + 1);
            u.phone = "13955" + String.format("%06d", max + 1);
            u.password = "123456";
            u.character = character;
            u.evaluatelevel = level;
            u.purchaselevel = purchaselevel;
            if (school) {
                u.usertruename = "张三";
                u.userdistrict = 440106;
                u.userdistrictpath = "广东省 广州市 天河区";
                u.userschoolid = 2;
                u.userschoolname = "天河区华景小学";
                u.usergrade = 3;
                u.usergradename = "三年级";
            }
            s.users.add(u);
            return u.phone;
        }
    }
}
