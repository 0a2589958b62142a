// Stand-in for the app's voice server (the voice library API that com.belvovia.soundtouch.api.ApiRetrofit
// calls). JDK only: answers the three JSON calls from voiceserver/voices.txt on the class path, computing
// each answer from the request, and serves every voice as a short generated WAV tone and every category
// cover as a solid-colour PNG.
// Alone: java -cp <classes> voiceserver.VoiceServer [port]  (no port or 0: a free port).
package voiceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class VoiceServer {

    /** Voices per page of getVoiceDetails; a page past the last answers voices null. */
    public static final int PAGE_SIZE = 10;

    private final Map<Integer, String> labels = new LinkedHashMap<>();
    /** docid -> {lid, cvname, nickname, colour} */
    private final Map<Integer, String[]> categories = new LinkedHashMap<>();
    private final Map<Integer, String[]> voices = new LinkedHashMap<>();
    private HttpServer server;

    public VoiceServer start(int port) throws IOException {
        InputStream in = VoiceServer.class.getResourceAsStream("/voiceserver/voices.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            String[] f = line.split("\t");
            if (line.startsWith("L\t")) {
                labels.put(Integer.parseInt(f[1]), f[2]);
            } else if (line.startsWith("C\t")) {
                categories.put(Integer.parseInt(f[1]), new String[]{f[2], f[3], f[4], f[5]});
            } else if (line.startsWith("V\t")) {
                voices.put(Integer.parseInt(f[1]), f[2].split("\\|"));
            }
        }
        reader.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        VoiceServer voiceServer = new VoiceServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("voice server at http://127.0.0.1:" + voiceServer.port() + "/"
                + " (app setting: -Dvoicebag.server=http://127.0.0.1:" + voiceServer.port() + "/)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        String json = null;
        byte[] out = null;
        if (path.equals("/voicetype")) {
            json = "{\"labels\":" + labelsJson() + ",\"content\":" + contentJson(number(body, "lid"), base) + "}";
        } else if (path.equals("/voicetype/lid")) {
            json = "{\"content\":" + contentJson(number(body, "lid"), base) + "}";
        } else if (path.equals("/voicedetails")) {
            json = detailsJson(number(body, "docid"), number(body, "pageindex"), base);
        } else if (path.matches("/audio/\\d+\\.wav")) {
            int vid = Integer.parseInt(path.replaceAll("\\D", ""));
            String[] names = voices.get(vid / 100);
            if (names != null && vid % 100 >= 1 && vid % 100 <= names.length) {
                out = wav(vid);
                type = "audio/wav";
            }
        } else if (path.matches("/cover/\\d+\\.png")) {
            String[] category = categories.get(Integer.parseInt(path.replaceAll("\\D", "")));
            if (category != null) {
                out = png(Color.decode(category[3]));
                type = "image/png";
            }
        }
        if (json != null) {
            out = json.getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }
        exchange.close();
    }

    private String labelsJson() {
        StringBuilder sb = new StringBuilder("[");
        for (Map.Entry<Integer, String> label : labels.entrySet()) {
            sb.append(sb.length() > 1 ? "," : "").append("{\"lid\":").append(label.getKey())
                    .append(",\"label\":").append(quote(label.getValue())).append("}");
        }
        return sb.append("]").toString();
    }

    /** The categories of label lid; lid 0 (not given) gives all of them. */
    private String contentJson(int lid, String base) {
        StringBuilder sb = new StringBuilder("[");
        for (int docid : categories.keySet()) {
            if (lid == 0 || Integer.parseInt(categories.get(docid)[0]) == lid) {
                sb.append(sb.length() > 1 ? "," : "").append(categoryJson(docid, base));
            }
        }
        return sb.append("]").toString();
    }

    private String categoryJson(int docid, String base) {
        String[] c = categories.get(docid);
        return "{\"docid\":" + docid + ",\"titlecover\":" + quote(base + "cover/" + docid + ".png")
                + ",\"nickname\":" + quote(c[2]) + ",\"label\":" + quote(labels.get(Integer.parseInt(c[0])))
                + ",\"lid\":" + c[0] + ",\"cvname\":" + quote(c[1]) + "}";
    }

    /** Null (404) for an unknown docid; voices null for a page past the last. */
    private String detailsJson(int docid, int page, String base) {
        if (!categories.containsKey(docid)) {
            return null;
        }
        String[] names = voices.get(docid);
        int from = page * PAGE_SIZE;
        String list = "null";
        if (page >= 0 && names != null && from < names.length) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = from; i < Math.min(from + PAGE_SIZE, names.length); i++) {
                int vid = docid * 100 + i + 1;
                sb.append(i > from ? "," : "").append("{\"Vid\":").append(vid)
                        .append(",\"voicename\":").append(quote(names[i]))
                        .append(",\"voiceurl\":").append(quote(base + "audio/" + vid + ".wav"))
                        .append(",\"vocietype\":0}");
            }
            list = sb.append("]").toString();
        }
        return "{\"category\":" + categoryJson(docid, base) + ",\"voices\":" + list + "}";
    }

    /** A value of the request body: {"name":123,...}; 0 when absent. */
    private static int number(String body, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(-?\\d+)").matcher(body);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Half a second of a sine tone (8 kHz, 8-bit mono PCM), its pitch set by the vid. */
    private static byte[] wav(int vid) {
        int rate = 8000, n = rate / 2;
        double hz = 300 + (vid % 50) * 15;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, 36 + n, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        le(out, 16, 4);
        le(out, 1, 2);          // PCM
        le(out, 1, 2);          // mono
        le(out, rate, 4);
        le(out, rate, 4);       // bytes per second
        le(out, 1, 2);          // block align
        le(out, 8, 2);          // bits per sample
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write(128 + (int) (90 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
