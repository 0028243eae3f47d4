/*
 * Plugs the 中医 column into the shared section-list fragment. The constructor passes type 4 and two
 * event codes to the base class. The injected handlers forward UI and index events to the base
 * methods. Each override reads or writes one zhongyi field of repo(), so page, more and loaded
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
 * 中医 section (type 4) of the health-information column.
 */
@InjectView(R.layout.regimen_section_frag)
public class ZhongyiFrag extends RegimenSectionFrag {

	public ZhongyiFrag() {
		super(4, EventCode.SectionZhongyi, EventCode.ZHONGYI_Section);
	}

	@InjectEvent(EventCode.ZHONGYI_SectionUI)
	public void sectionUI(IndexedEvent event) {
		onSectionUI(event);
	}

	@InjectEvent(EventCode.IndexZhongyi)
	public void indexUI(BaseEvent event) {
		// The index position comes from sectionDPage, a repo field separate from the zhongyiPage
		// used by getPage and setPage.
		onIndex(repo().sectionDPage);
	}

	@Override
	List getAds() {
		return repo().getZhongyiAds();
	}

	@Override
	List getSections() {
		return repo().getZhongyiSections();
	}

	@Override
	int getPage() {
		return repo().zhongyiPage;
	}

	@Override
	void setPage(int page) {
		repo().zhongyiPage = page;
	}

	@Override
	boolean hasMore() {
		return repo().zhongyiMore;
	}

	@Override
	boolean isLoaded() {
		return repo().zhongyiLoaded;
	}

	@Override
	void setLoaded(boolean loaded) {
		repo().zhongyiLoaded = loaded;
	}
}
