package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Part of the backend server stand-in: the web pages the app opens in its WebViews (/res/*.html,
 * /doc/*), made as plain HTML from the server's data, the update download (/res/*.apk) and the
 * images (/img/*), each a plain placeholder PNG of one solid colour taken from its path.
 */
final class Pages extends Api {

	/** Health-file answer types 1-17 and comment types 1-3, as the report names them. */
	private static final String[] ANSWER_NAMES = { "", "饮食偏好", "规律进餐", "进餐时间", "睡眠习惯", "就寝时间", "睡眠时长", "睡眠质量",
			"药物过敏", "其他过敏", "家族病史", "既往病史", "情绪", "工作压力", "与人交流", "自信", "生活满意度", "健康自评" };
	private static final String[] COMMENT_NAMES = { "", "过敏史补充", "家族病史补充", "既往病史补充" };

	Pages(Store db) {
		super(db);
	}

	@Override
	Reply handle(Req r) {
		String p = r.path;
		if (p.startsWith("/img/"))
			return Reply.png(png(p));
		// The body is a short UTF-8 text, not an Android package, even though the content type
		// names one, so an installer cannot open it.
		if (p.startsWith("/res/") && p.endsWith(".apk"))
			return new Reply(200, "application/vnd.android.package-archive", ("placeholder package " + s(db.version, "versionNo")).getBytes(StandardCharsets.UTF_8));
		switch (p) {
		case "/res/product.html": return product(db.find("products", "id", r.p("id")));
		case "/res/article.html": return article(db.find("articles", "id", r.p("id")));
		case "/res/dish.html": return dish(db.find("dishes", "id", r.p("id")));
		case "/res/disease.html": return disease(db.find("diseases", "Id", r.p("id")));
		case "/res/symptom.html": return symptom(db.find("symptoms", "Id", r.p("id")));
		case "/res/medicine.html": return medicine(db.find("medicines", "Id", r.p("id")));
		case "/res/plan/planDetails.html": return plan(db.find("plans", "id", r.p("id")), 0);
		case "/res/plan/daily.html": return plan(db.find("plans", "id", r.p("healthPlanId")), r.num("cycleWhere", 1));
		case "/res/download.html":
			return page("下载安康助手", p("当前版本 " + s(db.version, "versionNo")) + "<p><a href=\"" + r.root + "/res/" + s(db.version, "file") + "\">下载安装包</a></p>");
		case "/res/index.html":
			return page("安康助手", p(s(db.system, "massge")) + p("客服电话：" + s(db.system, "clientPhone")));
		default:
		}
		if (p.startsWith("/doc/declaration/"))
			return declaration(db.find("products", "insuranceDeclaration", p.substring("/doc".length())));
		if (p.startsWith("/doc/report/"))
			return report(db.find("assessments", "documentPath", p.substring("/doc".length())));
		return null;
	}

	private static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String p(String text) {
		return "<p>" + esc(text) + "</p>";
	}

	private static String section(String title, String text) {
		return text.isEmpty() ? "" : "<h3>" + esc(title) + "</h3>" + p(text);
	}

	private static String img(String path) {
		return path.isEmpty() ? "" : "<img src=\"/img" + (path.startsWith("/") ? "" : "/") + esc(path) + "\" style=\"width:100%\">";
	}

	private static Reply page(String title, String body) {
		return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body style=\"font-family:sans-serif;padding:8px\"><h2>" + esc(title) + "</h2>"
				+ body + "</body></html>");
	}

	private static Reply missing() {
		return new Reply(404, "text/html; charset=utf-8", "<html><body><p>内容不存在</p></body></html>".getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private Reply product(Map<String, Object> pr) {
		if (pr == null)
			return missing();
		StringBuilder b = new StringBuilder(img(s(pr, "image")) + p(s(pr, "description")) + p("价格：" + s(pr, "price") + " 元起"));
		b.append("<h3>保费表</h3><table border=\"1\" cellspacing=\"0\"><tr><th>年龄</th><th>保费</th><th>保额</th><th>限购</th></tr>");
		for (Map<String, Object> d : (List<Map<String, Object>>) pr.get("details"))
			b.append("<tr><td>" + esc(s(d, "insuredAgeLimit")) + "</td><td>" + s(d, "price") + "</td><td>" + s(d, "amount") + "</td><td>" + s(d, "maxNumber") + "</td></tr>");
		b.append("</table><h3>保障责任</h3>");
		for (Map<String, Object> c : (List<Map<String, Object>>) ((Map<String, Object>) pr.get("coverage")).get("responsibility"))
			b.append(p(s(c, "responsibility") + "：" + s(c, "amount") + " 万元"));
		return page(s(pr, "name"), b.toString());
	}

	@SuppressWarnings("unchecked")
	private Reply declaration(Map<String, Object> pr) {
		if (pr == null)
			return missing();
		StringBuilder b = new StringBuilder(p("投保人应如实告知被保险人的健康状况和职业类别。"));
		for (Map<String, Object> c : (List<Map<String, Object>>) ((Map<String, Object>) pr.get("coverage")).get("responsibility"))
			b.append(p(s(c, "responsibility") + "：保险金额 " + s(c, "amount") + " 万元"));
		b.append(p("限" + s(pr, "occupationalCategoryRestricted") + "职业类别投保。"));
		return page(s(pr, "name") + " 投保声明", b.toString());
	}

	private Reply article(Map<String, Object> a) {
		if (a == null)
			return missing();
		return page(s(a, "title"), p("来源：" + s(a, "name") + "　" + day(n(a, "createTime"))) + img(s(a, "image")) + p(s(a, "content")));
	}

	private Reply dish(Map<String, Object> d) {
		if (d == null)
			return missing();
		return page(s(d, "title"), img(s(d, "image")) + p(s(d, "description")) + section("做法", s(d, "content")));
	}

	private Reply disease(Map<String, Object> d) {
		if (d == null)
			return missing();
		return page(s(d, "Name"), p("科室：" + s(d, "DepartmentName")) + section("简介", s(d, "Introduce")) + "<h3>症状</h3>" + s(d, "SymptomIntro") + s(d, "Introduction")
				+ section("病因", s(d, "Cause")) + section("诊断", s(d, "Diagnosis")) + section("治疗", s(d, "Treatment"))
				+ section("饮食", s(d, "Diet")) + section("预防保健", s(d, "Health")));
	}

	private Reply symptom(Map<String, Object> sy) {
		if (sy == null)
			return missing();
		return page(s(sy, "Name"), section("简介", s(sy, "Introduction")) + section("诱因", s(sy, "Incentives"))
				+ section("诊断", s(sy, "Diagnosis")) + section("其他", s(sy, "Other")));
	}

	@SuppressWarnings("unchecked")
	private Reply medicine(Map<String, Object> m) {
		if (m == null)
			return missing();
		Map<String, Object> e = (Map<String, Object>) m.get("Expend");
		return page(s(m, "Name"), p("通用名：" + s(m, "NormalName") + "　" + s(m, "FactoryName")) + section("功效", s(e, "Efficacy"))
				+ section("用法用量", s(e, "YONGFYL")) + section("不良反应", s(e, "UntowardEffect")) + section("禁忌", s(e, "Contraindication"))
				+ section("注意事项", s(e, "Announcements")));
	}

	/** The plan page; day > 0 gives that day's task. */
	@SuppressWarnings("unchecked")
	private Reply plan(Map<String, Object> pl, long day) {
		if (pl == null)
			return missing();
		List<Object> days = (List<Object>) pl.get("days");
		if (day > 0) {
			if (day > days.size())
				return missing();
			return page(s(pl, "title") + " 第" + day + "天", p(String.valueOf(days.get((int) day - 1))));
		}
		StringBuilder b = new StringBuilder(img(s(pl, "image")) + p(s(pl, "description")) + section("适合人群", s(pl, "forTheCrowd"))
				+ section("预期效果", s(pl, "anticipateResult")) + "<h3>每日安排（共" + days.size() + "天）</h3><ol>");
		for (Object d : days)
			b.append("<li>" + esc(String.valueOf(d)) + "</li>");
		return page(s(pl, "title"), b.append("</ol>").toString());
	}

	/** The assessment report, made from the file's basic information, answers and comments. */
	private Reply report(Map<String, Object> a) {
		if (a == null)
			return missing();
		Map<String, Object> f = db.find("healthFiles", "id", a.get("hadlthrecordId"));
		if (f == null)
			return missing();
		StringBuilder b = new StringBuilder(p("姓名：" + s(f, "name") + "　性别：" + (n(f, "sex") == 1 ? "男" : "女") + "　出生日期：" + s(f, "birthDate")));
		double h = toDouble(s(f, "heigth"), 0) / 100, w = toDouble(s(f, "weight"), 0);
		if (h > 0 && w > 0) {
			double bmi = w / (h * h);
			b.append(p(String.format("体重指数（BMI）：%.1f，%s", bmi, bmi < 18.5 ? "偏瘦，注意营养均衡" : bmi < 24 ? "正常，请继续保持" : bmi < 28 ? "超重，建议控制饮食、增加运动" : "肥胖，建议在医生指导下减重")));
		}
		b.append("<h3>问卷回答</h3><ul>");
		int risks = 0;
		for (Map<String, Object> ans : db.where("healthAnswers", "hadlRecordId", f.get("id"))) {
			int t = (int) n(ans, "type");
			String v = s(ans, "value");
			b.append("<li>" + esc(t > 0 && t < ANSWER_NAMES.length ? ANSWER_NAMES[t] : "类型" + t) + "：" + esc(v.isEmpty() || v.equals("0") ? "无" : v) + "</li>");
			if (t >= 8 && t <= 11 && !v.isEmpty() && !v.equals("0"))
				risks++;
		}
		b.append("</ul>");
		for (Map<String, Object> c : db.where("healthComments", "hadlRecordId", f.get("id"))) {
			int t = (int) n(c, "type");
			b.append(section(t > 0 && t < COMMENT_NAMES.length ? COMMENT_NAMES[t] : "补充", s(c, "comment")));
		}
		b.append("<h3>评估意见</h3>" + p(risks == 0 ? "未填写过敏史、家族史或既往病史，请保持良好的生活习惯，定期体检。"
				: "有" + risks + "项过敏史、家族史或既往病史，建议定期复查，并在医生指导下进行健康管理。"));
		return page(s(a, "comment"), b.toString());
	}

	/** A 160x120 PNG of one colour, chosen from the path so that different images tell apart. */
	static byte[] png(String path) {
		int h = path.hashCode();
		float hue = ((h >>> 8) % 360) / 360f, sat = 0.35f + ((h & 0xff) % 30) / 100f;
		int rgb = hsb(hue, sat, 0.85f);
		int w = 160, ht = 120;
		byte[] raw = new byte[ht * (1 + w * 3)];
		for (int y = 0, k = 0; y < ht; y++) {
			raw[k++] = 0;
			for (int x = 0; x < w; x++) {
				raw[k++] = (byte) (rgb >> 16);
				raw[k++] = (byte) (rgb >> 8);
				raw[k++] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished())
			z.write(buf, 0, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) ht, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	/**
	 * The steps and rounding follow java.awt.Color.HSBtoRGB, but that method sets the top byte to
	 * 0xff and this one leaves it 0; png reads only the low three bytes.
	 */
	private static int hsb(float hue, float sat, float v) {
		float hh = (hue - (float) Math.floor(hue)) * 6f, f = hh - (float) Math.floor(hh);
		float p = v * (1 - sat), q = v * (1 - sat * f), t = v * (1 - sat * (1 - f));
		float[][] c = { { v, t, p }, { q, v, p }, { p, v, t }, { p, q, v }, { t, p, v }, { v, p, q } };
		float[] x = c[(int) hh % 6];
		return ((int) (x[0] * 255 + 0.5f) << 16) | ((int) (x[1] * 255 + 0.5f) << 8) | (int) (x[2] * 255 + 0.5f);
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		int len = data.length;
		out.write(new byte[] { (byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len }, 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, len);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c }, 0, 4);
	}
}
