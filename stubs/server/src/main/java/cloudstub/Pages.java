// Stand-in for the cloud server, used for running and testing the app (not the real server).
package cloudstub;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What the app fetches with GET: the agreement PDFs (agreements/license/&lt;lang&gt;.pdf and
 * agreements/privacy/&lt;lang&gt;.pdf, after the app's licence_agreement_url and privacy_policy_url)
 * and plain pages for the WebView links (manuals/..., developers/...). The PDFs are one-page
 * documents written here; their text only names the document and the language.
 */
final class Pages {

    private Pages() {
    }

    static boolean serves(String path) {
        return path.matches("agreements/(license|privacy)/[a-z]+\\.pdf") || path.startsWith("manuals/")
                || path.startsWith("developers/");
    }

    static void respond(HttpExchange ex, String path) throws IOException {
        byte[] body;
        String type;
        if (path.startsWith("agreements/")) {
            String[] parts = path.split("/");
            String lang = parts[2].substring(0, parts[2].length() - ".pdf".length());
            String title = "license".equals(parts[1]) ? "License agreement" : "Privacy policy";
            body = pdf(title + " (" + lang + ")");
            type = "application/pdf";
        } else {
            body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head>"
                    + "<body><h1>" + path + "</h1><p>Page of the stand-in server.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A one-page A4 PDF 1.4 showing one line of ASCII text in Helvetica. */
    static byte[] pdf(String text) {
        String escaped = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 18 Tf 72 770 Td (" + escaped + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder sb = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            sb.append(String.format("%010d 00000 n \n", offset));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, sb.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }
}
