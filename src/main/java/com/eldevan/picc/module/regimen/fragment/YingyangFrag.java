/*
 * Plugs the 营养 column into the shared section-list fragment. The constructor passes type 2 and two
 * event codes to the base class. The injected handlers forward UI and index events to the base
 * methods. Each override reads or writes one yingyang field of repo(), so page, more and loaded
 * state are kept in the repo.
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
 * 营养 section (type 2) of the health-information column.
 */
@InjectView(R.layout.regimen_section_frag)
public class YingyangFrag extends RegimenSectionFrag {

	public YingyangFrag() {
		super(2, EventCode.SectionYingyang, EventCode.YINGYANG_Section);
	}

	@InjectEvent(EventCode.YINGYANG_SectionUI)
	public void sectionUI(IndexedEvent event) {
		onSectionUI(event);
	}

	@InjectEvent(EventCode.IndexYingyang)
	public void indexUI(BaseEvent event) {
		// The index position comes from sectionBPage, a repo field separate from the yingyangPage
		// used by getPage and setPage.
		onIndex(repo().sectionBPage);
	}

	@Override
	List getAds() {
		return repo().getYingyangAds();
	}

	@Override
	List getSections() {
		return repo().getYingyangSections();
	}

	@Override
	int getPage() {
		return repo().yingyangPage;
	}

	@Override
	void setPage(int page) {
		repo().yingyangPage = page;
	}

	@Override
	boolean hasMore() {
		return repo().yingyangMore;
	}

	@Override
	boolean isLoaded() {
		return repo().yingyangLoaded;
	}

	@Override
	void setLoaded(boolean loaded) {
		repo().yingyangLoaded = loaded;
	}
}
