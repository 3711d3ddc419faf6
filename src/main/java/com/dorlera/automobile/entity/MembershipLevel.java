/*
 * Member rank data with a point range, rank name and picture, star texts and city and country
 * standing texts. It also holds a list of privileges, each with a jump type, parameter and URL.
 * constructMembershipLevel parses one JSON object.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 会员等级对象
public class MembershipLevel extends BaseBean {
    public int id;
    public int minPoints;
    public int maxPoints;
    public String rankName;
    public String rankPic;
    public String starInfo;
    public String preStarInfo;

    public String statAboveCity; //超越同城用户
    public String statAboveCountry; //超越全国用户

    public String userTitle;
    public List<PrivilegeDetail> privilegeDetailList;

    public class PrivilegeDetail {
        public String privilegeName;
        public String icon;
        public String type; // 跳转类型
        public String param;
        public String url;
    }

    public static MembershipLevel constructMembershipLevel(String json) {
        return fromJsonToBean(json, MembershipLevel.class);
    }
}
