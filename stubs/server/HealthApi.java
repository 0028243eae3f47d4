package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend server stand-in: the content services under /tc/health/ — articles and their
 * collect/share counters, health plans and the user's personal plans, courses, self-tests, drug
 * classes, dishes and the user's diet plans, check types and exam items.
 */
final class HealthApi extends Api {

	HealthApi(Store db) {
		super(db);
	}

	@Override
	Reply handle(Req r) {
		if (!r.path.startsWith("/tc/health/"))
			return null;
		switch (r.path.substring("/tc/health/".length())) {
		case "getStatisticsListByType":
			return ok(r, "statistics", stats(r.p("type"), r.p("beComputedId"), r.num("type", 0), r.num("beComputedId", 0)));
		case "modifyStatistics": return modifyStatistics(r);
		case "getHealthInfoList": return articles(r);
		case "getHealthPlanList": return plans(r);
		case "getPersonalPlanList": return personalPlanList(r);
		case "getHealthPlan": return withRow(r, "info", db.find("plans", "id", r.p("id")), "days");
		case "getCourseListByType":
			return ok(r, "list", page(db.where("courses", "type", r.p("type").isEmpty() ? "1" : r.p("type")), r.num("page", 1), r.num("size", 20)));
		case "takeCancelPersonalPlan": return takeCancelPlan(r);
		case "finishPersonalPlan": return finishPlan(r);
		case "getPlanDetailByHealthPlanId": return planDay(r);
		case "getTakeingPersonalPlan": return takingPlan(r);
		case "getTestList": return tests(r);
		case "getTest": return withRow(r, "info", db.find("tests", "id", r.p("id")), "isShowTop");
		case "getTestOptionListByHealthTestId": return testOptions(r);
		case "getTestDetailListByHealthTestId": return ok(r, "list", db.where("testQuestions", "healthTestId", r.p("healthTestId")));
		case "getTestLabelListByLabelIds": return testLabels(r);
		case "getDrugClassList": return ok(r, "list", page(db.where("drugClasses", "pid", r.num("id", 0)), r.num("page", 1), r.num("size", 10)));
		case "getDrugList": return drugList(r);
		case "getDietPlan": return dietPlan(r);
		case "getDishesDetailList": return dishes(r);
		case "getSecondLevalDishesTypeList": return ok(r, "list", db.t("dishTypes"));
		case "searchDishesDetailList": return searchDishes(r);
		case "modifyDietPlan": return modifyDietPlan(r);
		case "getSecondLevalCheckTypeList": return ok(r, "list", secondLevelTypes());
		case "getChildCheckTypeListByCheckTypeId":
			return ok(r, "list", r.has("checkTypeId") ? db.where("checkTypes", "pid", r.p("checkTypeId")) : db.t("checkTypes"));
		case "getChildListByCheckTypeId": return ok(r, "list", db.t("checkItems"));
		case "getCheckReadByCheckReadId": return withRow(r, "info", db.find("checkItems", "id", r.p("id")));
		default: return null;
		}
	}

	private static Reply withRow(Req r, String key, Map<String, Object> row, String... drop) {
		return row == null ? fail("404", "内容不存在") : ok(r, key, without(row, drop));
	}

	/** An article as the list screens read it (S_healthListItem). */
	static Map<String, Object> article(Map<String, Object> a) {
		return without(a, "content");
	}

	/** The app sends the new count after a collect (cid 1) or a share (cid 2). */
	private Reply modifyStatistics(Req r) {
		long qty = r.num("qty", -1);
		String cid = r.p("cid");
		if (qty < 0 || !(cid.equals("1") || cid.equals("2")) || r.p("pid").isEmpty())
			return fail("400", "参数错误");
		db.setCounter(r.p("tid"), r.p("pid"), Integer.parseInt(cid), qty);
		return ok(r);
	}

