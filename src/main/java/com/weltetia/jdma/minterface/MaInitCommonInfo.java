package com.weltetia.jdma.minterface;

/** What the app tells the SDK at init; these fields go out with every report. */
public class MaInitCommonInfo {
    public String site_id;
    public String app_device;
    public String appv;
    public String channel;
    public String guid;
    public String build;
    /** 1: report bodies are compressed and encoded. */
    public int zipFlag;
    /** Where reports and the reporting strategy are sent (host[:port][/path], no scheme). */
    public DomainInterface domainInterface;

    public interface DomainInterface {
        String getStrategyDomain();

        String getReportDomain();
    }
}
