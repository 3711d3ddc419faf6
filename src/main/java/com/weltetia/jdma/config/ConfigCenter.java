/*
 * Keeps one process-wide reporting strategy. parseConfig reads a strategy JSON into new Strategy,
 * ReportConfig, interval and quick-rule objects, and only then stores them in volatile fields, so
 * each getter sees either the old or the new object of its field. Domains the app sets win over
 * the strategy's host, and the app version and build set here feed the quick rules.
 * loadCachedConfig and saveConfig read and write the raw strategy text in one cache file.
 */
package com.weltetia.jdma.config;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.jdma.common.utils.StorageUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reporting strategy: where reports go, how often and in what batches per network, and
 * which events are quick logs. Built-in defaults until the strategy server answers, e.g.
 * {"code":0,"ver":"2","report_flag":1,"report_mode":1,"timer_interval":30,"fetch_interval":60,
 *  "count_refresh":60,"host":"...","storage_days":30,"batch":{"min":10,"max":60},
 *  "statistic":{"wifi":{"min":20,"max":30},"4g":{"min":10,"max":60}},"quick":{...same...},
 *  "quick_rules":[{"path":"pay","key":"eid","op":"eq","value":"pay_1"}]}.
 * Per network, "max" is the upload interval in seconds and "min" the record count that sends at once.
 */
public class ConfigCenter {
    private static final String CACHE_FILE = "strategy.cfg";
    private static final ConfigCenter instance = new ConfigCenter();

    /**
     * Set by the app. Null or empty falls back to the strategy's host.
     */
    private volatile String reportDomain;
    private volatile String strategyDomain;
    /**
     * Never null, because the setters turn null into "". isQuickLog compares these for the "appv"
     * and "build" keys.
     */
    private volatile String appVersion = "";
    private volatile String build = "";
    /**
     * Each of these starts from the built-in defaults and is replaced as a whole by parseConfig,
     * never changed in place.
     */
    private volatile Strategy config = new Strategy();
    private volatile ReportConfig reportConfig = new ReportConfig();
    private volatile NetworkIntervals statisticIntervals = new NetworkIntervals();
    private volatile IntervalPolicy quickPolicy = new IntervalPolicy("quick", new NetworkIntervals());
    private volatile JSONArray quickRules = new JSONArray();

    /** The strategy's switches and timings. */
    public static class Strategy {
        /**
         * These defaults hold until a strategy is parsed, and parseConfig keeps each one whose key
         * is missing.
         */
        private int reportFlag = 1;
        private long timerInterval = 30;
        private String version = "0.0";
        private long fetchInterval = 60;
        /**
         * Read only through getCountRefreshInterval.
         */
        private long countRefresh = 60;

        /** 1: events are recorded; anything else drops them. */
        public int getReportFlag() {
            return reportFlag;
        }

        /** Seconds in background after which coming back flushes at once. */
        public long getTimerInterval() {
            return timerInterval;
        }

        public String getVersion() {
            return version;
        }

        /** Minutes between strategy fetches. */
        public long getFetchInterval() {
            return fetchInterval;
        }
    }

    public static ConfigCenter getInstance() {
        return instance;
    }

    /** The report address: the app's setting when it gave one, else the strategy's host. */
    public String getReportDomain() {
        // Example: with no domain set and host "h", the result is "h". A parsed strategy without
        // "host" leaves an empty host.
        return TextUtils.isEmpty(reportDomain) ? reportConfig.getHost() : reportDomain;
    }

    public void setReportDomain(String reportDomain) {
        this.reportDomain = reportDomain;
    }

    public String getStrategyDomain() {
        // Falls back to the same strategy host as the report domain.
        return TextUtils.isEmpty(strategyDomain) ? reportConfig.getHost() : strategyDomain;
    }

    public void setStrategyDomain(String strategyDomain) {
        this.strategyDomain = strategyDomain;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion == null ? "" : appVersion;
    }

    public void setBuild(String build) {
        this.build = build == null ? "" : build;
    }

    public Strategy getConfig() {
        return config;
    }

    public ReportConfig getReportConfig() {
        return reportConfig;
    }

    public IntervalPolicy getQuickPolicy() {
        return quickPolicy;
    }

    public int getUploadInterval(String network) {
        return statisticIntervals.getMaxIntervalForNetwork(network);
    }

    public int getUploadThreshold(String network) {
        return statisticIntervals.getMinIntervalForNetwork(network);
    }

    /** Statistic events per report: the large batch on Wi-Fi, the small one elsewhere. */
    public int getReportCount(String network) {
        // Only the exact string "wifi" takes the max batch; "4g" or null take the min batch.
        return "wifi".equals(network) ? reportConfig.getMaxBatchSize() : reportConfig.getMinBatchSize();
    }

    public long getCountRefreshInterval() {
        // Multiplies count_refresh by 1000, so the default 60 gives 60000.
        return config.countRefresh * 1000;
    }

