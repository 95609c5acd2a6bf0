/* Backend replacement: media made on request: article voices and movies (WAV tones timed like the timelines), images (PNG). */
package backend;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MediaRoutes {
    static final int RATE = 8000;
    private final NewsRoutes news;
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    MediaRoutes(NewsRoutes news) {
        this.news = news;
    }

    /** Durations (s) of an article's sentences, title first, at a voice's pace. */
    static double[] segments(List<NewsRoutes.Para> paras, double pace) {
        List<Double> out = new ArrayList<>();
        for (NewsRoutes.Para p : paras) {
            for (String segment : p.timeline(pace).split("\\|")) {
                out.add(Double.parseDouble(segment.split(",")[1]));
            }
        }
        return out.stream().mapToDouble(Double::doubleValue).toArray();
    }

    /** A 16-bit mono PCM WAV: one soft tone per segment (pitch alternating), each ending in a short silence. */
    static byte[] wav(double[] seconds, double hz) {
        int total = 0;
        for (double s : seconds) {
            total += (int) Math.round(s * RATE);
        }
        byte[] out = new byte[44 + total * 2];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(out).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + total * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(total * 2);
        for (int i = 0; i < seconds.length; i++) {
            int n = (int) Math.round(seconds[i] * RATE);
            int tone = Math.max(0, n - RATE / 8);
            double f = i % 2 == 0 ? hz : hz * 1.25;
            for (int k = 0; k < n; k++) {
                b.putShort((short) (k < tone ? Math.sin(2 * Math.PI * f * k / RATE) * 3000 : 0));
            }
        }
        return out;
    }

    /** A small square PNG in a colour taken from the name. */
    static byte[] png(String name) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        g.setColor(color);
        g.fillRect(0, 0, 96, 96);
        g.setColor(color.darker());
        g.fillOval(24, 24, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    void register(BackendServer server) {
        server.route("GET", "media/voice/(\\w+)-(\\w+)\\.wav", r -> {
            NewsRoutes.Article a = news.find(r.group(1));
            double[] voice = DetailRoutes.VOICES.get(r.group(2));
            if (a == null || voice == null) {
                return BackendServer.error(404, 404);
            }
            List<NewsRoutes.Para> paras = new ArrayList<>();
            paras.add(a.title);
            paras.addAll(a.paragraphs);
            byte[] body = cache.computeIfAbsent(r.group(1) + "/" + r.group(2), k -> wav(segments(paras, voice[0]), voice[1]));
            return BackendServer.bytes(body, "audio/wav");
        });
        server.route("GET", "media/movie/([^/]+)\\.wav", r -> news.find(r.group(1)) == null ? BackendServer.error(404, 404)
                : BackendServer.bytes(cache.computeIfAbsent("movie", k -> wav(new double[]{1.5, 1.5, 1.5}, 330)), "audio/wav"));
        server.route("GET", "media/image/([\\w-]+)\\.png",
                r -> BackendServer.bytes(cache.computeIfAbsent("png/" + r.group(1), k -> png(r.group(1))), "image/png"));
    }
}
