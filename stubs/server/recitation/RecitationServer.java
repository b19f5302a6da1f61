package recitation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the recitation server, on this machine: GET /tracks serves the track list feed
 * (a JSON array of [title, url, type, size, catID], the 114 suras as category 1: name, مكية or
 * مدنية, ayat count) and GET /NNN.mp3 the audio of each listed sura, a short silent placeholder.
 * Start it with: java stubs/server/recitation/RecitationServer.java [port] (8177 by default, the port of the
 * app's tracks_url).
 */
public class RecitationServer {

	static final String NAMES = "الفاتحة,البقرة,آل عمران,النساء,المائدة,الأنعام,الأعراف,الأنفال,التوبة,يونس,هود,يوسف,"
			+ "الرعد,إبراهيم,الحجر,النحل,الإسراء,الكهف,مريم,طه,الأنبياء,الحج,المؤمنون,النور,الفرقان,الشعراء,النمل,"
			+ "القصص,العنكبوت,الروم,لقمان,السجدة,الأحزاب,سبأ,فاطر,يس,الصافات,ص,الزمر,غافر,فصلت,الشورى,الزخرف,"
			+ "الدخان,الجاثية,الأحقاف,محمد,الفتح,الحجرات,ق,الذاريات,الطور,النجم,القمر,الرحمن,الواقعة,الحديد,"
			+ "المجادلة,الحشر,الممتحنة,الصف,الجمعة,المنافقون,التغابن,الطلاق,التحريم,الملك,القلم,الحاقة,المعارج,"
			+ "نوح,الجن,المزمل,المدثر,القيامة,الإنسان,المرسلات,النبأ,النازعات,عبس,التكوير,الانفطار,المطففين,"
			+ "الانشقاق,البروج,الطارق,الأعلى,الغاشية,الفجر,البلد,الشمس,الليل,الضحى,الشرح,التين,العلق,القدر,"
			+ "البينة,الزلزلة,العاديات,القارعة,التكاثر,العصر,الهمزة,الفيل,قريش,الماعون,الكوثر,الكافرون,النصر,"
			+ "المسد,الإخلاص,الفلق,الناس";
	static final int[] AYAT = { 7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110,
			98, 135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85, 54, 53, 89, 59,
			37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28,
			28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8,
			11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6 };
	static final List<Integer> MADANI = Arrays.asList(2, 3, 4, 5, 8, 9, 13, 22, 24, 33, 47, 48, 49, 55, 57, 58, 59,
			60, 61, 62, 63, 64, 65, 66, 76, 98, 99, 110);

	/** The 114 suras, each {name, type, ayat count}. */
	public static String[][] suras() {
		String[] names = NAMES.split(",");
		String[][] suras = new String[names.length][];
		for (int i = 0; i < names.length; i++) {
			suras[i] = new String[] { names[i], MADANI.contains(i + 1) ? "مدنية" : "مكية", String.valueOf(AYAT[i]) };
		}
		return suras;
	}

	/** Serves the given suras, each {name, type, ayat count}, on 127.0.0.1:port. */
	public static HttpServer start(int port, String[][] suras) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			int sura = path.matches("/\\d{3}\\.mp3") ? Integer.parseInt(path.substring(1, 4)) : 0;
			if (path.equals("/tracks")) {
				String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
				StringBuilder feed = new StringBuilder("[");
				for (int i = 0; i < suras.length; i++) {
					feed.append(i == 0 ? "" : ",").append("[\"").append(suras[i][0]).append("\",\"").append(base)
							.append(String.format("%03d.mp3", i + 1)).append("\",\"").append(suras[i][1])
							.append("\",\"").append(suras[i][2]).append("\",1]");
				}
				send(exchange, "application/json; charset=utf-8", feed.append("]").toString().getBytes(StandardCharsets.UTF_8));
			} else if (sura >= 1 && sura <= suras.length) {
				send(exchange, "audio/mpeg", silence());
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	/** One second of silent MPEG-1 Layer III: frames of 128 kbit/s at 44.1 kHz, all data zero. */
	public static byte[] silence() {
		byte[] audio = new byte[38 * 417];
		for (int frame = 0; frame < audio.length; frame += 417) {
			audio[frame] = (byte) 0xFF;
			audio[frame + 1] = (byte) 0xFB;
			audio[frame + 2] = (byte) 0x90;
			audio[frame + 3] = (byte) 0x64;
		}
		return audio;
	}

	private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8177;
		start(port, suras());
		System.out.println("Recitation server on http://127.0.0.1:" + port + "/tracks");
	}
}
