/*
 * Binds the 美容 section, type 5, to its event codes and its HealthInfoRepo fields;
 * RegimenSectionFrag does all loading and display.
 */
package com.eldevan.picc.module.regimen.fragment;

import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;

import java.util.List;

/**
 * 美容 section (type 5) of the health-information column.
 */
@InjectView(R.layout.regimen_section_frag)
public class MeirongFrag extends RegimenSectionFrag {

	public MeirongFrag() {
		// Arguments are type 5, the event that loads ads and page 1, and then the page-only event,
		// in the order the base constructor takes them.
		super(5, EventCode.SectionMeirong, EventCode.MEIRONG_Section);
	}

	@InjectEvent(EventCode.MEIRONG_SectionUI)
	public void sectionUI(IndexedEvent event) {
		onSectionUI(event);
	}

	@InjectEvent(EventCode.IndexMeirong)
	public void indexUI(BaseEvent event) {
		// The dot to mark is the repo's sectionEPage.
		onIndex(repo().sectionEPage);
	}

	@Override
	List getAds() {
		return repo().getMeirongAds();
	}

	@Override
	List getSections() {
		return repo().getMeirongSections();
	}

	@Override
	int getPage() {
		return repo().meirongPage;
	}

	@Override
	void setPage(int page) {
		repo().meirongPage = page;
	}

	@Override
	boolean hasMore() {
		// false makes the base class stop paging on pull-up and show its no-data label.
		return repo().meirongMore;
	}

	@Override
	boolean isLoaded() {
		// True means the section still has to be loaded; the base clears it before it requests.
		return repo().meirongLoaded;
	}

	@Override
	void setLoaded(boolean loaded) {
		repo().meirongLoaded = loaded;
	}
}
