// Stands in for the usage-report server (jdma) and the shop server's upload/download and after-sale
// shipping API (part of the backend replacement, see Routes): the jdma strategy and report endpoint,
// the operation-log upload, an invoice's detail with its PDFs, the return shipping of an after-sale,
// and the crash server Bugly uploads to.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

final class ReportRoutes {

    private ReportRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        // The jdma SDK posts its strategy fetch (a form) and its reports (JSON) to one address.
        b.route("POST", "/jdma", Wrap.RAW, r -> r.body.startsWith("os=") ? strategy(s, r) : report(s, r));
        b.route("POST", "/user/analyze/upload", Wrap.AUTO, r -> analyzeUpload(s, r));
        b.route("GET", "/invoice/detail", Wrap.AUTO, r -> invoiceDetail(s, r, b.baseUrl()));
        b.route("GET", "/invoice/pdf/{sn}_{n}.pdf", Wrap.FILE, r -> invoicePdf(s, r.param("sn"), r.intParam("n", 0)));
        b.route("POST", "/sale/shipping", Wrap.AUTO, r -> saveShipping(s, r));
        // Bugly's uploads (its settings point its server here): kept with their app id and size, not decoded.
        b.route("POST", "/bugly", Wrap.RAW, r -> {
            JsonObject upload = new JsonObject();
            upload.addProperty("aid", r.param("aid"));
            upload.addProperty("size", r.body.length());
            s.list("crashUploads").add(upload);
            return new JsonObject();
        });
    }

    /** The reporting strategy for a known site. */
    static JsonObject strategy(State s, Request r) {
        knownSite(s, r.param("item"));
        return s.object("jdmaStrategy");
    }

    /** Keeps a report (common info and its events under "data") from a known site; {"c":"0"} is the SDK's success. */
    static JsonObject report(State s, Request r) {
        knownSite(s, r.headers.get("jd-std"));
        JsonObject report;
        try {
            report = new JsonParser().parse(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "报文无法解析");
        }
        if (!report.has("data") || !report.get("data").isJsonArray()) {
            throw new Failure(400, "报文缺少数据");
        }
        s.list("reports").add(report);
        JsonObject ok = new JsonObject();
        ok.addProperty("c", "0");
        return ok;
    }

    static void knownSite(State s, String site) {
        for (JsonElement e : s.list("jdmaSites")) {
            if (e.getAsString().equals(site)) {
                return;
            }
        }
        throw new Failure(403, "未知站点");
    }

    /** The operation logs of an UploadLogService batch (a JSON list in "log"), kept in order. */
    static String analyzeUpload(State s, Request r) {
        JsonObject params = r.json();
        JsonElement logs = params.has("log") && !params.get("log").isJsonNull()
                ? new JsonParser().parse(params.get("log").getAsString()) : null;
        if (logs == null || !logs.isJsonArray() || logs.getAsJsonArray().size() == 0) {
            throw new Failure(400, "日志为空");
        }
        s.list("operationLogs").addAll(logs.getAsJsonArray());
        return "";
    }

    /** The signed-in user's invoice, with the addresses of its electronic PDFs on this server. */
    static JsonObject invoiceDetail(State s, Request r, String baseUrl) {
        AccountRoutes.signedIn(s, r);
        JsonObject invoice = s.find("invoices", "invoiceSn", r.param("invoiceSn"));
        if (invoice == null) {
            throw new Failure(404, "发票不存在");
        }
        JsonObject detail = invoice.deepCopy();
        JsonArray urls = new JsonArray();
        for (int i = 1; i <= invoice.get("pdfCount").getAsInt(); i++) {
            urls.add(baseUrl + "/invoice/pdf/" + invoice.get("invoiceSn").getAsString() + "_" + i + ".pdf");
        }
        detail.add("electricInvoiceUrlList", urls);
        return detail;
    }

    /** Page n of an invoice as a one-page PDF naming it. */
    static byte[] invoicePdf(State s, String sn, int n) {
        JsonObject invoice = s.find("invoices", "invoiceSn", sn);
        if (invoice == null || n < 1 || n > invoice.get("pdfCount").getAsInt()) {
            throw new Failure(404, "发票文件不存在");
        }
        String text = "BT /F1 14 Tf 20 100 Td (Invoice " + sn + " " + n + " / order " + invoice.get("orderSn").getAsString() + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The carrier and tracking number the user sends the returned goods of an after-sale with. */
    static JsonObject saveShipping(State s, Request r) {
        AccountRoutes.signedIn(s, r);
        JsonObject submit = r.json();
        JsonObject sale = submit.has("billNo") ? s.find("sales", "billNo", submit.get("billNo").getAsString()) : null;
        if (sale == null) {
            throw new Failure(404, "售后单不存在");
        }
        String company = submit.has("shippingCompany") ? submit.get("shippingCompany").getAsString().trim() : "";
        String code = submit.has("shippingCode") ? submit.get("shippingCode").getAsString().trim() : "";
        if (company.isEmpty() || code.isEmpty()) {
            throw new Failure(400, "请填写物流公司和物流单号");
        }
        sale.addProperty("shippingCompany", company);
        sale.addProperty("shippingCode", code);
        sale.addProperty("isShowShippingButton", false);
        if (sale.get("saleStatus").getAsInt() == 2) { // 待退货: the goods are on their way back
            sale.addProperty("saleStatus", 4);
            sale.addProperty("saleStatusInfo", "退货中");
        }
        return sale;
    }
}
