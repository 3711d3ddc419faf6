// Stand-in for Bugly Beta (com.tencent.bugly:crashreport_upgrade). The served Beta.installTinker
// drives the Tinker patch library (com.tencent.tinker.lib.*), which no registry serves, so no patch
// can be installed here; the crash report itself is the served com.tencent.bugly:crashreport.
package com.tencent.bugly.beta;

public class Beta {

    public static void installTinker(Object applicationLike) {
    }
}