    /**
     * Whether an event goes the quick way: some rule names its path (or none) and the event's
     * field (or the app's "appv"/"build") compares to the rule's value as the rule's op says.
     */
    public boolean isQuickLog(String path, JSONObject event) {
        // The rules are read once, so a parseConfig swap during the loop can't mix two rule lists.
        // With no rules the result is false.
        JSONArray rules = quickRules;
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            if (rule == null) {
                continue;
            }
            // A rule without a path, or with an empty one, applies to every path.
            String rulePath = rule.optString("path", "");
            if (!rulePath.isEmpty() && !rulePath.equals(path)) {
                continue;
            }
            String key = rule.optString("key", "");
            // A missing key reads as "", and a null event turns every event field into "". The
            // appv and build keys still compare.
            String actual = "appv".equals(key) ? appVersion : "build".equals(key) ? build
                    : event == null ? "" : event.optString(key, "");
            // The first matching rule wins, and a rule without an op uses eq. Example: rule {path
            // pay, key eid, op eq, value pay_1}, with path "pay" and event eid "pay_1", hands
            // "pay_1" and "pay_1" to the eq check.
            if (matches(rule.optString("op", "eq"), actual, rule.optString("value", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the rule's op onto a ValueUtils comparison of the actual value with the rule's value.
     * An op outside these seven never matches.
     */
    private static boolean matches(String op, String a, String b) {
        switch (op) {
            case "eq": return ValueUtils.isEqual(a, b);
            case "ne": return ValueUtils.isNotEqual(a, b);
            case "gt": return ValueUtils.isGreater(a, b);
            case "lt": return ValueUtils.isLess(a, b);
            case "ge": return ValueUtils.isGreaterOrEqual(a, b);
            case "le": return ValueUtils.isLessOrEqual(a, b);
            case "in": return ValueUtils.containsValue(a, b);
            default: return false;
        }
    }

    /**
     * Reads back the text saveConfig wrote to the cache file.
     */
    public String loadCachedConfig(Context context) {
        return StorageUtil.readFile(context, CACHE_FILE);
    }

    public void saveConfig(Context context, String data) {
        StorageUtil.writeFile(context, CACHE_FILE, data);
    }

    public void parseConfig(String data) {
        try {
            // Everything is built in locals first. If the text is not a JSON object, the
            // constructor throws and every field keeps its old value.
            JSONObject obj = new JSONObject(data);
            Strategy s = new Strategy();
            s.reportFlag = obj.optInt("report_flag", s.reportFlag);
            s.timerInterval = obj.optLong("timer_interval", s.timerInterval);
            s.version = obj.optString("ver", s.version);
            s.fetchInterval = obj.optLong("fetch_interval", s.fetchInterval);
            s.countRefresh = obj.optLong("count_refresh", s.countRefresh);

            ReportConfig rc = new ReportConfig();
            rc.setHost(obj.optString("host", ""));
            rc.setReportMode(obj.optInt("report_mode", rc.getReportMode()));
            rc.setMaxStorageDays(obj.optInt("storage_days", rc.getMaxStorageDays()));
            JSONObject batch = obj.optJSONObject("batch");
            if (batch != null) {
                // A batch object missing min or max sets that size to -1. Without a batch object,
                // the ReportConfig defaults stay.
                rc.setMinBatchSize(batch.optInt("min", -1));
                rc.setMaxBatchSize(batch.optInt("max", -1));
            }

            NetworkIntervals statistic = intervals(obj.optJSONObject("statistic"));
            IntervalPolicy quick = new IntervalPolicy("quick", intervals(obj.optJSONObject("quick")));
            JSONArray rules = obj.optJSONArray("quick_rules");

            // Fields are swapped one at a time. A missing quick_rules array becomes an empty list,
            // so isQuickLog then returns false.
            config = s;
            reportConfig = rc;
            statisticIntervals = statistic;
            quickPolicy = quick;
            quickRules = rules == null ? new JSONArray() : rules;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static NetworkIntervals intervals(JSONObject obj) {
        NetworkIntervals n = new NetworkIntervals();
        // With no object for this section, every network keeps the NetworkIntervals defaults.
        if (obj == null) {
            return n;
        }
        JSONObject g2 = obj.optJSONObject("2g"), g3 = obj.optJSONObject("3g"), g4 = obj.optJSONObject("4g"),
                wifi = obj.optJSONObject("wifi");
        // Only networks present in the JSON are set. A present network missing min or max gets -1
        // for that value.
        if (g2 != null) {
            n.setMin2g(g2.optInt("min", -1));
            n.setMax2g(g2.optInt("max", -1));
        }
        if (g3 != null) {
            n.setMin3g(g3.optInt("min", -1));
            n.setMax3g(g3.optInt("max", -1));
        }
        if (g4 != null) {
            n.setMin4g(g4.optInt("min", -1));
            n.setMax4g(g4.optInt("max", -1));
        }
        if (wifi != null) {
            n.setMinWifi(wifi.optInt("min", -1));
            n.setMaxWifi(wifi.optInt("max", -1));
        }
        return n;
    }
}