	/** Articles of one section (type 1-5), or of all sections, newest first, with their counters. */
	private Reply articles(Req r) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(r.p("type").isEmpty() ? db.t("articles") : db.where("articles", "type", r.p("type")));
		sortDescending(all, "createTime");
		List<Object> infos = new ArrayList<Object>(), statistics = new ArrayList<Object>();
		for (Map<String, Object> a : page(all, r.num("page", 1), r.num("size", 20))) {
			infos.add(article(a));
			statistics.addAll(stats(1, a.get("id"), a.get("type"), a.get("id")));
		}
		return ok(r, "infos", infos, "statistics", statistics);
	}

	private List<Map<String, Object>> activePlans(Map<String, Object> u) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		if (u != null)
			for (Map<String, Object> p : db.where("personalPlans", "uid", s(u, "uid")))
				if (n(p, "status") == 0)
					l.add(p);
		return l;
	}

	private Reply plans(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> p : page(db.where("plans", "type", r.p("type").isEmpty() ? "1" : r.p("type")), r.num("page", 1), r.num("size", 20)))
			list.add(without(p, "days"));
		return ok(r, "list", list, "personalPlans", activePlans(user(r)));
	}

	/** The user's personal plans (status 0 in progress, 1 done; any other status value means all) as plan rows. */
	private Reply personalPlanList(Req r) {
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		long status = r.num("status", -1);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> pp : db.where("personalPlans", "uid", s(u, "uid"))) {
			Map<String, Object> plan = db.find("plans", "id", pp.get("healthPlanId"));
			if (plan == null || (status >= 0 && status <= 1 && n(pp, "status") != status))
				continue;
			Map<String, Object> row = without(plan, "days");
			row.put("cycleWhere", pp.get("cycleWhere"));
			row.put("joinid", pp.get("id"));
			row.put("endtime", pp.get("endTime"));
			row.put("isjoin", 0L);
			list.add(row);
		}
		return ok(r, "list", page(list, r.num("page", 1), r.num("size", 20)));
	}

	/** id 0 joins the plan (cycleWhere 0: no day done yet), any other id ends that personal plan. */
	private Reply takeCancelPlan(Req r) {
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		Map<String, Object> plan = db.find("plans", "id", r.p("healthPlanId"));
		if (plan == null)
			return fail("404", "方案不存在");
		long id = r.num("id", 0);
		if (id == 0) {
			for (Map<String, Object> pp : activePlans(u))
				if (Store.same(pp.get("healthPlanId"), plan.get("id")))
					return ok(r, "personalPlan", pp);
			Map<String, Object> pp = db.insert("personalPlans", Store.row("id", db.nextId(), "uid", n(u, "uid"), "healthPlanId", plan.get("id"),
					"cycleWhere", 0L, "startTime", now(), "endTime", "", "status", 0L));
			plan.put("partakeQty", n(plan, "partakeQty") + 1);
			plan.put("realPartakeQty", n(plan, "realPartakeQty") + 1);
			return ok(r, "personalPlan", pp);
		}
		Map<String, Object> pp = db.find("personalPlans", "id", id);
		if (pp == null || !Store.same(pp.get("uid"), u.get("uid")))
			return fail("404", "未参加该方案");
		db.t("personalPlans").remove(pp);
		plan.put("realPartakeQty", Math.max(0, n(plan, "realPartakeQty") - 1));
		return ok(r);
	}

	/** Marks today's day done (cycleWhere = the days done so far, as the app counts them); after the last day the plan is done. */
	private Reply finishPlan(Req r) {
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		Map<String, Object> pp = db.find("personalPlans", "id", r.any("Id", "id"));
		Map<String, Object> plan = pp == null ? null : db.find("plans", "id", pp.get("healthPlanId"));
		if (plan == null || !Store.same(pp.get("uid"), u.get("uid")) || n(pp, "status") != 0)
			return fail("404", "未参加该方案");
		long day = r.num("cycleWhere", n(pp, "cycleWhere"));
		String last = String.valueOf(pp.get("endTime"));
		// one day's task a calendar day: refused when the last finish was today
		if (day != n(pp, "cycleWhere") || !last.isEmpty() && day(Long.parseLong(last)).equals(day(System.currentTimeMillis())))
			return ok(r, "result", false, "personalPlan", pp);
		pp.put("endTime", now());
		pp.put("cycleWhere", day + 1);
		if (day + 1 >= n(plan, "cycle"))
			pp.put("status", 1L);
		return ok(r, "personalPlan", pp);
	}

	private Reply planDay(Req r) {
		Map<String, Object> plan = db.find("plans", "id", r.p("healthPlanId"));
		long day = r.num("cycleWhere", 0);
		boolean exists = plan != null && day >= 1 && day <= n(plan, "cycle");
		return ok(r, "result", exists, "cycleWhere", day);
	}

	private Reply takingPlan(Req r) {
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		for (Map<String, Object> pp : activePlans(u))
			if (Store.same(pp.get("healthPlanId"), r.p("healthPlanId")))
				return ok(r, "personalPlan", pp);
		return ok(r, "result", false, "personalPlan", Store.row("id", 0L, "uid", n(u, "uid"), "healthPlanId", r.num("healthPlanId", 0),
				"cycleWhere", 0L, "startTime", "", "endTime", "", "status", 0L));
	}

	private Reply tests(Req r) {
		List<Map<String, Object>> all = r.p("isShowTop").equals("1") ? db.where("tests", "isShowTop", 1L) : db.t("tests");
		return ok(r, "list", page(all, r.num("page", 1), r.num("size", 10)));
	}

	/** The options of every question of the test. */
	private Reply testOptions(Req r) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> q : db.where("testQuestions", "healthTestId", r.p("healthTestId")))
			l.addAll(db.where("testOptions", "healthTestDetailId", q.get("id")));
		return ok(r, "list", l);
	}

	private Reply testLabels(Req r) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> label : db.t("testLabels"))
			if (r.all("labelIds").contains(s(label, "id")))
				l.add(label);
		return ok(r, "list", l);
	}

	private Reply drugList(Req r) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> m : db.t("medicines"))
			for (Object c : (List<?>) m.get("classIds"))
				if (Store.same(c, r.p("id")))
					l.add(Store.row("id", m.get("Id"), "drugId", m.get("Id"), "drugClassId", c, "name", m.get("NormalName"),
							"description", ((Map<?, ?>) m.get("Expend")).get("Efficacy"), "image", m.get("ImgSrc"),
							"minPrice", m.get("Minprice"), "maxPrice", m.get("Maxprice")));
		return ok(r, "list", page(l, r.num("page", 1), r.num("size", 20)));
	}

	/** The calendar day (yyyyMMdd) of inDate: epoch milliseconds, yyyy-MM-dd or yyyyMMdd. */
	static long dayOf(String inDate) {
		try {
			if (inDate.matches("\\d{10,}"))
				return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(Long.parseLong(inDate))));
			if (inDate.matches("\\d{8}"))
				return Long.parseLong(inDate);
			return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new SimpleDateFormat("yyyy-MM-dd").parse(inDate)));
		} catch (ParseException e) {
			return -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The user's meals of one day and the dishes they name. */
	private Reply dietPlan(Req r) {
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		long day = dayOf(r.p("inDate"));
		List<Object> meals = new ArrayList<Object>(), dishes = new ArrayList<Object>();
		for (Map<String, Object> m : db.where("dietPlans", "uid", s(u, "uid"))) {
			if (n(m, "inDate") != day)
				continue;
			meals.add(m);
			for (String id : s(m, "dishesDetailIdList").split(",")) {
				Map<String, Object> d = db.find("dishes", "id", id);
				if (d != null && !dishes.contains(d))
					dishes.add(d);
			}
		}
		return ok(r, "list", meals, "dishesDetails", dishes);
	}

	/** Dishes matching each chosen type; the big-type ids 1, 2, 3 stand for "any" in their group. */
	private Reply dishes(Req r) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : db.t("dishes")) {
			List<String> types = Arrays.asList(s(d, "dishesTypeId").split(","));
			boolean match = true;
			for (String t : r.all("types"))
				if (!t.matches("[123]") && !t.isEmpty() && !types.contains(t))
					match = false;
			if (match)
				l.add(d);
		}
		return ok(r, "list", page(l, r.num("page", 1), r.num("size", 20)));
	}

	private Reply searchDishes(Req r) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		String name = r.p("name");
		for (Map<String, Object> d : db.t("dishes"))
			if (s(d, "title").contains(name) || (!name.isEmpty() && s(d, "description").contains(name)))
				l.add(d);
		return ok(r, "list", page(l, r.num("page", 1), r.num("size", 15)));
	}

	/** Sets the dish list of one meal (mealTypeId 0 breakfast, 1 lunch, 2 snack, 3 dinner) of one day (id -1 creates the meal). */
	private Reply modifyDietPlan(Req r) {
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		long day = dayOf(r.p("inDate")), meal = r.num("mealTypeId", 0);
		if (day < 0 || meal < 0 || meal > 3)
			return fail("400", "参数错误");
		StringBuilder ids = new StringBuilder();
		for (String id : r.all("ids"))
			if (db.find("dishes", "id", id) != null)
				ids.append(ids.length() == 0 ? "" : ",").append(id);
		Map<String, Object> m = null;
		for (Map<String, Object> x : db.where("dietPlans", "uid", s(u, "uid")))
			if (n(x, "inDate") == day && n(x, "mealTypeId") == meal)
				m = x;
		if (m == null)
			m = db.insert("dietPlans", Store.row("id", db.nextId(), "uid", n(u, "uid"), "mealTypeId", meal, "inDate", day));
		m.put("dishesDetailIdList", ids.toString());
		return ok(r, "id", m.get("id"));
	}

	/** Check types under a top-level type (top-level types have no pid). */
	private List<Object> secondLevelTypes() {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> t : db.t("checkTypes"))
			if (!s(t, "pid").isEmpty())
				l.add(t);
		return l;
	}
}
