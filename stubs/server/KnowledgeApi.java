package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend server stand-in: the disease and medicine knowledge base (/ask/Category/,
 * /DataCenter/Disease/*, /DataCenter/Medicine/*). Replies carry no envelope: bare objects, bare
 * arrays, or a page {Page, Keyword, listtype, Count, ID, Size, List}.
 */
final class KnowledgeApi extends Api {

	KnowledgeApi(Store db) {
		super(db);
	}

	@Override
	Reply handle(Req r) {
		String path = r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
		if (path.equals("/ask/Category"))
			return Reply.json(db.t("departments"));
		if (path.equals("/DataCenter/Disease/_search"))
			return search(r);
		if (path.equals("/DataCenter/Disease/_get"))
			return bare(db.find("diseases", "Id", r.p("id")), "symptoms", "DepartmentId", "Alias", "Introduce", "attention", "image");
		if (path.equals("/DataCenter/Disease/_symptom"))
			return symptomsOf(r);
		if (path.equals("/DataCenter/Disease/_getsymptom"))
			return bare(db.find("symptoms", "Id", r.p("id")));
		if (path.startsWith("/DataCenter/Medicine/_get/"))
			return medicine(r, db.find("medicines", "Id", path.substring("/DataCenter/Medicine/_get/".length())));
		if (path.startsWith("/DataCenter/Medicine/_disease/"))
			return diseasesOfMedicine(path.substring("/DataCenter/Medicine/_disease/".length()));
		return null;
	}

	private static Reply bare(Map<String, Object> row, String... drop) {
		return row == null ? Reply.notFound() : Reply.json(without(row, drop));
	}

	/** The medicine, its image as an absolute address on this server. */
	private static Reply medicine(Req r, Map<String, Object> m) {
		if (m == null)
			return Reply.notFound();
		Map<String, Object> out = without(m, "classIds", "diseaseIds");
		out.put("ImgSrc", r.root + "/img" + s(m, "ImgSrc"));
		return Reply.json(out);
	}

	/** A disease as a list row (S_SaosonDiseaseData). */
	private static Map<String, Object> row(Map<String, Object> d) {
		return Store.row("Id", n(d, "Id"), "Name", s(d, "Name"), "Alias", s(d, "Alias"), "Introduce", s(d, "Introduce"),
				"Remark", s(d, "DepartmentName"), "userId", 0L);
	}

	private static Reply pageList(Req r, String listtype, long id, List<Object> all, long page, long size) {
		List<Object> rows = page(all, page, size);
		// A page past the end has no list at all, which the app reads as the end of paging.
		return Reply.json(Store.row("Page", String.valueOf(page), "Keyword", r.p("keyword"), "listtype", listtype, "Count", (long) all.size(),
				"ID", id, "Size", size, "List", rows.isEmpty() ? null : rows));
	}

	/** Department ids at and under id. */
	private List<String> departmentTree(String id) {
		List<String> ids = new ArrayList<String>();
		ids.add(id);
		for (int k = 0; k < ids.size(); k++)
			for (Map<String, Object> d : db.where("departments", "ParentID", ids.get(k)))
				ids.add(s(d, "CategoryId"));
		return ids;
	}

	/**
	 * listtype position: diseases of a body part or a department named by keyword; so: keyword
	 * search; cabout: diseases of department id (0 = all) by attention; analyse: the symptoms
	 * similar to symptom id.
	 */
	private Reply search(Req r) {
		String type = r.p("listtype"), keyword = r.p("keyword");
		long page = r.num("Page", r.num("page", 1)), size = r.num("Size", r.num("size", 20));
		if (type.equals("analyse"))
			return pageList(r, type, r.num("id", 0), similarSymptoms(r.p("id")), page, size);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		List<String> depts = departmentTree(r.p("id"));
		for (Map<String, Object> d : db.t("diseases")) {
			boolean hit;
			switch (type) {
			case "position":
				hit = !keyword.isEmpty() && (("," + s(d, "Position") + ",").contains("," + keyword + ",") || s(d, "DepartmentName").equals(keyword));
				break;
			case "so":
				hit = !keyword.isEmpty() && (s(d, "Name").contains(keyword) || s(d, "Alias").contains(keyword) || s(d, "SymptomIntro").contains(keyword) || s(d, "Introduce").contains(keyword));
				break;
			case "cabout":
				hit = r.num("id", 0) == 0 || depts.contains(s(d, "DepartmentId"));
				break;
			default:
				hit = false;
			}
			if (hit)
				found.add(d);
		}
		if (type.equals("cabout"))
			sortDescending(found, "attention");
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> d : found)
			rows.add(row(d));
		return pageList(r, type, r.num("id", 0), rows, page, size);
	}

	/** Symptoms that share a disease with symptom id, those sharing the most first (S_symIntroductionData). */
	private List<Object> similarSymptoms(String id) {
		final Map<Object, Integer> shared = new LinkedHashMap<Object, Integer>();
		for (Map<String, Object> d : db.t("diseases")) {
			List<?> symptoms = (List<?>) d.get("symptoms");
			boolean has = false;
			for (Object sid : symptoms)
				has |= Store.same(sid, id);
			if (has)
				for (Object sid : symptoms)
					if (!Store.same(sid, id))
						shared.put(sid, shared.containsKey(sid) ? shared.get(sid) + 1 : 1);
		}
		List<Object> ids = new ArrayList<Object>(shared.keySet());
		Collections.sort(ids, new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				return shared.get(b) - shared.get(a);
			}
		});
		List<Object> rows = new ArrayList<Object>();
		for (Object sid : ids) {
			Map<String, Object> sy = db.find("symptoms", "Id", sid);
			if (sy != null)
				rows.add(Store.row("Id", n(sy, "Id"), "Name", s(sy, "Name"), "DepartmentName",
						s(db.find("departments", "CategoryId", sy.get("CategoryId")), "Name"), "Introduction", s(sy, "Introduction")));
		}
		return rows;
	}

	private Reply symptomsOf(Req r) {
		Map<String, Object> d = db.find("diseases", "Id", r.p("id"));
		List<Object> rows = new ArrayList<Object>();
		if (d != null)
			for (Object id : (List<?>) d.get("symptoms")) {
				Map<String, Object> sy = db.find("symptoms", "Id", id);
				if (sy != null)
					rows.add(Store.row("Id", n(sy, "Id"), "Name", s(sy, "Name"), "Alias", "", "Introduce", s(sy, "Introduction"),
							"Remark", "", "userId", 0L));
			}
		return pageList(r, "symptom", r.num("id", 0), rows, r.num("page", 1), r.num("size", 100));
	}

	private Reply diseasesOfMedicine(String id) {
		Map<String, Object> m = db.find("medicines", "Id", id);
		List<Object> l = new ArrayList<Object>();
		if (m != null)
			for (Object did : (List<?>) m.get("diseaseIds")) {
				Map<String, Object> d = db.find("diseases", "Id", did);
				if (d != null)
					l.add(Store.row("MedicineId", n(m, "Id"), "DiseaseId", n(d, "Id"), "DiseaseName", s(d, "Name")));
			}
		return Reply.json(l);
	}
}
