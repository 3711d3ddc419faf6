package com.dorlera.automobile.util;

import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.libraries.jpush.Jpush;
import com.dorlera.automobile.libraries.share.Share;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送：登录后把用户绑定到极光推送的别名和标签。Share.context is the application, set at start-up.
 */
public class PushUtil {

    /**
     * 登录成功后注册推送：重新开启推送服务并绑定用户
     */
    public static void register(User user) {
        Jpush.resumePushService(Share.context);
        bindUser(user);
    }

    /**
     * The alias is the user id; the user type is the only tag, so pushes can target one user or
     * one kind of user.
     */
    public static void bindUser(User user) {
        if (user == null) {
            return;
        }
        Set<String> tags = new HashSet<>();
        tags.add("userType_" + user.userType);
        Jpush.setAliasAndTags(Share.context, String.valueOf(user.userId), tags);
    }
}
