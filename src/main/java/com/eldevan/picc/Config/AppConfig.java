package com.eldevan.picc.Config;

/**
 * Server addresses and fixed texts. Every host comes from one root: the system property
 * "app.server.url" (default http://127.0.0.1:8866, this machine), no trailing slash. setServerRoot
 * points them all at another root. USER_IMAGES_URL, BSS_FILES_URL, BSS_URL, SLOGAN, DOWNLOAD_PAGE_URL
 * and WEB_ROOT_URL are replaced by the server's system parameters at start.
 */
public class AppConfig
{
	public static final String DEFAULT_SERVER_ROOT = "http://127.0.0.1:8866";

	public static String API_BASE_URL;
	public static String DEBUG_HOST;
	public static String PRIMARY_HOST;
	public static String FAMILY_DOCTOR_URL;
	public static String BSS_FILES_URL;
	public static String BSS_URL;
	public static String USER_IMAGES_URL;
	public static String IMAGE_BASE_URL;
	/** ends with "/" */
	public static String WEB_ROOT_URL;
	public static String DOWNLOAD_PAGE_URL;
	public static String APPS_URL;
	public static String SLOGAN = "安康助手，您身边的健康管家";

	/** product pages for product ids 2..7 */
	public static String[] PRODUCT_DETAIL_URLS = new String[6];
	/** the product page for an order's bizId 2..7 */
	public static String[] BIZ_ITEMS = new String[6];
	/** share links for product ids 2..7 */
	public static String[] PRODUCT_SHARE_URLS = new String[6];
	/** body-map images fetched ahead at start */
	public static String[] DIAGNOSE_MAN_IMAGES = new String[2];

	public static final String SERVICE_PHONE = "4001234567";
	public static final String SHARE_DEFAULT_TEXT = "安康助手，您身边的健康管家";
	public static final String AVATAR_IMAGE_NAME = "avatar.png";

	/** symptom codes and the disease ids they map to (StringUtil.mapCodeToValue) */
	public static final int[] SYMPTOM_IDS = {};
	public static final int[] DISEASE_IDS = {};

	private static String root;

	static
	{
		setServerRoot(System.getProperty("app.server.url", DEFAULT_SERVER_ROOT));
	}

	public static void setServerRoot(String serverRoot)
	{
		while (serverRoot.endsWith("/"))
			serverRoot = serverRoot.substring(0, serverRoot.length() - 1);
		root = serverRoot;
		API_BASE_URL = root;
		DEBUG_HOST = root;
		PRIMARY_HOST = root;
		FAMILY_DOCTOR_URL = root;
		BSS_FILES_URL = root;
		BSS_URL = root + "/doc";
		USER_IMAGES_URL = root + "/img";
		IMAGE_BASE_URL = root + "/img";
		WEB_ROOT_URL = root + "/";
		DOWNLOAD_PAGE_URL = root + "/res/download.html";
		APPS_URL = root + "/res/index.html";
		for (int i = 0; i < 6; i++)
		{
			PRODUCT_DETAIL_URLS[i] = root + "/res/product.html?id=" + (i + 2);
			BIZ_ITEMS[i] = root + "/res/product.html?id=" + (i + 2);
			PRODUCT_SHARE_URLS[i] = root + "/res/product.html?id=" + (i + 2) + "&share=1";
		}
		DIAGNOSE_MAN_IMAGES[0] = root + "/img/diagnose_man_front.png";
		DIAGNOSE_MAN_IMAGES[1] = root + "/img/diagnose_man_back.png";
	}

	public static String getServerRoot()
	{
		return root;
	}

	public static String getInformationUrl(int id)
	{
		return root + "/res/article.html?id=" + id;
	}

	public static String getDishesDetailUrl(int id)
	{
		return root + "/res/dish.html?id=" + id;
	}

	public static String getMedicineDetailUrl(int id)
	{
		return root + "/res/medicine.html?id=" + id;
	}

	public static String getSymptomDetailUrl(int id)
	{
		return root + "/res/symptom.html?id=" + id;
	}

	public static String getDiseaseDetailUrl(int id)
	{
		return root + "/res/disease.html?id=" + id;
	}
}
