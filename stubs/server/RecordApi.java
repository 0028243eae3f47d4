package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend server stand-in: health files (/uc/hadlrecord/*). A file holds basic
 * information, questionnaire answers (types 1-17) and comments (types 1-3). There are no doctors
 * here: submitting a file assesses it at once, giving an assessment record whose report page
 * (/doc/report/ID.html) Pages makes from the file.
 */
final class RecordApi extends Api {

	/** saveInfo parameter -> field of S_healthFile */
	private static final String[][] FIELDS = { { "name", "name" }, { "sex", "sex" }, { "birthDate", "birthDate" },
			{ "heigth", "heigth" }, { "weight", "weight" }, { "maritalStatus", "maritalStatus" },
			{ "peh", "physicalExaminationHabits" }, { "pep", "physicalExaminationPeriod" }, { "jobType", "jobType" },
			{ "workingHours", "workingHours" } };

	RecordApi(Store db) {
		super(db);
	}

	@Override
	Reply handle(Req r) {
		if (!r.path.startsWith("/uc/hadlrecord/"))
			return null;
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		String action = r.path.substring("/uc/hadlrecord/".length());
		if (action.equals("queryList"))
			return ok(r, "list", db.where("healthFiles", "createUid", n(u, "uid")));
		if (action.equals("saveInfo"))
			return save(r, u);
		Map<String, Object> file = file(u, r.any("id", "hadlRecordId"));
		if (file == null)
			return fail("404", "档案不存在");
		switch (action) {
		case "queryById": return ok(r, "entity", file);
		case "submitHadlRecord": return submit(r, u, file);
		case "queryHrdListByHadlRecordId": return ok(r, "list", db.where("healthAnswers", "hadlRecordId", file.get("id")));
		case "queryHreListByHadlRecordId": return ok(r, "list", db.where("healthComments", "hadlRecordId", file.get("id")));
		case "queryHrerListByRecordId": return ok(r, "list", db.where("assessments", "hadlthrecordId", file.get("id")));
		default: return null;
		}
	}

	private Map<String, Object> file(Map<String, Object> u, String id) {
		Map<String, Object> f = db.find("healthFiles", "id", id);
		return f != null && n(f, "createUid") == n(u, "uid") ? f : null;
	}

	/** Creates a file (no id, or a bare id) or changes the named one. */
	private Reply save(Req r, Map<String, Object> u) {
		if (r.p("name").isEmpty() || r.num("birthDate", 0) <= 0)
			return fail("400", "请填写姓名和出生日期");
		Map<String, Object> f;
		if (r.p("id").isEmpty() || r.p("id").equals("null")) {
			f = db.insert("healthFiles", Store.row("id", db.nextId(), "createUid", n(u, "uid"), "createTime", System.currentTimeMillis(),
					"status", 0L, "comment", ""));
		} else {
			f = file(u, r.p("id"));
			if (f == null)
				return fail("404", "档案不存在");
		}
		for (String[] k : FIELDS) {
			if (k[0].equals("name"))
				f.put(k[1], r.p(k[0]));
			else if (k[0].equals("heigth") || k[0].equals("weight"))
				f.put(k[1], toDouble(r.p(k[0]), 0));
			else
				f.put(k[1], r.num(k[0], 0));
		}
		f.put("modifyUid", n(u, "uid"));
		return ok(r, "id", f.get("id"), "entity", f);
	}

	/** Stores the answers (hrds) and comments (hres), then assesses the file. */
	@SuppressWarnings("unchecked")
	private Reply submit(Req r, Map<String, Object> u, Map<String, Object> file) {
		List<Object> answers, comments;
		try {
			answers = (List<Object>) Json.parse(r.p("hrds").isEmpty() ? "[]" : r.p("hrds"));
			comments = (List<Object>) Json.parse(r.p("hres").isEmpty() ? "[]" : r.p("hres"));
		} catch (RuntimeException e) {
			return fail("400", "档案内容格式错误");
		}
		if (answers.isEmpty())
			return fail("400", "请填写生活习惯");
		long assessId = db.nextId();
		replace("healthAnswers", file, answers, "value", u, assessId);
		replace("healthComments", file, comments, "comment", u, assessId);
		file.put("status", 2L);
		db.insert("assessments", Store.row("id", assessId, "hadlthrecordId", file.get("id"), "status", 2L,
				"createTime", now(), "documentPath", "/report/" + assessId + ".html", "comment", s(file, "name") + "的健康评估报告",
				"createUid", n(u, "uid"), "modifyTime", 0L, "modifyUid", 0L));
		return ok(r, "assessId", assessId);
	}

	@SuppressWarnings("unchecked")
	private void replace(String table, Map<String, Object> file, List<Object> rows, String key, Map<String, Object> u, long assessId) {
		db.t(table).removeAll(db.where(table, "hadlRecordId", file.get("id")));
		for (Object o : rows) {
			Map<String, Object> in = (Map<String, Object>) o;
			db.insert(table, Store.row("id", db.nextId(), "hadlRecordId", file.get("id"), "type", n(in, "type"),
					"value", key.equals("value") ? s(in, "value") : "", "comment", key.equals("comment") ? s(in, "comment") : "",
					"hadlRecordEvaluateRecordId", assessId, "createTime", System.currentTimeMillis(), "createUid", n(u, "uid")));
		}
	}

}
