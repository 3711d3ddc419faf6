// Stands in for the shop server's news API (InformationService, TopNewService: /news/*): news
// types and lists, a news item with its reviews, posting a review, the user's favourites.
// Each news record of seed.json ("news") is answered in the shape each caller reads.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Page;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Serves the news routes from the shared State lists "news", "newsTypes", "newsReviews" and
 * "newsFavs", reshaping each news record for the route that asks for it. Reading routes filter
 * those lists by type, city or news id and cut a page with Routes.slice. information copies a
 * record and adds its page address, built from the request's host header, along with its favourite
 * count, its review count and whether the signed-in user keeps it. The routes that post a review
 * or add or drop a favourite first resolve the item through news, which fails with 400120 when the
 * id is absent, and then check through user that the uid parameter is the signed-in account's
 * before changing a list. The page route returns generated HTML whose buttons and script call the
 * app's Taltelio interface.
 */
final class NewsRoutes {

    private NewsRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/news/types", Wrap.SECURE, r -> s.list("newsTypes"));
        b.route("GET", "/news/type/list", Wrap.SECURE, r -> typeList(s, r));
        b.route("GET", "/news/{cityId}/list", Wrap.PLAIN, r -> cityList(s, r));
        b.route("GET", "/news/{infoId}/info", Wrap.PLAIN, r -> information(s, r, news(s, r.intParam("infoId", 0))));
        b.route("GET", "/news/review/{infoId}", Wrap.PLAIN, r -> review(s, r));
        b.route("GET", "/news/{infoId}/review_list", Wrap.PLAIN, r -> reviews(s, r));
        b.route("GET", "/news/fav/{infoId}", Wrap.PLAIN, r -> favourite(s, r, r.intParam("infoId", 0), true));
        b.route("DELETE", "/news/del_fav", Wrap.PLAIN, r -> favourite(s, r, r.intParam("newsId", 0), false));
        b.route("GET", "/news/my_fav/{userId}", Wrap.PLAIN, r -> favourites(s, r));
        b.route("GET", "/news/page/{infoId}", Wrap.FILE, r -> newsPage(news(s, r.intParam("infoId", 0)), r));
    }

    static JsonObject news(State s, int id) {
        JsonObject news = s.find("news", "id", id);
        if (news == null) {
            throw new Backend.Failure(400120, "这条资讯丢失啦~");
        }
        return news;
    }

    /** The signed-in user's id; the uid the app sends must be theirs. */
    static int user(State s, Request r, String uidParam) {
        int uid = AccountRoutes.signedIn(s, r).get("uid").getAsInt();
        if (r.intParam(uidParam, 0) != uid) {
            throw new Backend.Failure(403, "用户不符");
        }
        return uid;
    }

    /** The page of a news item on this server. */
    static String page(Request r, JsonObject news) {
        return "http://" + r.headers.get("host") + "/news/page/" + news.get("id").getAsInt() + "?id=" + news.get("id").getAsInt();
    }

    /**
     * The page of a news item, as the app's web pages call the app (its script interface Taltelio,
     * its taltelio:// links): its pictures, 复制链接, 拍照上传 (the picture's address comes back to
     * attachImageCallback) and the coupons (type 29).
     */
    static byte[] newsPage(JsonObject n, Request r) {
        String base = "http://" + r.headers.get("host") + "/";
        String pictures = base + n.get("banner").getAsString() + "," + base + n.get("typeIcon").getAsString();
        String html = "<html><head><meta charset=\"utf-8\"><title>" + n.get("title").getAsString() + "</title></head><body>\n"
                + "<h1>" + n.get("title").getAsString() + "</h1>\n"
                + "<p>" + n.get("newsSource").getAsString() + "·" + n.get("publishedTime").getAsString() + "</p>\n"
                + "<p>" + n.get("summary").getAsString() + "</p>\n"
                + "<p>城市 <span id=\"city\"></span></p>\n"
                + "<button onclick=\"Taltelio.viewBigPicture('" + pictures + "')\">查看图片</button>\n"
                + "<button onclick=\"Taltelio.showToast('复制成功')\">复制链接</button>\n"
                + "<button onclick=\"Taltelio.attachImage('1')\">拍照上传</button>\n"
                + "<p id=\"picture\"></p>\n"
                + "<a href=\"taltelio://launchActivity?type=29&&value=0\">领取优惠券</a>\n"
                + "<script>document.getElementById('city').textContent = Taltelio.getCityId();\n"
                + "function attachImageCallback(url) { document.getElementById('picture').innerHTML = '<img src=\"' + url + '\">'; }\n"
                + "</script></body></html>\n";
        return html.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A news list row (NewsVO.NewsItem). */
    static Page typeList(State s, Request r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.list("news")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("typeId").getAsInt() == r.intParam("typeId", 0)) {
                JsonObject row = new JsonObject();
                row.add("newsId", n.get("id"));
                row.addProperty("newsUrl", page(r, n));
                row.add("newsTitle", n.get("title"));
                row.addProperty("hasRead", false);
                row.add("newsSource", n.get("newsSource"));
                row.add("publishedTime", n.get("publishedTime"));
                row.addProperty("showStyle", 1);
                JsonArray thumbs = new JsonArray();
                thumbs.add(n.get("banner"));
                row.add("imgThumbUrlList", thumbs);
                rows.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("newsList", Routes.slice(rows, r.intParam("start", 0), r.intParam("limit", 20)));
        return new Page(out, rows.size());
    }

    /** A news item as Information reads it, with whether the signed-in user keeps it. */
    static JsonObject information(State s, Request r, JsonObject n) {
        JsonObject info = n.deepCopy();
        info.addProperty("url", page(r, n));
        int favs = 0;
        boolean mine = false;
        Integer uid = AccountRoutes.isSignedIn(s, r) ? s.object("user").get("uid").getAsInt() : null;
        for (JsonElement e : s.list("newsFavs")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("newsId").getAsInt() == n.get("id").getAsInt()) {
                favs++;
                mine |= uid != null && f.get("userId").getAsInt() == uid;
            }
        }
        info.addProperty("favNum", favs);
        info.addProperty("isFavourabled", mine);
        info.addProperty("reviewNum", reviewsOf(s, n.get("id").getAsInt()).size());
        return info;
    }

    static JsonObject cityList(State s, Request r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Routes.forCity(s.list("news"), r.intParam("cityId", 0))) {
            rows.add(information(s, r, e.getAsJsonObject()));
        }
        JsonObject out = new JsonObject();
        out.add("list", Routes.slice(rows, r.intParam("start", 0), r.intParam("limit", 10)));
        return out;
    }

    static JsonArray reviewsOf(State s, int newsId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("newsReviews")) {
            if (e.getAsJsonObject().get("newsId").getAsInt() == newsId) {
                out.add(e);
            }
        }
        return out;
    }

    static String review(State s, Request r) {
        int newsId = news(s, r.intParam("infoId", 0)).get("id").getAsInt();
        int uid = user(s, r, "uid");
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Backend.Failure(400, "评论内容不能为空");
        }
        JsonObject review = new JsonObject();
        review.addProperty("newsId", newsId);
        review.addProperty("userId", uid);
        review.add("companyName", s.object("user").get("userTitle"));
        review.addProperty("review", content);
        review.addProperty("timeCreated", System.currentTimeMillis());
        s.list("newsReviews").add(review);
        return "评论成功";
    }

    static JsonObject reviews(State s, Request r) {
        JsonArray all = reviewsOf(s, news(s, r.intParam("infoId", 0)).get("id").getAsInt());
        JsonObject out = new JsonObject();
        out.add("list", Routes.slice(all, r.intParam("start", 0), r.intParam("limit", 10)));
        return out;
    }

    /** Keeps (add) or drops the news item among the signed-in user's favourites. */
    static String favourite(State s, Request r, int newsId, boolean add) {
        news(s, newsId);
        int uid = user(s, r, "uid");
        JsonArray favs = s.list("newsFavs");
        for (int i = 0; i < favs.size(); i++) {
            JsonObject f = favs.get(i).getAsJsonObject();
            if (f.get("newsId").getAsInt() == newsId && f.get("userId").getAsInt() == uid) {
                if (add) {
                    throw new Backend.Failure(400, "已收藏");
                }
                favs.remove(i);
                return "取消收藏成功";
            }
        }
        if (!add) {
            throw new Backend.Failure(400, "未收藏");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", uid);
        f.addProperty("newsId", newsId);
        favs.add(f);
        return "收藏成功";
    }

    static JsonObject favourites(State s, Request r) {
        int uid = AccountRoutes.signedIn(s, r).get("uid").getAsInt();
        if (r.intParam("userId", 0) != uid) {
            throw new Backend.Failure(403, "用户不符");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.list("newsFavs")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsInt() == uid) {
                rows.add(information(s, r, news(s, f.get("newsId").getAsInt())));
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", Routes.slice(rows, r.intParam("start", 0), r.intParam("limit", 10)));
        return out;
    }
}
